/*
 * Parses a badge snapshot and copies it into the current user's existing badge through copyFrom,
 * inside the success handlers of both results.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.UserBadge

internal fun stopObservingBadgeCallback(
    badgeDataResult: Result<Map<String, Any?>>,
    provider: UsersProvider
) = badgeDataResult.success { badgeData ->
        val userBadge = UserBadge(badgeData)
        provider.userSupervisor.userResult.success { user ->
            user.badge.copyFrom(userBadge)
        }
    }
