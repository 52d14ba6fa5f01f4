/*
 * Paging source for best-friend chats, keyed by a Firestore DocumentSnapshot. The first page comes
 * only from bestFriendChatCache, with no fetch, so an empty cache gives an empty page. Later pages
 * call bestFriendChats(key) and keep only entries after the last cached chat. Any closed chat
 * becomes ChatDelete, whether or not the user is banned.
 */
package co.tortano.langmate.chat.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListAdapter
import co.tortano.langmate.data.providers.FriendsProviderInterface

import com.google.firebase.firestore.DocumentSnapshot

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BestFriendPagingSource : PagingSource<DocumentSnapshot, ChatsListAdapter.Item>(), KoinComponent {

    private val friendsProvider: FriendsProviderInterface by inject()

    /**
     * A null refresh key sends every refresh back to the cache-only first page.
     */
    override fun getRefreshKey(state: PagingState<DocumentSnapshot, ChatsListAdapter.Item>): DocumentSnapshot? = null

    override suspend fun load(params: LoadParams<DocumentSnapshot>): LoadResult<DocumentSnapshot, ChatsListAdapter.Item> {
        val key = params.key
        val list = mutableListOf<ChatsListAdapter.Item>()

        return if (key == null) {
            friendsProvider.bestFriendChatCache.forEach {
                if(it.chat?.isClosed == true) list.add(ChatsListAdapter.Item.ChatDelete(it)) else list.add(ChatsListAdapter.Item.Chat(it))
            }
            LoadResult.Page(list, null, friendsProvider.bestFriendChatLastKey)
        }else{
            val cacheChat = friendsProvider.bestFriendChatCache
            val lastCachedId = cacheChat.lastOrNull()?.chat?.id

            val friendList = friendsProvider.bestFriendChats(key)

            // Only the chats after the last cached one are new
            val index = friendList.indexOfFirst { it.chat?.id == lastCachedId }
            // The page is empty when the last cached id is absent from the fetched list or is its
            // final entry. Otherwise it holds everything after that entry.
            val filteredList = if (index >= 0 && index < friendList.size - 1) {
                friendList.subList(index + 1, friendList.size)
            } else emptyList()

            filteredList.forEach {
                if(it.chat?.isClosed == true) list.add(ChatsListAdapter.Item.ChatDelete(it)) else list.add(ChatsListAdapter.Item.Chat(it))
            }

            // When bestFriendChatLastKey is null, the next key is null and appending ends.
            LoadResult.Page(list, null, friendsProvider.bestFriendChatLastKey)
        }
    }
}
