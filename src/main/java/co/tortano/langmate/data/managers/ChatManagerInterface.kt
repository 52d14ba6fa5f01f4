/*
 * Contract for a manager tied to one chat, its user and the other user. It fetches messages from
 * the network or the cache, and keeps a count of messages. It opens and closes the chat for either
 * side, sends message content and reactions, and pushes updates to the observers registered
 * through it.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User

interface ChatManagerInterface {

    val chat: Chat
    val user: User
    val otherUser: User

    var numberOfMessages: Int

    fun addObserver(observer: ChatManagerObserverInterface)
    fun removeObserver(observer: ChatManagerObserverInterface)

    suspend fun fetchMessages(): Result<List<Message>>
    fun fetchMessagesFromCache(shouldUpdateOldestMessageDate: Boolean): Result<List<Message>>
    fun fetchTotalMessages()
    fun updateTotalMessageCache()
    fun observeMessageReaction(messageId: String)
    suspend fun startUserChat(): Result<Unit>
    suspend fun closeUserChat(): Result<Unit>
    suspend fun closeOppositeUserChat(): Result<Unit>
    suspend fun markChatAsInteracted(): Result<Boolean>
    suspend fun sendMessageContent(messageContent: Message.Content): Result<Unit>
    suspend fun sendReaction(messageId: String, icon: String): Result<Unit>

}
