/*
 * Feeds a forward-only list of friends to Paging, keyed by their machDate. The first load reuses
 * the provider's likesCache when it is non-empty and otherwise asks the provider with a null key.
 * Later loads ask for entries relative to the previous page's last date.
 */
package co.tortano.langmate.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.providers.FriendsProviderInterface
import java.util.Date

class LikedMePagingSource(private val friendsProvider: FriendsProviderInterface) :
    PagingSource<Date, Friend>() {
    override suspend fun load(params: LoadParams<Date>): LoadResult<Date, Friend> {
        val key = params.key
        val list = when {
            key != null -> friendsProvider.likedMeFriends(key)
            friendsProvider.likesCache.isNotEmpty() -> friendsProvider.likesCache
            else -> friendsProvider.likedMeFriends(null)
        }
        // With a key, only entries strictly older than the key are kept, so the entry the key came
        // from is not shown twice; without a key the list is copied.
        val data = key?.let { date -> list.filter { it.machDate < date } } ?: list.toList()
        // nextKey is the last fetched entry's date, and an empty list gives null, which ends
        // paging.
        return LoadResult.Page(
            data = data,
            prevKey = null, // Only paging forward.
            nextKey = list.lastOrNull()?.machDate
        )
    }

    /**
     * Returning null makes a refresh restart from the first page, served from the cache when it
     * has entries.
     */
    override fun getRefreshKey(state: PagingState<Date, Friend>): Date? {
        return null
    }
}
