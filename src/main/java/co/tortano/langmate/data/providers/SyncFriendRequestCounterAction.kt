package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User

/**
 * Sends the number of cached likes as the friend request counter and enables it,
 * when the stored counter differs or is disabled.
 */
internal class SyncFriendRequestCounterAction(private val likesCache: List<Friend>, private val provider: FriendsProvider): (suspend (User) -> Unit){

    override suspend fun invoke(user: User){

        val frd = user.friendRequest
        // Example: 3 cached likes against a stored 2 sends 3; equal counts still resend if the
        // counter is disabled.
        if(frd.numberOfFriendRequests.value != likesCache.size
            || !frd.isFriendRequestsCounterEnabled){

            provider.dataProvider.sendUserFriendRequestData(user.id, mapOf("numberOfFriendRequests" to likesCache.size,
                "isFriendRequestCounterEnabled" to true))
            // Local state changes only after the send returns without throwing.
            frd.isFriendRequestsCounterEnabled = true
            frd.updateNumberOfFriendRequests(likesCache.size)
        }
    }
}
