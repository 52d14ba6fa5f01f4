// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService and RemoteMessage (not served):
// a created service registers with FirebaseMessaging, which delivers messages to it.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onCreate() {
        super.onCreate()
        // Real FCM starts the service when a message arrives; here only a service that is already
        // created hears deliver().
        FirebaseMessaging.getInstance().services.add(this)
    }

    override fun onDestroy() {
        FirebaseMessaging.getInstance().services.remove(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {
    class Notification(
        val title: String? = null,
        val body: String? = null,
        val titleLocalizationKey: String? = null,
        val titleLocalizationArgs: Array<String>? = null,
        val bodyLocalizationKey: String? = null,
        val bodyLocalizationArgs: Array<String>? = null
    )
}
