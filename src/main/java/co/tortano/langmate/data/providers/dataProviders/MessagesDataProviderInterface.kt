package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import java.util.Date

/**
 * Chat message contract using raw maps of field values. The suspend calls return a single Result.
 * The observe calls push updates to a callback and return a function that stops the observation.
 */
interface MessagesDataProviderInterface {
    suspend fun sendMessageData(chatId: String, data: Map<String, Any?>): Result<Unit>
    /**
     * Pages backwards in time: messages older than date, at most limitCount of them.
     */
    suspend fun messagesDataOlderThanDate(chatId: String, date: Date, limitCount: Int): Result<List<Map<String, Any?>>>
    suspend fun removeRemoteMessagesData(chatId: String, messageIds: List<String>): Result<Unit>
    suspend fun sendReaction(chatId: String, messageId: String, icon: String): Result<Unit>

    fun observeMessagesNewerThanDate(chatId: String, date: Date, callback: (Result<List<Map<String, Any?>>>) -> Unit): () -> Unit
    fun observeMessageReaction(chatId: String, messageId: String, callback: (String) -> Unit): () -> Unit
}
