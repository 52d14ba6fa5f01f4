/*
 * Pages friends who liked the current user, keyed by match date. The first page comes from the
 * provider's likes cache when it is non-empty, and later pages come from likedMeFriends with the
 * prior page's last date.
 */
package co.tortano.langmate.chat.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.providers.FriendsProviderInterface
import java.util.Date

class LikedMePagingSource(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val friendsProvider: FriendsProviderInterface
) : PagingSource<Date, Friend>() {

    override suspend fun load(params: LoadParams<Date>): LoadResult<Date, Friend> {
        val user = userSupervisor.user.value
        val wallet = userSupervisor.wallet.value
        val key = params.key
        var likes =
            (if (key == null && friendsProvider.likesCache.isNotEmpty())
                friendsProvider.likesCache
            else
                friendsProvider.likedMeFriends(key)).toMutableList()

        // Read before padding and filtering, so an empty page yields null and ends paging.
        val nextKey = likes.lastOrNull()?.machDate

        if (key == null && user?.setting?.isFriendRequestLocked == true) {
            if (wallet != null && !wallet.canUseVip) {
                (0 until 3 - likes.size).forEach { _ ->
                    likes.add(Friend(user, null, Date(), true))
                }
            }
        }

        if (key != null)
            // Strict comparison drops items dated exactly at the key.
            likes = likes.filter { it.machDate < key }.toMutableList()
        return LoadResult.Page(
            data = likes,
            prevKey = null, // Only paging forward.
            nextKey = nextKey
        )

    }

    override fun getRefreshKey(state: PagingState<Date, Friend>): Date? {
        // Null makes every refresh restart from the first page.
        return null
    }
}
