/*
 * Turns one raw chat map into a Result<Chat> by building a Chat from it. DataInconsistency is the
 * non-success branch.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat

class OtherUserChatResult(
    private val chatData: Map<String, Any>
) {
    suspend operator fun invoke(): Result<Chat> {
        val result= Chat(chatData)
        return if (result != null) Result.Success(result)
        else Result.Failure.DataInconsistency()
    }
}
