/*
 * Builds a list of strings, each made from one hexadecimal code point, on the first access to
 * allEmojis.
 */
package co.tortano.langmate.data.entities

import co.tortano.langmate.core.MainApplication
import java.io.BufferedReader
import java.io.InputStreamReader

object EmojiCode {

    // Each line holds one hexadecimal code point
    val allEmojis by lazy {
        val emojis = mutableListOf<String>()
        try {
            BufferedReader(InputStreamReader(MainApplication.context.assets.open("emoji_codes.csv"))).forEachLine { line ->
                val trimmed = line.trim()
                if (trimmed.isEmpty()) return@forEachLine
                // "1F600" parses to 128512; a non-hex line throws here, and the catch ends loading
                // there.
                val codePoint = trimmed.toInt(16)
                // Code points above 0xFFFF become two UTF-16 chars.
                emojis += String(Character.toChars(codePoint))
            }
        } catch (_: Exception) { }
        emojis
    }
}
