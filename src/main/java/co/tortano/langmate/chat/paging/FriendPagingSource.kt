/*
 * Pages a friend list for a filter screen, reading from a friends provider that holds a cache of
 * chats and the key of its last fetched page. The first load reuses that cache, or fetches from
 * the start if it is empty. Later loads fetch from the given Firestore snapshot and keep only the
 * chats after the last cached one. Each page is filtered by the learning and speaking languages,
 * then turned into adapter items with nationality headers inserted. Changing either language
 * invalidates this source, so Paging needs a new instance before the next load.
 */
package co.tortano.langmate.chat.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.myFriendFilter.MyFriendFilterAdapter
import com.google.firebase.firestore.DocumentSnapshot
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FriendPagingSource(
    learning: Language,
    speaking: Language
) : PagingSource<DocumentSnapshot, MyFriendFilterAdapter.Item>(), KoinComponent {

    /**
     * Injected through Koin. Both load and convertToUiItems read its shared allChatCache.
     */
    private val friendProvider: FriendsProviderInterface by inject()

    var learningLanguage: Language = learning
        set(value) {
            field = value
            // Invalidates on every assignment, even when the same language is set again.
            invalidate()
        }

    var speakingLanguage: Language = speaking
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Languages are compared by code, so a filter is active when either side is set to anything
     * other than Language.any.
     */
    private val shouldFilter: Boolean get() =
        learningLanguage.code != Language.any.code
                || speakingLanguage.code != Language.any.code

    /**
     * Language.any accepts every list, including an empty one. Any other language needs a matching
     * code somewhere in the list.
     */
    private fun isValid(language: Language, languages: List<Language>): Boolean {
        if (language.code != Language.any.code) {
            return languages.any { it.code == language.code }
        }
        return true
    }

    override suspend fun load(params: LoadParams<DocumentSnapshot>): LoadResult<DocumentSnapshot, MyFriendFilterAdapter.Item> {
        val lastKey: DocumentSnapshot? = params.key
        val friends: List<Friend> = if (lastKey != null) {
            val lastCached = friendProvider.allChatCache.lastOrNull()
            val lastReadId = lastCached?.chat?.id
            val newChats = friendProvider.allChats(lastKey)
            // Only keep the chats that come after the last one already cached
            val startIndex = newChats.indexOfFirst { it.chat?.id == lastReadId }
            // The page is empty if the last cached id is missing from the fetch (index -1) or is
            // its final entry. For example, with fetched ids a, b, c and a last cached id of b,
            // the index is 1, so only c is kept.
            if (startIndex >= 0 && startIndex < newChats.size - 1) {
                newChats.subList(startIndex + 1, newChats.size)
            } else {
                emptyList()
            }
        } else {
            val cached = friendProvider.allChatCache
            if (cached.isEmpty()) friendProvider.allChats(null) else cached
        }

        val filtered = if (shouldFilter) {
            friends.filter {
                isValid(learningLanguage, it.user.learningLanguages)
                        && isValid(speakingLanguage, it.user.teachingLanguages)
            }
        } else {
            friends
        }

        val items = convertToUiItems(filtered)
        // The previous key is null, so pages are only appended. The next key is whatever the
        // provider holds as allChatLastKey when this runs.
        return LoadResult.Page(
            items,
            null,
            friendProvider.allChatLastKey
        )
    }

    private fun convertToUiItems(friends: List<Friend>): List<MyFriendFilterAdapter.Item> {
        val items = mutableListOf<MyFriendFilterAdapter.Item>()
        friends.forEachIndexed { i, friend ->
            val nationality = friend.user.nationality
            val countryOfResidence = friend.user.countryOfResidence
            // A nationality header is added only where the nationality differs from the previous friend
            val isSameNationalityAsPrevious = if (i == 0) {
                val all = friendProvider.allChatCache
                val allIndex = all.indexOfFirst { it.user.id == friend.user.id }
                val previous = if (allIndex > 0) {
                    all.subList(0, allIndex).lastOrNull {
                        !shouldFilter || (isValid(learningLanguage, it.user.learningLanguages)
                                && isValid(speakingLanguage, it.user.teachingLanguages))
                    }
                } else {
                    null
                }
                if (previous != null) {
                    previous.user.nationality?.code == nationality?.code
                } else {
                    nationality == null
                }
            } else {
                friends[i - 1].user.nationality?.code == nationality?.code
            }
            // A header needs both a nationality and a country of residence. If either is missing,
            // the friend is added without a header.
            if (!isSameNationalityAsPrevious && nationality != null && countryOfResidence != null) {
                items.add(MyFriendFilterAdapter.Item.NationalityHeader(nationality, countryOfResidence))
            }
            items.add(MyFriendFilterAdapter.Item.Friend(friend))
        }
        return items
    }

    override fun getRefreshKey(state: PagingState<DocumentSnapshot, MyFriendFilterAdapter.Item>): DocumentSnapshot? {
        // Returning null makes a refresh start again from the first-load path, using the cache or
        // fetching from the start.
        return null
    }
}
