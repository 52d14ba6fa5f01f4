/*
 * Suspends for the next boost-card page for a filter and returns its value, which may be null.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

suspend fun CardsProvider.loadBoostCardUsers(
    filter: Filter,
    isLoadMore: Boolean
): List<User>? = nextBoostCardUsersPage(filter, isLoadMore).value
