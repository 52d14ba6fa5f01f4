/*
 * Formats a millisecond duration as localized text: one fixed string for more than 24 hours, whole
 * hours from one hour up, and whole minutes below that.
 */
package co.tortano.langmate.utils.extensions

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication

const val HOUR_IN_MILLISECOND = 3600000

const val MINUTE_IN_MILLISECOND = 60000

fun Long.getTimeInText(): String {
    return when {
        // Exactly 24 hours is not over the limit, so it falls through to the branch below and
        // shows 24 hours.
        this > 24 * HOUR_IN_MILLISECOND -> MainApplication.context.getString(R.string.user_status_more_24h)
        // Division truncates, so 5,400,000 ms shows 1 hour.
        this >= HOUR_IN_MILLISECOND -> (this / HOUR_IN_MILLISECOND).toInt().let {
            MainApplication.context.resources.getQuantityString(
                R.plurals.user_status_more_1h, it, it
            )
        }
        else -> (this / MINUTE_IN_MILLISECOND).toInt().let {
            MainApplication.context.resources.getQuantityString(
                R.plurals.user_status_more_1m, it, it
            )
        }
    }
}
