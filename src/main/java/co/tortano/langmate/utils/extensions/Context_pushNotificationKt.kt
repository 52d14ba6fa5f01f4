/*
 * Posts a local notification that opens NotificationHandlerActivity with the given extras when
 * tapped; nothing is shown if title or body is null or empty.
 */
package co.tortano.langmate.utils.extensions

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.tortano.langmate.R
import co.tortano.langmate.utils.notifications.FirebaseMessagingServiceHandler
import co.tortano.langmate.utils.notifications.NotificationHandlerActivity
import kotlin.random.Random

fun Context.pushNotification(bundle: Bundle, title: String?, body: String?) {
    if(title.isNullOrEmpty() || body.isNullOrEmpty()) return

    val notificationIntent = Intent(this, NotificationHandlerActivity::class.java)
    notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    notificationIntent.putExtras(bundle)

    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
    // overwrite the extras of an earlier notification's intent.
    val pendingIntent = PendingIntent.getActivity(this, Random.nextInt(), notificationIntent, flags)

    val notification: Notification = NotificationCompat.Builder(this, "langmate")
        .setContentTitle(title)
        .setContentText(body)
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.ic_notification)
        .setAutoCancel(true)
        .build()

    val mNotificationManager = NotificationManagerCompat.from(this)
    val importance = NotificationManager.IMPORTANCE_DEFAULT
    // The channel id matches the builder's langmate; re-creating it on each call leaves an
    // existing channel in place.
    mNotificationManager.createNotificationChannel(NotificationChannel("langmate", FirebaseMessagingServiceHandler.CHANNEL_DESCRIPTION, importance))
    // A random id makes each notification separate instead of replacing the last one.
    mNotificationManager.notify(Random.nextInt(), notification)
}
