/*
 * Copies the content behind a URI into a timestamp-named cache file, returning null when no stream
 * opens or anything throws.
 */
package co.tortano.langmate.utils.extensions

import android.net.Uri

import co.tortano.langmate.core.MainApplication

import java.io.File
import java.util.Date

internal fun Uri.copyToCache(): File? = try {
    val context = MainApplication.context
    val mimeType = context.contentResolver.getType(this)
    // The extension comes from the MIME type: images get jpg, video and anything else mp4.
    val extension = when {
        mimeType?.startsWith("video/") == true -> "mp4"
        mimeType?.startsWith("image/") == true -> "jpg"
        else -> "mp4"
    }
    val inputStream = context.contentResolver.openInputStream(this)
    if (inputStream != null) {
        val cacheFile = File(context.cacheDir, "${Date().time}.$extension")

        inputStream.use { input ->
            cacheFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }

        cacheFile
    } else {
        null
    }
} catch (e: Exception) {
    null
}
