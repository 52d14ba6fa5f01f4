/*
 * Declares the chat data contract that ChatsDataProvider implements and DataProviderInterface
 * combines with the other providers. Suspend functions return Result for one-shot reads, writes,
 * deletes and paged fetches. Observe functions take a callback and return a lambda that
 * unregisters the listener. Paged fetches take either a Date upper bound or a DocumentSnapshot
 * cursor, where null means the first page.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

interface ChatsDataProviderInterface {
    suspend fun userChatData(userId: String, otherUserId: String): Result<Map<String, Any>>
    suspend fun sendUserChatData(userId: String, otherUserId: String, data: Map<String, Any>): Result<Unit>
    suspend fun deleteUserChatData(userId: String, otherUserId: String): Result<Unit>
    suspend fun getStartedChats(userId: String): Result<List<Map<String, Any>>>
    fun observeActiveUserChatsDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any>>>) -> Unit
    ): () -> Unit
    fun observeInactiveUserChatsDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any>>>) -> Unit
    ): () -> Unit
    fun observeUserChatsByIdDataChanges(
        userId: String,
        otherUserId: String,
        callback: (Result<Map<String, Any>>) -> Unit
    ): () -> Unit
    suspend fun chatData(chatId: String): Result<Map<String, Any>>
    suspend fun sendChatData(chatId: String, data: Map<String, Any>): Result<Unit>
    suspend fun deleteChatData(chatId: String): Result<Unit>
    /**
     * Its callback receives a plain map rather than a Result.
     */
    fun observeBlocked(userId: String, otherUserId: String, callback: (Map<String, Any>) -> Unit): () -> Unit
    suspend fun chatsData(userId: String, getActive: Boolean, lastItem: java.util.Date): Result<List<Map<String, Any>>>
    /**
     * Not suspending, so callers get no completion or error signal.
     */
    fun updateRestore(userId: String, restoreList: List<String>)
    suspend fun allChatsData(userId: String, lastItem: DocumentSnapshot?): Result<List<Map<String, Any>>>
    suspend fun bestFriendChatsData(
        userId: String,
        lastItem: DocumentSnapshot?
    ): Result<List<Map<String, Any>>>
}
