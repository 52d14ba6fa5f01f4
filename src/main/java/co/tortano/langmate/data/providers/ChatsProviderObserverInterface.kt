/*
 * These are the callbacks a chats provider uses to push friend lists to listeners, each callback
 * taking a list of friends.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

interface ChatsProviderObserverInterface {
    fun receivedActiveChats(chats: List<Friend>)
    fun receivedInactiveChats(chats: List<Friend>)
    fun receivedAllFriends(chats: List<Friend>)
    fun registerBannedDeletionObservation(chats: List<Friend>)
}
