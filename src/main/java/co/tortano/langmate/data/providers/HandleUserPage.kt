/*
 * Feeds all users to handleUserList after reordering them with sortUserBasedOnGender, using the
 * given user's id as the current id.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

fun CardsProvider.handleUserPage(
    user: User,
    filter: Filter,
    allUsers: List<User>,
    callback: (User, Filter) -> Boolean,
    end: () -> Unit,
    generation: Int
) {
    // Only the id is taken from user; filter, both callbacks and generation pass through
    // unchanged.
    handleUserList(
        currentUserId = user.id,
        filter = filter,
        list = sortUserBasedOnGender(allUsers).toMutableList(),
        callback = callback,
        end = end,
        generation = generation
    )
}
