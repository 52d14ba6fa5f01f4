/*
 * Suspends for the normal-card page for a filter and returns its value, which may be null.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

suspend fun CardsProvider.loadNormalCardUsers(
    filter: Filter,
    isLoadMore: Boolean
): List<User>? = normalCardUsersPage(filter, isLoadMore).value
