/*
 * Launches the drawing screen through the activity result API with no input, and turns the bitmap
 * bytes it returns into a file URI, or null.
 */
package co.tortano.langmate.chat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.result.contract.ActivityResultContract
import co.tortano.langmate.utils.extensions.uri
import com.divyanshu.draw.activity.DrawingActivity
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.UUID

class DrawActivityContract : ActivityResultContract<Unit, URI?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, DrawingActivity::class.java)
    }

    // Writes the drawn bitmap to a temporary JPEG file and returns its URI, or null on any failure.
    override fun parseResult(resultCode: Int, intent: Intent?): URI? {
        var uri: URI? = null
        // The result code is ignored; a missing intent or a missing "bitmap" extra leaves uri
        // null.
        intent?.getByteArrayExtra("bitmap")?.let {
            try {
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                // A random UUID name with an empty suffix gives each result its own temp file.
                val file = File.createTempFile(UUID.randomUUID().toString(), "")
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, FileOutputStream(file))
                uri = file.uri
            } catch (e: Exception) {
            }
        }
        return uri
    }
}
