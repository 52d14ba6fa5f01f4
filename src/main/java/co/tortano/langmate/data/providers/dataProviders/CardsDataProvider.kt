/*
 * Builds pages of candidate user cards for a search category. Object ids come from a scan of the
 * users index, done under a lock for that category; the matching records are then loaded and
 * filtered against the caller, reports and earlier results. The set of displayed users lasts
 * across calls, so a user returned once is skipped until resetDisplayedUsers or clearCaches
 * empties it.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import co.tortano.langmate.data.entities.ObjectIdCacheEntry
import co.tortano.langmate.data.entities.User
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CardsDataProvider : CardsDataProviderInterface {
    private val storedMessagesDatabase: StoredMessagesDatabase by lazy {
        StoredMessagesDatabase.create()
    }

    private val objectIdCache: MutableMap<String, ObjectIdCacheEntry> = ConcurrentHashMap()
    /**
     * A plain map, so it is only read or written inside synchronized in cacheMutex; it holds one
     * Mutex per category key, and entries are never removed.
     */
    private val cacheMutexes = mutableMapOf<String, Mutex>()
    private val displayUserIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private fun cacheMutex(key: String): Mutex =
        synchronized(cacheMutexes) { cacheMutexes.getOrPut(key) { Mutex() } }

    /**
     * The two helpers differ only in the boolean passed to reports; each returns report ids, which
     * are then compared with candidate user ids.
     */
    private fun reportedUserIds(userId: String): List<String> =
        storedMessagesDatabase.storedReportDao().reports(userId, true).map { it.reportId }

    private fun reportedByUserIds(userId: String): List<String> =
        storedMessagesDatabase.storedReportDao().reports(userId, false).map { it.reportId }

    override suspend fun potentialFriendUsers(
        userId: String,
        category: AlgoliaSearchCategory,
        limitCount: Int,
        viewed: Set<String>,
        recentViewed: List<String>,
        isLoadMore: Boolean
    ): Result<Pair<List<User>, Boolean>> = withContext(Dispatchers.IO) {
        try {
            val index = DataProvider.usersIndex
            val viewed = viewed.toSet()
            val recentViewed = recentViewed.toList()

            // The per-category lock only guards the object id cache while scanning.
            val mutex = cacheMutex(category.key)
            val (objectIds, hasMoreToLoad) = mutex.withLock {
                // A first-page request drops this category's cached ids so the scan starts over;
                // load-more keeps them so the scan can continue from them.
                if (!isLoadMore) objectIdCache.remove(category.key)
                DataProvider.scanObjectIds(
                    index, category, objectIdCache,
                    limitCount, userId, viewed, recentViewed, null, null
                )
            }

            val objects = DataProvider.objectsDataById(index, objectIds, category.key)
            val reportedUserIds = reportedUserIds(userId)
            val reportedByUserIds = reportedByUserIds(userId)
            val candidateIds = mutableSetOf<String>()

            // Order matters: a missing record, a blocked flag, a missing UserId, the caller, a
            // reported id or a repeat drops the entry. A user is added to displayUserIds before
            // the profile check, so an incomplete profile is still marked as shown. Example: ids
            // [a, b, c], where b has no record and c belongs to userId, yields at most a's user.
            val users = objectIds.mapNotNull { objectId ->
                val item = objects[objectId] ?: return@mapNotNull null
                if (item["isBlocked"] as? Boolean == true) return@mapNotNull null
                val candidateUserId = item["UserId"] as? String ?: return@mapNotNull null
                if (candidateUserId == userId || candidateUserId in reportedUserIds ||
                    candidateUserId in reportedByUserIds || !candidateIds.add(candidateUserId) ||
                    !displayUserIds.add(candidateUserId)
                ) return@mapNotNull null
                User(DataProvider.convertToNormalData(item))?.takeIf { it.isCompletedProfile() }
            }
            // hasMoreToLoad is passed through from the scan as it was returned.
            Result.Success(Pair(users, hasMoreToLoad))
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Only the shown-user set is cleared; cached object ids stay, so a later load-more continues
     * the same scan.
     */
    override fun resetDisplayedUsers() {
        displayUserIds.clear()
    }

    override fun clearCaches() {
        // Clears cached ids for every category at once; the per-category mutexes remain.
        objectIdCache.clear()
        displayUserIds.clear()
    }
}
