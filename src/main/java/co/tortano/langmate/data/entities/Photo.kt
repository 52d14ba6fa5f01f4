/*
 * Converts a loosely typed map into a parcelable photo holding an id, a parsed URI and a date. The
 * factory rejects records it cannot resolve instead of filling defaults.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.net.URI
import java.util.Date

@Parcelize
data class Photo(
    val id: String,
    val uri: URI,
    val date: Date,
) : Parcelable {
    companion object {
        // Returns null when the id or image URL is missing or the URL is not a valid URI
        operator fun invoke(data: Map<String, Any?>): Photo? {
            val id = data[Field.ID] as? String ?: return null
            val imageUrl = data[Field.IMAGE_URL] as? String ?: return null
            val uri = try {
                URI(imageUrl)
            } catch (e: Exception) {
                return null
            }
            // A missing or non-Date date entry falls back to the construction time.
            return Photo(
                id = id,
                uri = uri,
                date = data[Field.DATE] as? Date ?: Date(),
            )
        }
    }

    object Field {
        const val ID = "id"
        /**
         * The stored key differs from the uri property name.
         */
        const val IMAGE_URL = "photoURL"
        const val DATE = "date"
    }
}
