/*
 * Loads pages of candidate users for a category, with a more-pages flag, and resets state kept
 * between calls.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import co.tortano.langmate.data.entities.User

interface CardsDataProviderInterface {
    suspend fun potentialFriendUsers(
        userId: String,
        category: AlgoliaSearchCategory,
        limitCount: Int,
        viewed: Set<String>,
        recentViewed: List<String>,
        isLoadMore: Boolean
    ): Result<Pair<List<User>, Boolean>>

    /**
     * Clears the record of users already shown.
     */
    fun resetDisplayedUsers()

    fun clearCaches()
}
