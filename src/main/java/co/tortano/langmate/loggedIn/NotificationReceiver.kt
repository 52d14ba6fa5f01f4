package co.tortano.langmate.loggedIn

import androidx.navigation.NavDirections
import co.tortano.langmate.data.entities.Notification

internal class NotificationReceiver(
    private val viewModel: LandingViewModelImpl,
    private val notification: Notification,
) {

    suspend fun receive() {
        // Only chat messages open a chat; other notifications are ignored.
        val message = notification as? Notification.Message ?: return
        // A received push names no receiver (NotificationsProvider fills it with the sender): the
        // receiver is the signed-in user.
        val receiver = viewModel.loginManager.getCurrentUser().value ?: return
        viewModel.chatsProvider
            .chat(message.sender.id)
            .success {
                // The argument order is chat, receiver, sender. A failed chat lookup posts no
                // navigation.
                val directions: NavDirections = LandingFragmentDirections
                    .actionChat(
                        it,
                        receiver,
                        message.sender
                    )
                viewModel.presentChatEvent.postEvent(directions)
            }
    }
}
