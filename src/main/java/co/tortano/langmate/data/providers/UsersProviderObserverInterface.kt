/*
 * Defines the callbacks a UsersProvider observer receives for friend and liked-me user results.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Friend

interface UsersProviderObserverInterface {
    fun receivedFriendUsers(users: Result<List<Friend>>)
    fun receivedLikedMeUsers(users: Result<List<Friend>>)
}
