/*
 * Tells whether two dates fall on the same calendar day in the default time zone by comparing year
 * and day-of-year.
 */
package co.tortano.langmate.utils.extensions

import java.util.Calendar
import java.util.Date

fun Date.isSameDayAs(date: Date): Boolean {
    val calendar1: Calendar = Calendar.getInstance().apply { time = this@isSameDayAs }
    val calendar2: Calendar = Calendar.getInstance().apply { time = date }

    val sameYear = calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
    val sameDay = calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]

    return sameYear && sameDay
}
