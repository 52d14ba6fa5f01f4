/*
 * Suspends for the next VIP-card page for a filter and returns its value, which may be null.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

suspend fun CardsProvider.loadVipCardUsers(
    filter: Filter,
    isLoadMore: Boolean
): List<User>? = nextVipCardUsersPage(filter, isLoadMore).value
