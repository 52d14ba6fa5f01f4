/*
 * Parses a friend snapshot and copies it into the current user's existing userFriend through
 * copyFrom, inside the success handlers of both results.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.UserFriend

internal fun stopObservingFriendCallback(
    friendDataResult: Result<Map<String, Any?>>,
    provider: UsersProvider
) = friendDataResult.success { friendData ->
        val friend = UserFriend(friendData)
        provider.userSupervisor.userResult.success { user ->
            user.userFriend.copyFrom(friend)
        }
    }
