/*
 * Forwards a fetched page of users to handleUserList after copying it into a mutable list.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

fun CardsProvider.handleUserListPage(
    currentUserId: String,
    filter: Filter,
    list: List<User>,
    callback: (User, Filter) -> Boolean,
    end: () -> Unit,
    generation: Int
) {
    // The copy leaves the caller's list as it was; generation passes through unchanged.
    handleUserList(currentUserId, filter, list.toMutableList(), callback, end, generation)
}
