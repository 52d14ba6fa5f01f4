/*
 * Truncates a Date to the start of its day in the device's default time zone.
 */
package co.tortano.langmate.utils.extensions

import java.util.Calendar
import java.util.Date

/**
 * Local midnight of this date's day, in the default time zone.
 */
fun Date.startOfDay(): Date = Calendar.getInstance().apply {
    // A copy is adjusted and the receiver stays unchanged: 15:42:10.500 becomes 00:00:00.000 of
    // the same day.
    time = this@startOfDay
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time
