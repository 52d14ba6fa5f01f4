/*
 * Formats the time left until expiryDate as HH:MM:SS, measured from now rather than from the
 * receiver; past dates give 00:00:00.
 */
package co.tortano.langmate.utils.extensions

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

fun Date.formattedIntervalUntil(expiryDate: Date): String {
    val remainingMillis = expiryDate.time - Date().time

    val hours = TimeUnit.MILLISECONDS.toHours(max(remainingMillis, 0L))
    val minutes = TimeUnit.MILLISECONDS.toMinutes(max(remainingMillis, 0L))
    val seconds = TimeUnit.MILLISECONDS.toSeconds(max(remainingMillis, 0L))

    // Hours are not wrapped, so 90000000 ms gives 25:00:00.
    return String.format("%02d:%02d:%02d",
        hours,
        minutes % 60,
        seconds % 60)
}
