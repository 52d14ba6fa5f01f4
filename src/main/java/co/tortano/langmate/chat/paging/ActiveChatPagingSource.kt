/*
 * Paging source for active chats, keyed by Date. A null key serves the cached list, fetching when
 * the cache is empty. Later keys fetch from the provider and keep only entries after the last
 * cached chat. Closed chats whose user is not banned become ChatDelete items, all others become
 * Chat items. There is never a previous key.
 */
package co.tortano.langmate.chat.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListAdapter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.providers.FriendsProviderInterface

import java.util.Date

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActiveChatPagingSource : PagingSource<Date, ChatsListAdapter.Item>(), KoinComponent {

    private val friendsProvider: FriendsProviderInterface by inject()

    /**
     * A null refresh key makes every refresh start again from the null-key branch.
     */
    override fun getRefreshKey(state: PagingState<Date, ChatsListAdapter.Item>): Date? = null

    override suspend fun load(params: LoadParams<Date>): LoadResult<Date, ChatsListAdapter.Item> {
        val key = params.key
        val list = mutableListOf<ChatsListAdapter.Item>()

        if (key == null) {
            var friendList: List<Friend> = friendsProvider.activeChatCache

            if(friendList.isEmpty()){
                friendList = friendsProvider.activeChats(null)
            }
            if (friendList.isEmpty()) {
                // The single empty-state item carries whether the inactive chat cache is empty
                // too.
                list.add(ChatsListAdapter.Item.EmptyMessage(friendsProvider.inactiveChatCache.isEmpty()))
            } else {
                friendList.forEach {
                    if (it.chat?.isClosed == true && !it.user.isBanned) {
                        list.add(ChatsListAdapter.Item.ChatDelete(it))
                    } else {
                        list.add(ChatsListAdapter.Item.Chat(it))
                    }
                }
            }
            // The next key comes from the provider after the fetch. If it is null, Paging stops
            // appending.
            return LoadResult.Page(list, null, friendsProvider.activeChatLastKey)
        }
        else {
            val cachedList =friendsProvider.activeChatCache
            val lastCachedId = cachedList.lastOrNull()?.chat ?.id

            val friendList = friendsProvider.activeChats(key)

            // Only the chats after the last cached one are new
            val index = friendList.indexOfFirst { it.chat ?.id == lastCachedId }

            // Example: with cached last id c5 and fetched ids c3, c4, c5, c6, c7, index is 2 and
            // the page holds c6 and c7. If c5 is missing (index -1) or last, the page is empty.
            val filteredList = if (index >= 0 && index < friendList.size - 1) {
                friendList.subList(index + 1, friendList.size)
            } else emptyList()

            filteredList.forEach  {
                if (it.chat?.isClosed == true && !it.user.isBanned) {
                    list.add(ChatsListAdapter.Item.ChatDelete(it))
                } else {
                    list.add(ChatsListAdapter.Item.Chat(it))
                }
            }

            return LoadResult.Page(list, null, friendsProvider.activeChatLastKey)
        }
    }
}
