/*
 * Declares the chat data source that callers page through and observe. The second value of each
 * returned pair has the same type as the lastItem argument, so it can be passed back in to fetch
 * the following page.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Friend
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

interface ChatsProviderInterface {
    suspend fun getChats(isActive: Boolean, lastItem: Date?): Result<Pair<List<Friend>, Date?>>
    suspend fun getAllChats(lastItem: DocumentSnapshot?):
            Result<Pair<List<Friend>, DocumentSnapshot?>>

    suspend fun getBestFriendChats(lastItem: DocumentSnapshot?):
            Result<Pair<List<Friend>, DocumentSnapshot?>>

    suspend fun chat(otherUserId: String): Result<Chat>
    /**
     * Observers added here are the ones a provider later notifies through the callbacks of
     * ChatsProviderObserverInterface.
     */
    fun addObserver(observer: ChatsProviderObserverInterface)
    fun removeObserver(observer: ChatsProviderObserverInterface)


    suspend fun otherUserChat(otherUserId: String): Result<Chat>
}
