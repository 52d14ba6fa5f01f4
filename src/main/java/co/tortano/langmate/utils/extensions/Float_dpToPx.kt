/*
 * Converts a dp value to pixels with the display metrics, dropping any fraction.
 */
package co.tortano.langmate.utils.extensions

import android.content.res.Resources
import android.util.TypedValue

fun Float.dpToPx(resources: Resources): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    resources.displayMetrics
).toInt()
