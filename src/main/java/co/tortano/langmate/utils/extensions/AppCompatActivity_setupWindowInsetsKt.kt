/*
 * Lets the activity draw into the display cutout on short edges and asks for dark status-bar
 * icons. It then pads the given root on each side by the larger of the system-bar and cutout
 * insets, except the bottom, which takes only the system bar.
 */
package co.tortano.langmate.utils.extensions

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Activity.setupWindowInsets(root: View) {
    window.attributes.layoutInDisplayCutoutMode =
        android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

    // Iconos oscuros en la barra de estado
    WindowInsetsControllerCompat(window, root).isAppearanceLightStatusBars = true

    ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
        val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

        view.setPadding(
            Math.max(systemInsets.left, cutoutInsets.left),
            Math.max(systemInsets.top, cutoutInsets.top),
            Math.max(systemInsets.right, cutoutInsets.right),
            systemInsets.bottom
        )

        // Returning the insets unconsumed lets child views still receive them.
        windowInsets
    }
}
