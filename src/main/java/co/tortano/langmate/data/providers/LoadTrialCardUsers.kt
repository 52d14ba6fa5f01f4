/*
 * Suspends for the next trial-card page for a filter and returns its value, which may be null.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.User

suspend fun CardsProvider.loadTrialCardUsers(
    filter: Filter,
    isLoadMore: Boolean
): List<User>? = nextTrialCardUsersPage(filter, isLoadMore).value
