/*
 * Friend-list callbacks; only receivedBestFriendChats has an empty default body, so implementers
 * may omit it.
 */
package co.tortano.langmate.data.providers

interface FriendsProviderObserverInterface {
    fun receivedActiveChatFriends()
    fun receivedInactiveChatFriends()
    fun receivedAllFriends()
    fun receivedBestFriendChats(){}
    fun receivedLikedMeUsers()

}
