package co.tortano.langmate.chat

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

/**
 * Fetch the given user
 *
 * @param user user whose id is fetched
 * @return result of the user fetch request
 */
suspend fun ChatViewModelImpl.fetchOtherUser(user: User): Result<User> {
    // Only the id is used, so the returned User may differ from the argument.
    return userProvider.user(user.id)
}
