package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

import com.google.firebase.firestore.DocumentSnapshot

import java.util.Date

/**
 * Each chat list (all, active, inactive, best friend) pairs a paging cursor, a suspend loader
 * taking that cursor, and an in-memory cache.
 */
interface FriendsProviderInterface {
    fun getAllChatLastKey(): DocumentSnapshot?
    fun setAllChatLastKey(lastKey: DocumentSnapshot)
    /**
     * All-chat and best-friend pages use a DocumentSnapshot cursor, while active, inactive and
     * liked-me pages use a Date.
     */
    suspend fun allChats(lastItem: DocumentSnapshot?): List<Friend>
    fun getAllChatCache(): List<Friend>
    fun setAllChatCache(cache: List<Friend>)

    fun getActiveChatLastKey(): Date?
    fun setActiveChatLastKey(lastKey: Date)
    suspend fun activeChats(lastItem: Date?): List<Friend>
    fun getActiveChatCache(): List<Friend>
    fun setActiveChatCache(cache: List<Friend>)
    fun markActiveChatAsRead(chatId: String)

    fun getInactiveChatLastKey(): Date?
    fun setInactiveChatLastKey(lastKey: Date?)
    suspend fun inactiveChats(lastItem: Date?): List<Friend>
    fun getInactiveChatCache(): List<Friend>
    fun setInactiveChatCache(cache: List<Friend>)
    fun markInactiveChatAsInteracted(userId: String)

    fun getShouldInvalidateFriendRequest(): Boolean
    fun setShouldInvalidateFriendRequest(shouldInvalidate: Boolean)

    /**
     * Likes have a cache but no cursor of their own; liked-me paging keeps its own Date key.
     */
    fun getLikesCache(): List<Friend>
    fun setLikesCache(value: List<Friend>)
    fun getBestFriendChatLastKey(): DocumentSnapshot?
    fun setBestFriendChatLastKey(lastKey: DocumentSnapshot)
    fun getLikedMeFriendLastKey(): Date?
    fun setLikedMeFriendLastKey(lastKey: Date)
    suspend fun bestFriendChats(lastItem: DocumentSnapshot?): List<Friend>
    fun getBestFriendChatCache(): List<Friend>
    fun setBestFriendChatCache(cache: List<Friend>)
    fun removeBestFriendFromCache(chatId: String)
    fun addBestFriendToCache(friend: Friend)
    suspend fun likedMeFriends(lastItem: Date?): List<Friend>
    fun removeLikedMeFriends(otherUser: String)
    fun updateBestFriendInCaches(chatId: String, isBestFriend: Boolean)
    fun unmarkBestFriendInCache(chatId: String)



    /**
     * Adds a [FriendsProviderObserverInterface] to the list of all observers
     */
    fun addObserver(observer: FriendsProviderObserverInterface)


    /**
     *  Removes a [FriendsProviderObserverInterface] from the list of all observers it exists in
     */
    fun removeObserver(observer: FriendsProviderObserverInterface)
}
