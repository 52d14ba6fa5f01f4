/*
 * Backs the friends screen: it groups the current user's friends by nationality, builds the header
 * text, pages the users who liked the current user, and turns menu taps and like, dislike,
 * unfriend and report actions into one-shot events for the view. Friend lists arrive two ways,
 * pushed through the provider observer callback or pulled by reloadData, and both end in
 * updateFriends, which posts to LiveData. Wallet and friend-limit changes, observed forever from
 * the user supervisor, trigger reloads, so the registrations made in init must be undone in
 * onCleared. Server work runs in viewModelScope, and failures become a generic error popup event.
 */
package co.tortano.langmate.chatsAndFriends.friendsList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.preference.PreferenceManager

import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.paging.LikedMePagingSource
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderObserverInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.loggedIn.LandingFragmentDirections
import co.tortano.langmate.utils.various.InAppReview

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FriendsListViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val friendsProvider: FriendsProviderInterface,
    private val notificationsProvider: NotificationsProviderInterface
) : FriendsListViewModel(), FriendsProviderObserverInterface, KoinComponent {

    /**
     * Last seen canUseVip value, kept so the wallet observer reloads only when VIP status actually
     * flips.
     */
    private var isVip: Boolean = false

    override val friendsInCountries: MutableLiveData<Pair<List<Pair<Nationality, List<Friend>>>, Boolean>> = MutableLiveData()
    override val friendsHeaderDescription: MutableLiveData<String> = MutableLiveData()
    override val friendLimitManagement: MutableLiveData<User.FriendLimitation?> = MutableLiveData()

    /**
     * Reads the provider's likes cache on every access; true when that cache holds no entries.
     */
    override val isEmptyLikedMe: Boolean
        get() = !this.friendsProvider.likesCache.any()

    /**
     * Latest source built by the pager factory, kept so receivedLikedMeFriends can invalidate it;
     * after invalidation the Pager calls the factory again and this field is replaced.
     */
    private var likedMePagingSource: LikedMePagingSource? = null
    /**
     * Loads 10 items per page and fetches the next page when 2 items from the end; cachedIn keeps
     * loaded pages for new collectors while viewModelScope is alive.
     */
    override val likedMeFlow: Flow<PagingData<Friend>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            prefetchDistance = 2
        ),
        pagingSourceFactory = {
            LikedMePagingSource(friendsProvider = friendsProvider).also { likedMePagingSource = it }
        }
    ).flow.cachedIn(viewModelScope)

    override val showErrorPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showProfilePopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showReportUserPopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showBlockUserPopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showUnfriendPopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showSwipeRefreshLayoutEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showReportSuccessfulPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showLikeDislikeProfilePopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showBuyVipPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showNotiPermissionPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val presentChatEvent: LiveDataEvent<NavDirections> = LiveDataEvent()


    /**
     * Kept in fields because observeForever registrations can only be removed with the same
     * Observer instance.
     */
    private var walletObserver: Observer<Wallet>? = null
    private var friendLimitObserver: Observer<User.FriendLimitation?>? = null

    init {
        // The wallet observer is registered only if walletResult is a success at construction;
        // otherwise walletObserver stays null and VIP changes do not reload the list.
        this.userSupervisor.walletResult.success {
            this.isVip = it.canUseVip
            // Seeding isVip first means the value LiveData delivers on registration matches and
            // causes no reload; a later false to true change shows the refresh spinner and
            // reloads.
            walletObserver = Observer { wallet ->
                if (this.isVip != wallet.canUseVip) {
                    this.showSwipeRefreshLayoutEvent.postEvent(Unit)
                    this.reloadData()
                }
                this.isVip = wallet.canUseVip
            }
            this.userSupervisor.wallet.observeForever(walletObserver!!)
        }

        this.friendsProvider.addObserver(this)

        // Every limitation, null included, is forwarded to the view, but only a reached limit
        // forces a reload.
        friendLimitObserver = Observer {
            this.friendLimitManagement.postValue(it)

            if (it?.isLimitReached == true)
                this.reloadData()
        }
        this.userSupervisor.friendLimitManagement.observeForever(friendLimitObserver!!)
    }

    /**
     * Removes the provider registration and both forever observers; a null observer was never
     * registered and is skipped.
     */
    override fun onCleared() {
        super.onCleared()

        this.friendsProvider.removeObserver(this)
        walletObserver?.let { this.userSupervisor.wallet.removeObserver(it) }
        friendLimitObserver?.let { this.userSupervisor.friendLimitManagement.removeObserver(it) }
    }

    /**
     * Posts the permission popup only when the user flag is set and userResult is a success;
     * otherwise nothing happens.
     */
    private fun checkNotiPermission() {
        this.userSupervisor.userResult.success {
            if (it.checkFirstTimeAskNotiPermission)
                this.showNotiPermissionPopupEvent.postEvent(Unit)
        }
    }

    /**
     * The failure details are not used, so every kind of failure shows the same popup.
     */
    private fun handleError(error: Result.Failure<*>) {
        this.showErrorPopupEvent.postEvent(Unit)
    }

    /**
     * Groups friends by nationality keeping first-seen order, then sorts. Example: friends from
     * ES, FR, ES and other give ES with 2, FR with 1, then other with 1 at the end, and the header
     * counts 3 groups.
     */
    private fun updateFriends(friends: List<Friend>, isSwipeRefresh: Boolean) {
        val countries: ArrayList<Pair<Nationality, MutableList<Friend>>> = arrayListOf()
        val otherNationalityFriends: ArrayList<Friend> = arrayListOf()

        friends.forEach {
            if (it.user.nationality == Nationality.other) {
                otherNationalityFriends.add(it)
            } else {
                val countryIndex = countries.indexOfFirst { country -> country.first == it.user.nationality }

                if (countryIndex >= 0)
                    countries[countryIndex].second.add(it)
                else
                    countries.add(Pair(it.user.nationality, mutableListOf(it)))
            }
        }

        // Sorts by the nationality's string form; the other group is appended after sorting so it
        // always comes last.
        countries.sortBy{ it.first.toString() }

        if (otherNationalityFriends.isNotEmpty())
            countries.add(countries.count(), Pair(Nationality.other, otherNationalityFriends))

        this.friendsInCountries.postValue(Pair(countries, isSwipeRefresh))
        val resources = MainApplication.context.resources
        // With zero friends the plural text is replaced by the dedicated empty string, but the
        // country part is still appended, e.g. the empty text followed by " - IN " and the
        // zero-countries plural.
        var headerDescription = resources.getQuantityString(R.plurals.chats_and_friends_friends_amount, friends.count(), friends.count())

        if (friends.count() == 0)
            headerDescription = MainApplication.context.getString(R.string.chats_and_friends_friends_amount_empty)

        headerDescription += " - IN "
        headerDescription += resources.getQuantityString(R.plurals.chats_and_friends_county_amount, countries.count(), countries.count())
        this.friendsHeaderDescription.postValue(headerDescription)
    }

    /**
     * Pulls the full list from the provider, runs the review check on its size, and posts it with
     * isSwipeRefresh false.
     */
    override fun reloadData() {
        viewModelScope.launch {
            val friendsList = async { this@FriendsListViewModelImpl.friendsProvider.friends() }.await()

            this@FriendsListViewModelImpl.checkMatchesToCallInAppReview(friendsList.count())
            this@FriendsListViewModelImpl.updateFriends(friendsList, false)
        }
    }

    private fun checkMatchesToCallInAppReview(friendsCount: Int) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

        // Two one-time prompts: 10 to 19 friends sets the first flag, more than 19 the second. A
        // count of 25 seen first skips the first prompt entirely. Flags are saved only when an
        // activity is available, so without one the prompt is retried on the next reload.
        if (friendsCount in 10..19 && !sharedPreferences.getBoolean("InAppReviewMatchesCount10", false)) {
            MainApplication.currentActivity?.let { activity ->
                InAppReview().callInAppReview(activity)
                sharedPreferences.edit().let {
                    it.putBoolean("InAppReviewMatchesCount10", true)
                    it.apply()
                }
            }
        } else if (friendsCount > 19 && !sharedPreferences.getBoolean("InAppReviewMatchesCount20", false)) {
            MainApplication.currentActivity?.let { activity ->
                InAppReview().callInAppReview(activity)
                sharedPreferences.edit().let {
                    it.putBoolean("InAppReviewMatchesCount20", true)
                    it.apply()
                }
            }
        }
    }

    override fun showProfileMenuPressed(friend: Friend) {
        EventsManager.instance.friendslistShowProfileTap()
        this.showProfilePopupEvent.postEvent(friend)
    }

    override fun reportUserMenuPressed(friend: Friend) {
        EventsManager.instance.friendslistReportUserTap()
        this.showReportUserPopupEvent.postEvent(friend)
    }

    override fun blockUserMenuPressed(friend: Friend) {
        // Logs the same analytics event as unfriendMenuPressed before showing the block popup.
        EventsManager.instance.friendslistUnfriendTap()
        this.showBlockUserPopupEvent.postEvent(friend)
    }

    override fun unfriendMenuPressed(friend: Friend) {
        EventsManager.instance.friendslistUnfriendTap()
        this.showUnfriendPopupEvent.postEvent(friend)
    }

    override fun receivedFriends(friends: List<Friend>) {
        this.updateFriends(friends, false)
    }

    /**
     * Invalidating makes the Pager discard the current source and build a fresh one from the
     * factory, reloading the liked-me pages.
     */
    override fun receivedLikedMeFriends() {
        this.likedMePagingSource?.invalidate()
    }

    override fun sendUserReport(userReport: UserReport, friend: Friend) {
        this.showProgressPopupEvent.postEvent(Unit)

        // Resolved lazily through Koin with the friend's user as parameter, so each report uses a
        // manager bound to the reported user; resolution happens on first use inside the
        // coroutine.
        val otherUserManager: UserManagerInterface by inject { parametersOf(friend.user) }

        this.viewModelScope.launch {
            val result = otherUserManager.report(report = userReport)

            // Progress is hidden before checking the outcome so the popup closes on both success
            // and failure.
            this@FriendsListViewModelImpl.hideProgressPopupEvent.postEvent(Unit)
            result.success {
                this@FriendsListViewModelImpl.showReportSuccessfulPopupEvent.postEvent(Unit)
            }.failure(this@FriendsListViewModelImpl::handleError)
        }
    }

    override fun unfriend(friend: Friend) {
        // unfriendUser needs the chat, so a friend without one fails immediately as a data
        // inconsistency and no progress popup is shown.
        if (friend.chat == null) {
            handleError(Result.Failure.DataInconsistency())
        } else {
            this.viewModelScope.launch {
                this@FriendsListViewModelImpl.showProgressPopupEvent.postEvent(Unit)

                // The userManager failure carries a different type parameter, so each failure case
                // is rebuilt as a Result of Unit, copying its payload such as reason, intent, user
                // id, user or word; only a success calls unfriendUser.
                this@FriendsListViewModelImpl.userSupervisor.userManager.let { result ->
                    val unfriendResult: Result<Unit> = when (result) {
                        is Result.Success -> result.valueData.unfriendUser(friend.user, friend.chat)
                        is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
                        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(result.intent)
                        is Result.Failure.LoginError -> Result.Failure.LoginError()
                        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(result.userId)
                        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                        is Result.Failure.UserBanned -> Result.Failure.UserBanned(result.user)
                        is Result.Failure.BadWord -> Result.Failure.BadWord()
                        is Result.Failure.SpamWord -> Result.Failure.SpamWord(result.word)
                        is Result.Failure.BadImage -> Result.Failure.BadImage()
                        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                    }
                    // Both branches hide the progress popup; success also logs the blocked-friends
                    // analytics event.
                    unfriendResult.success {
                        EventsManager.instance.blockedFriends()
                        this@FriendsListViewModelImpl.hideProgressPopupEvent.postEvent(Unit)
                    }.failure {
                        this@FriendsListViewModelImpl.hideProgressPopupEvent.postEvent(Unit)
                        this@FriendsListViewModelImpl.handleError(it)
                    }
                }
            }
        }
    }

    override fun selectedLikedMeFriend(friend: Friend) {
        this.showLikeDislikeProfilePopupEvent.postEvent(friend)
    }

    override fun selectedFriend(friend: Friend) {
        // A chat is required to build the navigation directions; the event is posted only if the
        // current user result is a success.
        if (friend.chat != null) {
            this.userSupervisor.userResult.success { user ->
                this.presentChatEvent.postEvent(LandingFragmentDirections.actionChat(friend.chat, user, friend.user))
            }
        } else {
            this.handleError(Result.Failure.DataInconsistency())
        }
    }

    /**
     * Checks the notification prompt and logs analytics first, then marks the friend as liked and
     * sends a new-match notification unless the current user is banned.
     */
    override fun likeSelected(friend: Friend) {
        this.checkNotiPermission()

        EventsManager.instance.likedFriends()
        this.userSupervisor.walletResult.success { wallet ->
            EventsManager.instance.matchesMaleUser(wallet)
        }

        this.viewModelScope.launch {
            this@FriendsListViewModelImpl.userSupervisor.userManager.successSuspend {
                it.setUserAsLiked(otherUser = friend.user)

                if (!it.user.isBanned) {
                    val noti = Notification.NewMatch(from = it.user, to = friend.user)
                    this@FriendsListViewModelImpl.notificationsProvider.send(notification = noti)
                }
            }.failure(this@FriendsListViewModelImpl::handleError)
        }
    }

    /**
     * Marks the friend as viewed before marking them disliked; any failure from the user manager
     * shows the error popup.
     */
    override fun dislikeSelected(friend: Friend) {
        EventsManager.instance.dislikedFriends()

        this.viewModelScope.launch {
            this@FriendsListViewModelImpl.userSupervisor.userManager.successSuspend {
                it.setUserAsViewed(otherUser = friend.user)
                it.setUserAsDisliked(otherUser = friend.user)
            }.failure(this@FriendsListViewModelImpl::handleError)
        }
    }
}
