/*
 * Loads one top-pick user by id by delegating to user.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

internal suspend fun UsersProvider.topPickUserAsync(userId: String): Result<User> {
    return user(userId)
}
