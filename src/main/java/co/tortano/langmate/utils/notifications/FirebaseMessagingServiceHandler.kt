/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications. The title and body
 * are resolved from localization keys when the app has a matching string, and fall back to the raw
 * text otherwise. Both go into a Bundle with every data entry, then go to pushNotification.
 */
package co.tortano.langmate.utils.notifications

import android.os.Bundle

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.extensions.pushNotification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingServiceHandler : FirebaseMessagingService() {

    companion object {
        const val CHANNEL_ID = "langmate"
        /**
         * This is read from MainApplication.context when the companion is first used, so that
         * context must already be set.
         */
        val CHANNEL_DESCRIPTION = MainApplication.context.getString(R.string.app_name)
    }

    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val title = text(
            remoteMessage.notification?.title,
            remoteMessage.notification?.titleLocalizationKey,
            remoteMessage.notification?.titleLocalizationArgs
        )
        val body = text(
            remoteMessage.notification?.body,
            remoteMessage.notification?.bodyLocalizationKey,
            remoteMessage.notification?.bodyLocalizationArgs
        )
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("body", body)

        // Data entries are written after the title and body, so a data key named "title" or "body"
        // replaces the resolved value in the bundle.
        remoteMessage.data.keys.forEach { key ->
            bundle.putString(key, remoteMessage.data[key])
        }

        pushNotification(bundle, title, body)
    }

    /**
     * Resolves a string in this order: the localized resource named by localizationName, formatted
     * with args; then default when there is no key or no match; then null when lookup or
     * formatting throws.
     */
    private fun text(
        default: String?,
        localizationName: String?,
        args: Array<String>?
    ): String? {
        return try {
            if (localizationName != null) {
                // getIdentifier returns 0 when no string resource has that name, which sends the
                // result to default.
                var id = resources.getIdentifier(localizationName, "string", packageName)
                if (id > 0) {
                    getString(id, *(args ?: arrayOf<String>()))
                } else {
                    default
                }
            } else {
                default
            }
        } catch (e: Exception) {
            null
        }
    }
}
