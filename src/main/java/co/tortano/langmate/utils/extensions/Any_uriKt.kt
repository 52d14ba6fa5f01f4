package co.tortano.langmate.utils.extensions

import android.net.Uri
import co.tortano.langmate.core.MainApplication
import java.io.File
import java.net.URI

/**
 * Extension para obtener una URI válida a partir de diferentes tipos de objetos
 */
val Any.uri: URI?
    get() {
        // A string with invalid URI syntax, or any unsupported type, gives null. A File becomes an
        // absolute file: URI.
        return if (this is URI) {
            this
        } else if (this is String) {
            try {
                URI(this)
            } catch (e: Exception) {
                null
            }
        } else if (this is File) {
            this.toURI()
        } else if (this is Uri) {
            try {
                URI(this.toString())
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

/**
 * Extension para obtener URI desde un recurso drawable
 */
fun Any.uri(drawableId: Int): URI? {
    val uri = Uri.parse("android.resource://${MainApplication.context.packageName}/$drawableId")
    return uri.uri
}
