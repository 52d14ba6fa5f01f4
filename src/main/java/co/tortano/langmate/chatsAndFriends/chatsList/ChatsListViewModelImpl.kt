/*
 * Backs the chats list screen with three paged lists: active chats, best friends and inactive
 * friends. Each Pager's factory stores the PagingSource it creates, so that friends-provider
 * callbacks, wallet changes and reload requests can invalidate that source and make the Pager
 * build a fresh one. Best-friend toggles update the provider's caches at once, while the server
 * call is debounced per chat. The friends observer and the wallet observer are registered in init
 * and released in onCleared, and one-shot UI actions are sent out through LiveDataEvents.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.preference.PreferenceManager

import co.tortano.langmate.chat.paging.ActiveChatPagingSource
import co.tortano.langmate.chat.paging.BestFriendPagingSource
import co.tortano.langmate.chat.paging.InactiveChatPagingSource
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.AppReviewTriggerType
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderObserverInterface
import co.tortano.langmate.loggedIn.LandingFragmentDirections

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

class ChatsListViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val friendsProvider: FriendsProviderInterface
) : ChatsListViewModel(), FriendsProviderObserverInterface, KoinComponent {

    /**
     * These hold the newest source from each factory and stay null until that flow is first
     * collected, so invalidate calls before then do nothing.
     */
    private var activeChatPagingSource: ActiveChatPagingSource? = null
    private var bestFriendPagingSource: BestFriendPagingSource? = null
    private var inactiveChatPagingSource: InactiveChatPagingSource? = null

    override val activeChatsHeaderDescription: MutableLiveData<String> = MutableLiveData()
    /**
     * Pages hold 50 items and loading starts 2 items from the end; cachedIn keeps loaded pages for
     * new collectors while viewModelScope is alive.
     */
    override val activeChatFlow: Flow<PagingData<ChatsListAdapter.Item>> =
        Pager(
            config = PagingConfig(pageSize = 50, prefetchDistance = 2),
            pagingSourceFactory = { ActiveChatPagingSource().also { activeChatPagingSource = it } }
        ).flow.cachedIn(viewModelScope)

    override val bestFriendChatFlow: Flow<PagingData<ChatsListAdapter.Item>> =
        Pager(
            config = PagingConfig(pageSize = 50, prefetchDistance = 2),
            pagingSourceFactory = { BestFriendPagingSource().also { bestFriendPagingSource = it } }
        ).flow.cachedIn(viewModelScope)

    override val inactiveChatFlow: Flow<PagingData<Friend>> =
        Pager(
            config = PagingConfig(pageSize = 50, prefetchDistance = 2),
            pagingSourceFactory = { InactiveChatPagingSource().also { inactiveChatPagingSource = it } }
        ).flow.cachedIn(viewModelScope)

    override var isAllFilterSelected: Boolean = true

    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()
    override val showBuyVipPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val reloadFriendsEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val inAppReviewEvent: LiveDataEvent<AppReviewTriggerType> = LiveDataEvent()
    override val vipEvent = LiveDataEvent<Boolean>()
    override val presentChatEvent: LiveDataEvent<NavDirections> = LiveDataEvent()

    /**
     * Maps keyed by chat id: the job is the pending debounce timer, the baseline is the
     * best-friend state before the first toggle in a burst, and the pending value is the latest
     * requested state.
     */
    private val debounceJobs = mutableMapOf<String, Job>()
    private val debounceBaselines = mutableMapOf<String, Boolean>()
    private val debouncePendingValues = mutableMapOf<String, Boolean>()

    private var walletObserver: Observer<Wallet>? = null

    init {
        friendsProvider.addObserver(this)
        // On every wallet change, the active chats reload and the VIP flag is posted.
        walletObserver = Observer {
            activeChatPagingSource?.invalidate()
            vipEvent.postEvent(it.canUseVip)
        }
        // observeForever is not tied to any lifecycle, so onCleared must remove this observer or
        // it stays registered after the ViewModel is gone.
        userSupervisor.wallet.observeForever(walletObserver!!)
    }

    override fun onCleared() {
        super.onCleared()
        friendsProvider.removeObserver(this)
        walletObserver?.let { userSupervisor.wallet.removeObserver(it) }
    }

    private fun handleError(error: Result.Failure<*>) {
        showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
    }

    private fun checkMatchesToCallInAppReview(friendsCount: Int) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        // The check is strictly greater than 3, so it fires at 4 chats. The stored flag keeps it
        // from firing again.
        if (friendsCount > 3 && !preferences.getBoolean("InAppReviewChatsCount3", false)) {
            inAppReviewEvent.postEvent(AppReviewTriggerType.HAS_3_CHATS)
            preferences.edit().putBoolean("InAppReviewChatsCount3", true).apply()
        }
    }

    override fun toggleBestFriend(friend: Friend, isBestFriend: Boolean, isAllSelected: Boolean) {
        // A friend with no chat has no id to key the debounce on, so it is ignored.
        val chatId = friend.chat?.id ?: return
        // The baseline is only written by the first toggle in a burst. For example, with a
        // baseline of true, toggling false and then true within a second leaves pending at true,
        // and no server call is made.
        if (!debounceBaselines.containsKey(chatId)) {
            debounceBaselines[chatId] = friend.chat?.isBestFriend == true
        }
        debouncePendingValues[chatId] = isBestFriend

        // Update caches right away
        if (isAllSelected) {
            if (isBestFriend) {
                friendsProvider.addBestFriendToCache(friend)
            } else {
                friendsProvider.removeBestFriendFromCache(chatId)
            }
        } else if (!isBestFriend) {
            friendsProvider.unmarkBestFriendInCache(chatId)
        }
        friendsProvider.updateBestFriendInCaches(chatId, isBestFriend)

        // Cancel existing job for this chat and start a new debounce
        debounceJobs[chatId]?.cancel()
        debounceJobs[chatId] = viewModelScope.launch {
            delay(1000)
            val baseline = debounceBaselines[chatId]
            val pending = debouncePendingValues[chatId]
            // The server is only called when the final value differs from the state at the start
            // of the burst.
            if (baseline != null && pending != null && baseline != pending) {
                userSupervisor.userManager.successSuspend { userManager ->
                    userManager.setBestFriend(friend.user.id, pending)
                }
            }
            // The entries are cleared once the window ends, so the next toggle starts a new burst
            // with a new baseline.
            debounceBaselines.remove(chatId)
            debouncePendingValues.remove(chatId)
            debounceJobs.remove(chatId)
        }
    }

    override fun selectedFriend(friend: Friend) {
        val chat = friend.chat
        if (chat != null) {
            // Navigation is only posted if the current user result is a success. The return below
            // also skips the error popup when it is not.
            userSupervisor.userResult.success { currentUser ->
                val navigationDirections = LandingFragmentDirections.actionChat(chat, currentUser, friend.user)
                presentChatEvent.postEvent(navigationDirections)
                return@success
            }
            return
        }
        // Reached only when the friend has no chat.
        handleError(Result.Failure.DataInconsistency<Nothing>())
    }

    override fun becomeVipPressed() {
        showBuyVipPopupEvent.postEvent(Unit)
    }

    override fun removeMessage(friend: Friend, isBanned: Boolean) {
        viewModelScope.launch {
            // Blocks the user, then asks the screen to reload its friends. Both steps only run if
            // the user manager result is a success.
            userSupervisor.userManager.successSuspend { userManager ->
                userManager.blockUser(friend.user.id)
                reloadFriendsEvent.postEvent(Unit)
            }
        }
    }

    override fun reloadInactiveChat() {
        inactiveChatPagingSource?.invalidate()
    }

    private var bestFriendWarmJob: Job? = null

    /**
     * Skips the load when best-friend chats are already cached or a warm-up load is still running.
     */
    override fun warmBestFriendCache() {
        if (friendsProvider.bestFriendChatCache.isNotEmpty()) return
        if (bestFriendWarmJob?.isActive == true) return
        bestFriendWarmJob = viewModelScope.launch {
            friendsProvider.bestFriendChats(null)
        }
    }

    override fun receivedActiveChatFriends() {
        activeChatPagingSource?.invalidate()
        // Active and inactive chats are counted together toward the review threshold.
        checkMatchesToCallInAppReview(
            friendsProvider.activeChatCache.size
                    + friendsProvider.inactiveChatCache.size
        )
    }

    override fun receivedInactiveChatFriends() {
        inactiveChatPagingSource?.invalidate()
        checkMatchesToCallInAppReview(
            friendsProvider.activeChatCache.size
                    + friendsProvider.inactiveChatCache.size
        )
    }

    /**
     * These callbacks are left empty, so these notifications change nothing here.
     */
    override fun receivedAllFriends() {
    }

    override fun receivedLikedMeUsers() {
    }

    override fun receivedBestFriendChats() {
        // Makes the best-friend list reload from the freshly received chats.
        bestFriendPagingSource?.invalidate()
    }
}
