/*
 * Declares a suspending fetch of a user page for a filter, with per-user and end callbacks.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

interface CardsProviderInterface {
    suspend fun nextCardUsersPage(
        filter: Filter,
        callback: (User, Filter) -> Boolean,
        end: () -> Unit
    )
}
