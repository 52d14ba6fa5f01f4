/*
 * Builds a message from a map in which the English and Japanese texts are both required, returning
 * null if either is missing or not a string, while the closable flag defaults to true. Content
 * picks the Japanese text only when the device language is Japanese.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginMessage(private val contentEn: String, private val contentJp: String, val isClosable: Boolean) : Parcelable {
    companion object {
        operator fun invoke(data: Map<String, Any?>): LoginMessage? {
            val contentEn = data[Field.CONTENT_EN] as? String ?: return null
            val contentJp = data[Field.CONTENT_JP] as? String ?: return null
            val isClosable = data[Field.IS_CLOSABLE] as? Boolean ?: true

            return LoginMessage(contentEn, contentJp, isClosable)
        }
    }
    val content: String get() = if (Locale.getDefault().language == "ja") contentJp else contentEn

    private object Field {
        const val CONTENT_EN = "msg_en"
        const val CONTENT_JP = "msg_ja"
        const val IS_CLOSABLE = "canCloseIt"

        const val TITLE = "title"
    }
}
