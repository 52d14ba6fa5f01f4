/*
 * Binds a list row whose description depends on whether the other user was banned this session.
 * Assigning friend calls setup. setup reads the session's banned set at once, then waits for the
 * wallet result. Only if that succeeds does it pick the description and attach a click handler
 * that reports the row view and the chosen banned flag.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ListItemChatDeleteBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatDeleteViewHolder(private val binding: ListItemChatDeleteBinding): RecyclerView.ViewHolder(binding.root),
    KoinComponent {

    private val userSupervisor: CurrentUserSupervisorInterface by inject()

    var pressedCallback: ((View, Boolean) -> Unit)? = null

    /**
     * A null assignment keeps the field null but leaves the previous text and click listener in
     * place.
     */
    var friend: Friend? = null
        set(value) {
            field = value
            value?.let {
                setup(value.user.id)
            }
        }

    private fun setup(userId: String) {
        // A null banned set counts as empty, so every user then gets the unfriend wording.
        val bannedUsersThisSession = userSupervisor.bannedDeletionData.value ?: setOf()
        userSupervisor.walletResult.success { wallet ->
            val showBanned = bannedUsersThisSession.contains(userId) && !wallet.canUseVip
            binding.descriptionTextView.text = MainApplication.context.getString(when(showBanned){
                true -> R.string.popup_discussion_closed_banned_view
                false -> R.string.popup_discussion_closed_unfriend_view
            })

            binding.root.setOnClickListener {
                pressedCallback?.invoke(binding.root, showBanned)
            }
        }
    }

}
