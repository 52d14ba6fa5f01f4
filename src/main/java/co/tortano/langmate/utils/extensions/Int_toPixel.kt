/*
 * Scales dp to pixels by densityDpi over the default density, with integer division that
 * truncates.
 */
package co.tortano.langmate.utils.extensions

import android.content.Context
import android.util.DisplayMetrics

fun Int.toPx(context: Context): Int = this * context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
