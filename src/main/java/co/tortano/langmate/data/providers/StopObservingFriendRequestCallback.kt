/*
 * Parses a friend-request snapshot and copies it into the current user's existing friendRequest
 * through copyFrom, inside the success handlers of the snapshot result and the user result.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.UserFriendRequest

internal fun stopObservingFriendRequestCallback(
    friendRequestDataResult: Result<Map<String, Any?>>,
    provider: UsersProvider
) = friendRequestDataResult.success { friendRequestData ->
        val friendRequest = UserFriendRequest(friendRequestData)
        provider.userSupervisor.userResult.success { user ->
            user.friendRequest.copyFrom(friendRequest)
        }
    }
