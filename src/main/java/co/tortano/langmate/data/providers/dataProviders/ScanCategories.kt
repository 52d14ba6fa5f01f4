/*
 * For each search category, scans object ids from the index while holding that category's lock,
 * then fetches those objects' data after the lock is released. Categories are processed
 * concurrently, and the results come back as one triple per category in input order.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import com.algolia.search.client.Index
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withLock

private suspend fun CoroutineScope.scanCategories(
    provider: UsersDataProvider,
    categories: List<AlgoliaSearchCategory>,
    index: Index,
    isLoadMore: Boolean,
    limitCount: Int,
    userId: String,
    viewedSnapshot: Set<String>,
    recentViewedSnapshot: List<String>,
    aroundLocation: Pair<Double, Double>,
    locationRadius: Int?
): List<Triple<AlgoliaSearchCategory, List<String>, Map<String, Map<String, Any?>?>>> {
    // Each category runs as an async child of the receiver scope, and awaitAll keeps the list's
    // order.
    return categories.map { category ->
        async {
            // Only the cache update and id scan run under the category's lock
            val result = provider.cacheMutex(category.key).withLock {
                // A non-load-more scan clears this category's cached ids, so scanObjectIds starts
                // without a cache entry for it.
                if (!isLoadMore) {
                    provider.objectIdCache.remove(category.key)
                }
                DataProvider.scanObjectIds(
                    index,
                    category,
                    provider.objectIdCache,
                    limitCount,
                    userId,
                    viewedSnapshot,
                    recentViewedSnapshot,
                    aroundLocation,
                    locationRadius
                )
            }
            // The data lookup runs after withLock returns, so this category's lock is not held
            // while objects are fetched.
            Triple(
                category,
                result.first,
                DataProvider.objectsDataById(
                    index,
                    result.first,
                    category.key
                )
            )
        }
    }.awaitAll()
}
