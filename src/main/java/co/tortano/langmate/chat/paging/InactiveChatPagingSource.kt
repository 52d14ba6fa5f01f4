/*
 * Pages a user's inactive chats, keyed by Date, from the friends provider. The first load returns
 * the provider's cache, or fetches the first page when the cache is empty. Later loads fetch by
 * key and keep only chats after the last cached one.
 */
package co.tortano.langmate.chat.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.providers.FriendsProviderInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class InactiveChatPagingSource : PagingSource<Date, Friend>(), KoinComponent {
    private val friendsProvider: FriendsProviderInterface by inject()

    override suspend fun load(params: LoadParams<Date>): LoadResult<Date, Friend> {
        val key = params.key
        if (key != null) {
            val lastFetchedFriend = friendsProvider.inactiveChatCache.lastOrNull()
            val matchId = lastFetchedFriend?.chat?.id
            val fetchList = friendsProvider.inactiveChats(key)
            // Keep only the items after the last one already cached
            val fetchedFriendMatchIndex = fetchList.indexOfFirst { it.chat?.id == matchId }
            val filteredList =
                if (fetchedFriendMatchIndex < 0 || fetchedFriendMatchIndex == fetchList.size - 1)
                    emptyList()
                else
                    fetchList.subList(fetchedFriendMatchIndex + 1, fetchList.size)
            return LoadResult.Page(filteredList, null, friendsProvider.inactiveChatLastKey)
        }
        var friends: List<Friend> = friendsProvider.inactiveChatCache
        // A null key asks the provider for the first page.
        if (friends.isEmpty()) friends = friendsProvider.inactiveChats(null)
        return LoadResult.Page(friends, null, friendsProvider.inactiveChatLastKey)
    }

    /**
     * Returning null makes every refresh start again from the cache.
     */
    override fun getRefreshKey(state: PagingState<Date, Friend>): Date? {
        return null
    }
}
