/*
 * Supplies a Paging 3 list of friend-request items, keyed by Date, built from the friends provider
 * and shaped for the user's filters and wallet. The first load (null key) reuses the provider's
 * likes cache or fetches the first page. It filters that list, pads it with placeholders and can
 * add an Empty item or a Header. Later loads fetch by date key and keep only items after the last
 * cached friend. The provider's shouldInvalidateFriendRequest flag links the two: a padded first
 * page sets it, and a later load that brings new data clears it and invalidates the source.
 */
package co.tortano.langmate.chat.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.friendRequests.FriendRequestsAdapter
import co.tortano.langmate.utils.extension.isValidFilter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class FriendRequestPagingSource : PagingSource<Date, FriendRequestsAdapter.Item>(), KoinComponent {
    private val friendsProvider: FriendsProviderInterface by inject()
    private val userSupervisor: CurrentUserSupervisorInterface by inject()

    override suspend fun load(
        params: LoadParams<Date>
    ): LoadResult<Date, FriendRequestsAdapter.Item> {
        val key = params.key
        val me = userSupervisor.getUserInLowNetworkSuspend()
        val wallet = userSupervisor.getWalletInLowNetworkSuspend()
        // The filter is null when the user has no friend-request filters or shouldApplyFilter is
        // false, and then every friend passes.
        val filter = me?.friendRequest?.friendRequestFilters?.let {
            Filter(it)
        }?.takeIf { it.shouldApplyFilter }
        if (key != null) {
            val lastFetchedFriend = friendsProvider.likesCache.lastOrNull()
            val matchId = lastFetchedFriend?.user?.id
            val fetchList = friendsProvider.likedMeFriends(key)
            // A padded first page set the flag, so once real data arrives the source is
            // invalidated and Paging runs a fresh first load that can show the new friends instead
            // of placeholders.
            if (fetchList.isNotEmpty() && friendsProvider.shouldInvalidateFriendRequest) {
                friendsProvider.shouldInvalidateFriendRequest = false
                invalidate()
                return LoadResult.Invalid()
            }
            // Keep only the items after the last one already cached
            val fetchedFriendMatchIndex =
                fetchList.indexOfFirst { it.user.id == matchId }
            // Example: the last cached id is B and the fetch returns [A, B, C], so the index is 1
            // and the page is [C]. If B is missing or is the last item, the page is empty.
            val filteredList =
                if (fetchedFriendMatchIndex < 0 || fetchedFriendMatchIndex == fetchList.size - 1)
                    emptyList()
                else
                    fetchList.subList(fetchedFriendMatchIndex + 1, fetchList.size)
            // prevKey is null, so paging only appends; the next key comes from the provider.
            return LoadResult.Page(
                filteredList.let {
                    filter
                        ?.let { filterContent ->
                            it.filter { friend ->
                                friend.user.isValidFilter(filterContent)
                            }
                        }
                        ?: it
                }
                    .map {
                        FriendRequestsAdapter.Item.User(it)
                    }.toMutableList(),
                null,
                friendsProvider.likedMeFriendLastKey
            )
        }
        var list: List<Friend> = friendsProvider.likesCache
        if (list.isEmpty()) {
            list = friendsProvider.likedMeFriends(null)
        }
        list = filter?.let {
            list.filter { friend ->
                friend.user.isValidFilter(it)
            }
        } ?: list
        val data = list.map {
            FriendRequestsAdapter.Item.User(it)
        }.toMutableList<FriendRequestsAdapter.Item>()
        // The flag is cleared here and set again only if the first page needs padding.
        friendsProvider.shouldInvalidateFriendRequest = false
        // Pad the first page with placeholders up to two items
        repeat(2 - list.size) {
            friendsProvider.shouldInvalidateFriendRequest = true
            data.add(
                FriendRequestsAdapter.Item.Placeholder()
            )
        }
        // This holds only when the filtered list was empty.
        if (data.all { it is FriendRequestsAdapter.Item.Placeholder }) {
            friendsProvider.shouldInvalidateFriendRequest = true
            data.add(FriendRequestsAdapter.Item.Empty())
        }
        if (wallet?.isPlusPremium != true)
            // The Header goes to index 0, above any friends, placeholders or Empty item.
            data.add(0, FriendRequestsAdapter.Item.Header())
        return LoadResult.Page(
            data,
            null,
            friendsProvider.likedMeFriendLastKey
        )
    }

    /**
     * With no refresh key, a refresh always restarts from the null-key branch.
     */
    override fun getRefreshKey(state: PagingState<Date, FriendRequestsAdapter.Item>): Date? {
        return null
    }
}
