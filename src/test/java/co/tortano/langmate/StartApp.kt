/*
 * Boots the app through launchApp under Robolectric with native graphics and lets queued
 * main-thread work settle. It then prints every visible, non-blank text in the window and renders
 * the decor view into a PNG file.
 */
package co.tortano.langmate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.tortano.langmate.startup.launchApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app under Robolectric from the manifest's launcher entry, prints the texts its first
 * screen shows and writes a screenshot to target/screenshot.png. Not a test: README's start command
 * runs it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = launchApp()
        val name = activity.javaClass.name
        // Twenty idle rounds let work posted by earlier tasks, such as fragment transactions and
        // layout, run before the screen is read.
        repeat(20) { ShadowLooper.idleMainLooper() }

        val root = activity.window.decorView
        println("Started $name")
        texts(root).forEach { println("  $it") }
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size, which a window that was never laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    /**
     * Walks the tree depth first in child order. An invisible or gone view hides its whole
     * subtree. Any TextView, including buttons and text fields, contributes its text unless it is
     * blank.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
