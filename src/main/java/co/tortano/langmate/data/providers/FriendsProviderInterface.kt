/*
 * Declares a provider of friend lists split into all, active, inactive, best-friend and liked-me
 * groups. Each group is fetched a page at a time from a cursor and is paired with a mutable cache.
 * Observers register and unregister through addObserver and removeObserver.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

import com.google.firebase.firestore.DocumentSnapshot

import java.util.Date

interface FriendsProviderInterface {
    /**
     * Cursor types differ by list: the all-chats and best-friend pages resume from a Firestore
     * DocumentSnapshot, while the active, inactive and liked-me pages resume from a Date.
     */
    var allChatLastKey: DocumentSnapshot?
    suspend fun allChats(lastItem: DocumentSnapshot?): List<Friend>
    var allChatCache: MutableList<Friend>

    var activeChatLastKey: Date?
    suspend fun activeChats(lastItem: Date?): List<Friend>
    var activeChatCache: MutableList<Friend>
    fun markActiveChatAsRead(chatId: String)

    var inactiveChatLastKey: Date?
    suspend fun inactiveChats(lastItem: Date?): List<Friend>
    var inactiveChatCache: MutableList<Friend>
    fun markInactiveChatAsInteracted(userId: String)

    var shouldInvalidateFriendRequest: Boolean

    var likesCache: MutableList<Friend>
    var bestFriendChatLastKey: DocumentSnapshot?
    var likedMeFriendLastKey: Date?
    suspend fun bestFriendChats(lastItem: DocumentSnapshot?): List<Friend>
    var bestFriendChatCache: MutableList<Friend>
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
