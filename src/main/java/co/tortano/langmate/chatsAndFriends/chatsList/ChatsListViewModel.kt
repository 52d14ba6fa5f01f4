/*
 * Declares what a chats-list screen needs from its view model: paged flows of active, best-friend
 * and inactive chats, one-shot events for navigation, errors, review prompts, reloads and VIP
 * status, and actions the screen calls. The class holds no state, so subclasses supply every value
 * and behaviour.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import androidx.paging.PagingData

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.managers.AppReviewTriggerType

import kotlinx.coroutines.flow.Flow

abstract class ChatsListViewModel : ViewModel() {

    //region OUTPUTS
    abstract val activeChatsHeaderDescription: LiveData<String?>

    abstract val activeChatFlow: Flow<PagingData<ChatsListAdapter.Item>>

    abstract val bestFriendChatFlow: Flow<PagingData<ChatsListAdapter.Item>>

    /**
     * Pages plain Friend values rather than ChatsListAdapter.Item, so it cannot be submitted to
     * ChatsListAdapter without mapping.
     */
    abstract val inactiveChatFlow: Flow<PagingData<Friend>>

    abstract val presentChatEvent: LiveDataEvent<NavDirections>

    abstract val showErrorPopupEvent: LiveDataEvent<String>

    abstract val inAppReviewEvent: LiveDataEvent<AppReviewTriggerType>

    abstract val reloadFriendsEvent: LiveDataEvent<Unit>

    abstract val showBuyVipPopupEvent: LiveDataEvent<Unit>

    abstract val vipEvent: LiveDataEvent<Boolean>

    /**
     * Mutable, so the screen can both read and set the current filter choice.
     */
    abstract var isAllFilterSelected: Boolean

    //endregion

    abstract fun selectedFriend(friend: Friend)

    abstract fun becomeVipPressed()

    abstract fun reloadInactiveChat()

    abstract fun removeMessage(friend: Friend, isBanned: Boolean)

    abstract fun warmBestFriendCache()

    /**
     * Takes the filter state as an argument, separate from isAllFilterSelected.
     */
    abstract fun toggleBestFriend(
        friend: Friend,
        isBestFriend: Boolean,
        isAllSelected: Boolean
    )
}
