/*
 * Builds a URI only for strings whose file name guesses as image or video content, otherwise
 * returns null.
 */
package co.tortano.langmate.utils.extensions

import java.io.File
import java.net.URI
import java.net.URLConnection

fun String.getMediaURI(): URI? = when {
    // The "file" prefix check ignores case; any other string is treated as a filesystem path.
    isImageFile() || isVideoFile() -> if (startsWith("file", true)) URI(this) else File(this).toURI()
    else -> null
}

fun String.isImageFile(): Boolean = URLConnection.guessContentTypeFromName(this)?.startsWith("image") == true

fun String.isVideoFile(): Boolean = URLConnection.guessContentTypeFromName(this)?.startsWith("video") == true
