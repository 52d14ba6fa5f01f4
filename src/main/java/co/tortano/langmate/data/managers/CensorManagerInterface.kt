/*
 * Contract for checking text, with an optional user id, and images; each check returns
 * Result<Unit>.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import java.net.URI

interface CensorManagerInterface {
    suspend fun checkSpamBadWord(text: String, userId: String?): Result<Unit>
    suspend fun checkBadImage(imageUri: URI): Result<Unit>
}
