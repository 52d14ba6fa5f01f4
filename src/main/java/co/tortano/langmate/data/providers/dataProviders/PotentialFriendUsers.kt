/*
 * Builds one list of suggested users per category, in the order of `categories`, for `userId`. For
 * each category, object ids are scanned from the users index under that category's cache mutex,
 * their records are fetched, and the result is passed through `filterCategory`. In cumulative mode
 * categories run one after another, each using the limit left by earlier ones; otherwise all run
 * concurrently with the full limit and are filtered afterwards. Any exception becomes a
 * `Result.Failure`.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Searches potential friends in the Algolia users index, one result list per category.
 */
internal suspend fun UsersDataProvider.potentialFriendUsers(
    viewed: Set<String>,
    recentViewed: List<String>,
    userId: String,
    limitCount: Int,
    isLimitCumulative: Boolean,
    categories: List<AlgoliaSearchCategory>,
    isLoadMore: Boolean,
    aroundLocation: Pair<Double, Double>,
    locationRadius: Int?
): Result<List<List<Map<String, Any>>>> {
    return try {

        val usersIndex = DataProvider.usersIndex
        val viewedIds = viewed.toSet()
        val recentViewedIds = recentViewed.toList()
        // Both report lookups run once, before any category, and are reused for every category.
        val reportedIds = reportedUserIds(userId)
        val reportedByIds = reportedByUserIds(userId)

        val results = ArrayList<List<Map<String, Any>>>()
        // Only the cumulative branch reduces this: with a limit of 10, a first category that keeps
        // 4 users leaves 6 for the second.
        var leftLimit = limitCount
        // Shared across categories so that a user is returned only once
        val alreadyConnected = LinkedHashSet<String>()

        if (isLimitCumulative) {

            // Categories are scanned one after another, each one using up the remaining limit
            categories.forEach { category ->

                val mutex = cacheMutex(category.key)
                // The lock covers only the cache reset and the scan, and the finally block always
                // releases it, even if the scan throws; fetching and filtering run unlocked.
                mutex.lock()

                val scanReturn = try {

                    // A fresh search drops the category's cached scan state, while load-more keeps
                    // it so scanning continues.
                    if (!isLoadMore)    objectIdCache.remove(category.key)

                    DataProvider.scanObjectIds(
                        usersIndex,
                        category,
                        objectIdCache,
                        leftLimit,
                        userId,
                        viewedIds,
                        recentViewedIds,
                        aroundLocation,
                        locationRadius
                    )
                } finally {
                    mutex.unlock()
                }

                val objectIds = scanReturn.first

                val objectsData = DataProvider.objectsDataById(usersIndex, objectIds, category.key)

                val filtered = filterCategory(objectIds, objectsData, userId, reportedIds, reportedByIds, alreadyConnected)

                // The filtered count is subtracted, not the scanned count.
                leftLimit -= filtered.size

                results.add(filtered)

            }

        } else {

            // Every category gets the full limit, so they are scanned in parallel
            val scanned = coroutineScope {

                categories.map { category ->
                    async {
                        val objectIds = cacheMutex(category.key).withLock {
                            if (!isLoadMore) objectIdCache.remove(category.key)

                            DataProvider.scanObjectIds(
                                usersIndex,
                                category,
                                objectIdCache,
                                limitCount,
                                userId,
                                viewedIds,
                                recentViewedIds,
                                aroundLocation,
                                locationRadius
                            ).first
                        }
                        Triple(category, objectIds, DataProvider.objectsDataById(usersIndex, objectIds, category.key))
                    }
                }.awaitAll()

            }

            // Filtering waits for `awaitAll`, which keeps category order, so the shared set is
            // updated by one caller at a time and earlier categories filter first.
            scanned.forEach { results.add(filterCategory(it.second, it.third, userId, reportedIds, reportedByIds, alreadyConnected)) }

        }

        Result.Success(results)

    } catch (t: Exception) {

        // If any `async` child fails, `coroutineScope` cancels the others and rethrows, ending
        // here.
        Result.Failure(t)

    }

}
