/*
 * Read the activity's default display width and height in pixels, filling a fresh DisplayMetrics
 * on each read so the value reflects that moment.
 */
package co.tortano.langmate.utils.extensions

import android.app.Activity
import android.util.DisplayMetrics

val Activity.widthScreen: Int
    get() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }


val Activity.heightScreen: Int
    get() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
