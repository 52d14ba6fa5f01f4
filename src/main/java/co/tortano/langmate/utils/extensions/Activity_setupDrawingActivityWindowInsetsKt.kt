package co.tortano.langmate.utils.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Configura los insets para activities que ocupan todo el espacio de la pantalla
 */
fun Activity.setupDrawingActivityWindowInsets() {
    // Any failure is only printed, and the window may be left partly configured.
    try {
        // From here content draws behind the system bars, so the padding set below is what keeps
        // it clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Configurar color de la barra de estado
        window.statusBarColor = Color.BLACK

        // Get WindowInsetsController
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Show the system bars
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // Apply padding to the activity's main content view
        val contentView = findViewById<View>(android.R.id.content)
        if (contentView != null) {
            // Only the first child of android.R.id.content gets padding, and its left and right
            // padding are kept.
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Get the root ViewGroup of the content view (could be a FrameLayout, LinearLayout, etc.)
                if (view is ViewGroup && view.childCount > 0) {
                    // Apply padding to the first child which is usually the root layout
                    val rootView = view.getChildAt(0)
                    rootView.setPadding(
                        rootView.paddingLeft,
                        insets.top,  // Añadir padding superior para la barra de estado
                        rootView.paddingRight,
                        insets.bottom // Añadir padding inferior para la barra de navegación
                    )
                }

                // The insets are consumed here so nested views don't pad for the same bars again.
                WindowInsetsCompat.CONSUMED
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
