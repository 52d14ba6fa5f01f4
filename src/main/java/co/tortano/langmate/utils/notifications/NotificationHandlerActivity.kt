package co.tortano.langmate.utils.notifications

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavDeepLinkBuilder

import co.tortano.langmate.R
import co.tortano.langmate.chat.ChatFragmentArgs
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.providers.ChatsProviderInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.progressDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

/**
 * Turns a tapped notification's extras into a deep-link PendingIntent and sends it, with a
 * progress dialog shown while the lookups run.
 */
class NotificationHandlerActivity : AppCompatActivity(), KoinComponent {

    // region Properties

    private var progressDialog: PopupDialog? = null
    /**
     * Lookups are suspend calls, so they run on the Default dispatcher rather than the main
     * thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)
    private val loginManager by inject<LoginManagerInterface>()
    private val notificationsProvider by inject<NotificationsProviderInterface>()
    private val chatsProvider by inject<ChatsProviderInterface>()

    // endregion

    // region Constructors & Destructors

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = PopupDialog.progressDialog()
        progressDialog?.show(supportFragmentManager)
        handleNotification(intent.extras)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing while the activity is being torn down can throw IllegalStateException; the
        // dialog is going away anyway, so it is ignored.
        try {
            progressDialog?.dismiss()
        }
        catch(error: IllegalStateException) {
            // Accept it
        }
        progressDialog = null
        // Lookups still running for this screen are dropped with it.
        scope.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleNotification(intent?.extras)
    }

    //endregion

    // region Logic

    private fun handleNotification(extras: Bundle?) {
        scope.launch {
            // Without extras nothing is sent. Either way this screen closes, so it stays neither
            // open nor behind the screen the intent opens.
            val bundle = extras ?: return@launch runOnUiThread(::finish)
            val pendingIntent = deepLinkPendingIntentForBundle(bundle, true)
            pendingIntent.send()
            runOnUiThread(::finish)
        }
    }

    /**
     * Generate a pending intent to a deep link (adds the required parent stack) for a given notification bundle.
     * @param bundle the notification bundle used to look up the destination of the deep link.
     * @param isFirstTimeOpen true if the app was just opened.  False if it was opened again by user (already in memory).
     * @return the built pending intent to tap. If fail, then the pending intent will be to tap on the app.
     */
    suspend fun deepLinkPendingIntentForBundle(bundle: Bundle?, isFirstTimeOpen: Boolean): PendingIntent {
        // Check if we have a user
        if (!loginManager.isLoggedIn()) {
            // If not, attempt to get a user
            if (!isFirstTimeOpen)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot;
                // FLAG_IMMUTABLE is required on newer Android versions.
                return PendingIntent.getActivity(this, 0, Intent(this, StartupActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // Log in the user
            loginManager.loginCurrentUser()
            // Retries with isFirstTimeOpen false, so login is attempted at most once; if it still
            // fails, the retry returns the StartupActivity intent instead of recursing again.
            return deepLinkPendingIntentForBundle(bundle, false)
        }

        val deepLinkBuilder = NavDeepLinkBuilder(this)
            .setGraph(R.navigation.navigation_graph)
            .setDestination(R.id.loggedIn)
            .setComponentName(LandingActivity::class.java)
        // Built before any lookup so that every failed step below falls back to the logged-in
        // landing destination.
        val defaultPendingIntent = deepLinkBuilder.createPendingIntent()

        // Get the user
        val userResult = loginManager.getCurrentUser()
        if (userResult !is Result.Success<User>)
            return defaultPendingIntent
        val currentUser = userResult.valueData

        // Get the notification event
        val eventResult = notificationsProvider.notification(bundle ?: return defaultPendingIntent)
        if (eventResult !is Result.Success<Notification>)
            return defaultPendingIntent
        val event: Notification = eventResult.valueData

        // Only message events get a chat deep link; any other type opens the landing destination.
        when (event) {
            is Notification.Message -> {
                // Fetch the chat for the event
                val chatResult = chatsProvider.chat(event.sender.id)
                if (chatResult !is Result.Success<Chat>)
                    return defaultPendingIntent
                val chat = chatResult.valueData

                // Generate pending intent
                val args = ChatFragmentArgs(chat, currentUser, event.sender)
                return NavDeepLinkBuilder(this)
                    .setGraph(R.navigation.navigation_graph)
                    .setDestination(R.id.chat)
                    .setComponentName(LandingActivity::class.java)
                    .setArguments(args.toBundle())
                    .createPendingIntent()
            }
            else -> return defaultPendingIntent
        }
    }

    // endregion
}
