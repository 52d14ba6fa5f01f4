// Stand-in for Firebase Cloud Messaging (not served): an in-process registry. It hands out one
// token per process, keeps the subscribed topics, and delivers a RemoteMessage a run chooses to
// every FirebaseMessagingService that is currently created.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseMessaging private constructor() {
    private var currentToken: String? = null
    internal val services = CopyOnWriteArrayList<FirebaseMessagingService>()

    /** Topics subscribed to so far. */
    val topics: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** One token per process; created services hear of it through onNewToken when it is made. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) {
            // A random UUID stands in for the token that FCM's servers issue.
            currentToken ?: UUID.randomUUID().toString().also { token ->
                currentToken = token
                services.forEach { it.onNewToken(token) }
            }
        })

    fun subscribeToTopic(topic: String): Task<Void?> {
        // Any name is kept as given; the real SDK rejects topic names outside its allowed pattern.
        topics.add(topic)
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        topics.remove(topic)
        return Tasks.forResult(null)
    }

    /** Run entry point: hands [message] to every created messaging service; returns how many got it. */
    fun deliver(message: RemoteMessage): Int {
        // Services of an earlier application instance (an earlier Robolectric test) are dropped.
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
        services.removeAll { it.application !== app }
        services.forEach { it.onMessageReceived(message) }
        return services.size
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
