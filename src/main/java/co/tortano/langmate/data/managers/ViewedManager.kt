/*
 * Tracks which other users the current user has viewed or marked unviewed, using in-memory sets
 * backed by a local database table. loadInitViewedUser should run before answers from isViewedUser
 * are relied on. It fills the caches from the database, or, when that is empty, from up to 5,000
 * server records. It also records in shared preferences when the server history came back
 * complete. setViewedUser updates memory and the database together, while clearCaches drops only
 * the in-memory copy.
 */
package co.tortano.langmate.data.managers

import androidx.preference.PreferenceManager

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.database.StoredViewed
import co.tortano.langmate.data.database.StoredViewedDao
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider

import com.google.firebase.firestore.Query

import java.util.Date

@Suppress("KDocMissingDocumentation")
class ViewedManager : ViewedManagerInterface {

    /**
     * The database is created on first access to the DAO, not when the manager is constructed.
     */
    private val storedViewedDao: StoredViewedDao by lazy {
        StoredMessagesDatabase.create().storedViewedDao()
    }

    private val viewedIds: MutableSet<String> by lazy { mutableSetOf() }
    private val unviewedIds: MutableSet<String> by lazy { mutableSetOf() }
    /**
     * Holds the most recent first and is capped at VIEWED_FACET_FILTER_LIMIT entries.
     */
    private val recentViewedIds: MutableList<String> by lazy { mutableListOf() }
    /**
     * When true, the viewed set is the complete history, so an id missing from it counts as not
     * viewed.
     */
    private var viewedFromPrefs: Boolean = false

    override fun getViewed(): Set<String> = viewedIds

    override fun getUnviewed(): Set<String> = unviewedIds

    override fun getRecentViewed(): List<String> = recentViewedIds

    /**
     * Moves the id to the front without duplicating it and trims the tail. With a limit of 3,
     * [a,b,c] plus b gives [b,a,c], and adding d then gives [d,b,a].
     */
    private fun addRecentViewed(userId: String) {
        recentViewedIds.remove(userId)
        recentViewedIds.add(0, userId)
        if (recentViewedIds.size > DataProvider.VIEWED_FACET_FILTER_LIMIT) {
            recentViewedIds.subList(DataProvider.VIEWED_FACET_FILTER_LIMIT, recentViewedIds.size).clear()
        }
    }

    /**
     * An id can end up in both sets if it is first marked unviewed and later viewed; isViewedUser
     * checks the viewed set first, so viewed wins.
     */
    override fun setViewedUser(userId: String, myUserId: String, isViewed: Boolean) {
        if (isViewed) {
            viewedIds.add(userId)
            addRecentViewed(userId)
        } else {
            unviewedIds.add(userId)
        }
        storedViewedDao.insert(StoredViewed(userId, myUserId, isViewed, System.currentTimeMillis()))
    }

    /**
     * Returns null when the answer is unknown: the id is in neither set and the history is not
     * known to be complete.
     */
    override fun isViewedUser(userId: String, myUserId: String): Boolean? {
        return when {
            viewedIds.contains(userId) -> true
            viewedFromPrefs || unviewedIds.contains(userId) -> false
            else -> null
        }
    }

    override suspend fun loadInitViewedUser(myUserId: String) {
        // The local load runs only while both caches are empty, so a repeat call does not add
        // duplicate recent entries.
        if (viewedIds.isEmpty() && unviewedIds.isEmpty()) {
            storedViewedDao.viewedWithStatus(myUserId).forEach {
                if (it.isViewed) {
                    viewedIds.add(it.viewedUserId)
                    if (recentViewedIds.size < DataProvider.VIEWED_FACET_FILTER_LIMIT) {
                        recentViewedIds.add(it.viewedUserId)
                    }
                } else {
                    unviewedIds.add(it.viewedUserId)
                }
            }
        }

        // Ids of users whose complete viewed history has already been fetched from the server
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        // The set returned by getStringSet must not be modified in place, so it is copied before
        // myUserId is added.
        val prefsViewed = (prefs.getStringSet("viewed_user_ids", emptySet()) ?: emptySet()).toMutableSet()

        // Still empty after the local load means there are no rows on the device, so the history
        // is fetched from the server, newest first.
        if (viewedIds.isEmpty() && unviewedIds.isEmpty()) {
            val query = UserManagementDataProvider
                .viewedUsersReference(myUserId)
                .orderBy("Date", Query.Direction.DESCENDING)
                .limit(5_000)
            DataProvider.dataList(query, true).success {
                val items = mutableListOf<StoredViewed>()
                (it as List<Map<String, *>>).forEach { map ->
                    (map["id"] as? String)?.let { userId ->
                        viewedIds.add(userId)
                        if (recentViewedIds.size < DataProvider.VIEWED_FACET_FILTER_LIMIT) {
                            recentViewedIds.add(userId)
                        }
                        val date = map["Date"] as? Date
                        // A record without a Date is stored with the current time instead.
                        val time = date?.time ?: System.currentTimeMillis()
                        items.add(StoredViewed(userId, myUserId, true, time))
                    }
                }
                storedViewedDao.insert(items)

                // Fewer than 5,000 results means the server returned the whole history; a full
                // page may be truncated, so completeness is not recorded.
                if (items.size < 5_000) {
                    prefsViewed.add(myUserId)
                    prefs.edit().putStringSet("viewed_user_ids", prefsViewed).apply()
                    viewedFromPrefs = true
                }
            }
        } else {
            // With the caches already filled, completeness is restored from the flag saved by an
            // earlier full fetch.
            viewedFromPrefs = prefsViewed.contains(myUserId)
        }
    }

    /**
     * Database rows and the preference flag stay, so the next loadInitViewedUser reloads from the
     * database and restores completeness.
     */
    override fun clearCaches() {
        viewedIds.clear()
        unviewedIds.clear()
        recentViewedIds.clear()
        viewedFromPrefs = false
    }
}
