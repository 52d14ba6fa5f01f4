/*
 * ViewModel for the friend-requests screen: it exposes a paged list of liked-me items, handles
 * like, dislike and hide actions, and keeps the request filter and the premium flag in sync with
 * the current user. At construction it registers as a friends-provider observer and starts
 * watching the wallet. onCleared undoes both registrations. The current paging source is captured
 * when the Pager creates it, so filter changes and provider callbacks can invalidate it and force
 * a reload.
 */
package co.tortano.langmate.friendRequests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import co.tortano.langmate.chat.paging.FriendRequestPagingSource
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderObserverInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FriendRequestsViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val friendsProvider: FriendsProviderInterface,
    val dataProvider: DataProviderInterface,
    val notificationsProvider: NotificationsProviderInterface
) :
    FriendRequestsViewModel(),
    FriendsProviderObserverInterface,
    KoinComponent {

    private val viewedManager: ViewedManagerInterface by inject()
    /**
     * Holds the most recently created paging source. It stays null until the Pager first builds
     * one, and each invalidation makes the factory replace it with a new instance.
     */
    var friendRequestPagingSource: FriendRequestPagingSource? = null
    override var isPlusPremium = false

    /**
     * Pages hold 50 items and the next load starts when 2 items remain. cachedIn keeps the loaded
     * pages in viewModelScope, so collectors that resubscribe share them.
     */
    override val likedMeFlow: Flow<PagingData<FriendRequestsAdapter.Item>> =
        Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 2
            ),
            pagingSourceFactory = { FriendRequestPagingSource().also { friendRequestPagingSource = it } }
        ).flow.cachedIn(viewModelScope)


    /**
     * These three observer callbacks do nothing here. Of the provider callbacks in this class,
     * only receivedLikedMeUsers refreshes the list.
     */
    override fun receivedActiveChatFriends() {

    }

    override fun receivedInactiveChatFriends() {

    }

    override fun receivedAllFriends() {

    }


    override val isHiddenUpgradePremiumButton: MutableLiveData<Boolean> = MutableLiveData()
    override val friendRequestDateUpdateEvent: MutableLiveData<Unit> = MutableLiveData()
    override val friendRequestFiltersEvent: LiveDataEvent<Pair<String, Boolean>> = LiveDataEvent()
    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()
    override val refreshEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val isFilterActive: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Remover for the wallet observer. observeForeverUntilCleared overwrites it, so only the last
     * observer registered through it is removed in onCleared.
     */
    private var removeWalletObserver: (() -> Unit)? = null

    init {
        friendsProvider.addObserver(this)
        observeVipStatusChanges()
    }

    /**
     * A missing stored filter string counts as inactive. Otherwise Filter decides whether the
     * string narrows the results.
     */
    override fun refreshFilterActiveState() {
        userSupervisor.userResult.success { user ->
            val friendRequestFilters = user.friendRequest.friendRequestFilters
            val shouldApplyFilter =
                friendRequestFilters?.let { Filter(it).shouldApplyFilter }
                    ?: false
            isFilterActive.postValue(shouldApplyFilter)
        }
    }

    override fun clearFriendRequestFilter() {
        // Clearing applies the same default string that loadFriendRequestFilters falls back to.
        // Going through updateFriendRequestFilter means the reset is also stored, sent and
        // followed by a list reload.
        updateFriendRequestFilter(Filter("Both,18-100,All,nationality:everyone,learn:any,speak:any"))
    }


    /**
     * observeForever keeps the observer attached regardless of lifecycle, so it must be removed
     * here along with the friends-provider registration.
     */
    override fun onCleared() {
        super.onCleared()
        friendsProvider.removeObserver(this)
        removeWalletObserver?.invoke()
        removeWalletObserver = null
    }

    private fun <T> LiveData<T>.observeForeverUntilCleared(observer: Observer<T>) {
        observeForever(observer)
        removeWalletObserver = { removeObserver(observer) }
    }

    /**
     * The flag is seeded once from walletResult, then kept current from the wallet LiveData.
     * refreshEvent fires only on a change: for example, a stored false followed by an emitted true
     * updates the flag and posts one refresh. If walletResult is not a success, no observer is
     * registered.
     */
    private fun observeVipStatusChanges() {
        userSupervisor.walletResult.success { wallet ->
            this.isPlusPremium = wallet.isPlusPremium
            userSupervisor.wallet.observeForeverUntilCleared {
                if (this.isPlusPremium != it.isPlusPremium) {
                    this.isPlusPremium = it.isPlusPremium
                    refreshEvent.postEvent(Unit)
                }
                // Always update the button visibility with the latest value
                isHiddenUpgradePremiumButton.postValue(isPlusPremium)
            }
        }
    }

    /**
     * A null failureReason falls back to a generic message for the popup.
     */
    private fun handleError(error: Result.Failure<*>) {
        val errorMessage = error.failureReason ?: "An unknown error occurred"
        showErrorPopupEvent.postEvent(errorMessage)
    }

    override fun receivedBestFriendChats() {
        super.receivedBestFriendChats()
    }

    /**
     * The analytics events are sent synchronously before the coroutine starts, whatever its later
     * outcome.
     */
    override fun likeSelected(friend: Friend) {
        EventsManager.getInstance().likedFriends()
        userSupervisor.walletResult.success {
            EventsManager.getInstance().matchesMaleUser(it)
        }

        viewModelScope.launch {
            val userManagerResult = userSupervisor.userManager
            val resultOfBlock = userManagerResult.successSuspend { userManager ->
                // Both branches record the user as viewed before the like or dislike
                // is applied.
                viewedManager.setViewedUser(
                    userId = friend.user.id,
                    myUserId = userManager.user.id,
                    isViewed = true
                )

                // A user who is not banned likes the friend and sends a NewMatch notification. A
                // banned user instead dislikes the friend and sends a MatchesNum increment.
                if (!userManager.user.isBanned) {
                    userManager.setUserAsLiked(friend.user)
                    val match = Notification.NewMatch(userManager.user, friend.user)
                    notificationsProvider.send(match)
                } else {
                    userManager.setUserAsDisliked(friend.user)
                    dataProvider.sendUserData(
                        userManager.user.id,
                        mapOf("MatchesNum" to DataField.Increment)
                    )
                }


            }

            // A failure from the userManager block is shown as an error popup.
            resultOfBlock.failure {
                handleError(it)
            }
        }
    }

    /**
     * The friend is marked as viewed both in viewedManager and on the userManager before being
     * disliked.
     */
    override fun dislikeSelected(friend: Friend) {
        EventsManager.getInstance().dislikedFriends()

        viewModelScope.launch {
            val userManagerResult = userSupervisor.userManager
            userManagerResult.successSuspend { userManager ->
                viewedManager.setViewedUser(
                    userId = friend.user.id,
                    myUserId = userManager.user.id,
                    isViewed = true
                )

                userManager.setUserAsViewed(friend.user)
                userManager.setUserAsDisliked(friend.user)
            }
        }
    }

    override fun hideUserSelected(user: User) {
        friendsProvider.removeLikedMeFriends(user.id)
    }


    /**
     * A pair is posted only when both the user and the wallet results succeed. It carries the
     * stored filter string, or the default one, together with the current premium flag.
     */
    override fun loadFriendRequestFilters() {
        userSupervisor.userResult.success { user ->
            userSupervisor.walletResult.success {
                val friendRequestFilters = user.friendRequest.friendRequestFilters
                val filterStringToSend =
                    friendRequestFilters ?: "Both,18-100,All,nationality:everyone,learn:any,speak:any"
                friendRequestFiltersEvent.postEvent(filterStringToSend to it.isPlusPremium)
            }
        }
    }


    /**
     * The new filter is stored on the in-memory user, reflected in isFilterActive and sent through
     * dataProvider. Invalidating the paging source comes last, so the reload happens after the
     * filter is stored and sent.
     */
    override fun updateFriendRequestFilter(filter: Filter) {
        viewModelScope.launch {

            userSupervisor.userResult.successSuspend { user ->
                user.friendRequest.friendRequestFilters = filter.toString()
                isFilterActive.postValue(filter.shouldApplyFilter)
                dataProvider.sendUserFriendRequestData(
                    userId = user.id,
                    data = mapOf("friendRequestFilter" to filter.toString())
                )
                friendRequestPagingSource?.invalidate()
            }
        }
    }

    /**
     * A provider callback that reloads the paged list and signals the screen to update the request
     * date.
     */
    override fun receivedLikedMeUsers() {
        friendRequestPagingSource?.invalidate()
        friendRequestDateUpdateEvent.postValue(Unit)
    }

    /**
     * The LiveData badge value takes precedence and the stored count is used when it is null. For
     * example, a null value with a count of 3 gives 3, so both are reset to 0 and 0 is sent to the
     * data provider. A count of 0 does nothing.
     */
    override fun updateFriendRequestDateIfNeeded() {
        userSupervisor.userResult.success { user ->
            val friendRequests = user.badge.friendRequests.value ?: user.badge.friendRequestsCount
            if (friendRequests > 0) {
                user.badge.friendRequests.postValue(0)
                user.badge.friendRequestsCount = 0
                viewModelScope.launch {
                    dataProvider.sendUserBadgeData(
                        userId = user.id,
                        data = mapOf("friendRequests" to 0)
                    )
                }
            }
        }
    }
}
