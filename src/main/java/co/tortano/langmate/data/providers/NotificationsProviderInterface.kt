/*
 * Declares the notification operations the app relies on: decoding incoming bundles, sending,
 * topic subscription by time slot, and observing the send token through a returned stop function.
 */
package co.tortano.langmate.data.providers

import android.os.Bundle

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Notification

import java.util.Date

interface NotificationsProviderInterface {
    suspend fun notification(bundle: Bundle): Result<Notification>

    suspend fun send(notification: Notification): Result<Unit>

    fun registerLocalNotification(startDate: Date, key: String, hour: Int, prefix: String?)

    fun unsubscribe(startDate: Date, key: String, hour: Int, prefix: String?)

    fun observeFCMData(): () -> Unit
}
