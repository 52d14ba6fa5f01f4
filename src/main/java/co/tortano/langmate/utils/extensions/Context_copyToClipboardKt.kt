package co.tortano.langmate.utils.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import co.tortano.langmate.R
import java.io.File
import kotlin.io.copyTo
import kotlin.io.use

/**
 * Copia texto al portapapeles y muestra un mensaje de confirmación al usuario.
 */
fun Context.copyTextToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText("message", text)
    clipboard?.setPrimaryClip(clip)
    Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
}

/**
 * Copia una imagen al portapapeles guardándola antes en MediaStore
 * para obtener una URI content:// compartible.
 */
fun Context.copyUriToClipboard(uri: Uri) {
    var pendingUri: Uri? = null
    try {
        val actualUri = if (uri.scheme == "file") {
            Uri.fromFile(File(uri.path!!))
        } else {
            uri
        }

        // If the source can't be opened, this returns without a toast. A failed insert below does
        // the same.
        val sourceStream = contentResolver.openInputStream(actualUri) ?: return

        // Guardar en MediaStore para obtener una URI content:// que el clipboard acepta
        val filename = "clipboard_${System.currentTimeMillis()}.png"
        // The entry is always labelled image/png whatever the source holds. The timestamp keeps
        // file names distinct.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // IS_PENDING hides the entry from other apps until the copy finishes. IS_PENDING and
            // RELATIVE_PATH are MediaStore columns from Android 10 onward.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/LangMate")
        }
        val insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return
        pendingUri = insertedUri

        contentResolver.openOutputStream(insertedUri)?.use { output ->
            sourceStream.use { input -> input.copyTo(output) }
        }

        // Desmarcar como pendiente para que sea visible
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        contentResolver.update(insertedUri, contentValues, null, null)

        // Poner en portapapeles con MIME de imagen
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // newUri reads the MIME type from the resolver, so the clip is tagged image/png.
        val clip = ClipData.newUri(contentResolver, "image", insertedUri)
        clipboard?.setPrimaryClip(clip)

        Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Descartar la entrada creada; no se muestra confirmación al usuario
        pendingUri?.let { runCatching { contentResolver.delete(it, null, null) } }
    }
}
