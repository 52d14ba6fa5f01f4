/*
 * Drives the logged-in landing screen: it reads the current user and wallet through userSupervisor
 * callbacks, calls providers inside viewModelScope, and posts one-shot LiveDataEvents that the UI
 * turns into popups, navigation or a location request. Several steps are handed to helper handlers
 * that receive this view model, so they can reach its internal providers, events and methods. The
 * rating, reported-users and offer-wall observers are each held as a cancel lambda. pause invokes
 * and clears these lambdas, stops the match presenter and sets shouldReObserve, and resume then
 * registers the same four observers again. Once-per-user and once-per-device decisions are
 * remembered in the default shared preferences.
 */
package co.tortano.langmate.loggedIn

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.preference.PreferenceManager
import co.tortano.langmate.Admin_Old.Helper_Admin
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.LoginMessage
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.AppReviewTriggerType
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.managers.WalletManagerInterface
import co.tortano.langmate.data.providers.AnnouncementsProviderInterface
import co.tortano.langmate.data.providers.ChatsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderObserverInterface
import co.tortano.langmate.data.providers.LocationProviderInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.ReportsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.utils.popup.gotMatch.GotMatchPresenter
import co.tortano.langmate.utils.popup.gotMatch.GotMatchPresenterObserverInterface
import co.tortano.langmate.utils.views.TabView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import co.tortano.langmate.loggedIn.walletLoad as loadWalletAndPopups

/**
 * Also registers itself as the observer of the match presenter, so the presenter calls show, and
 * as a friends observer, which calls receivedNotification.
 */
class LandingViewModelImpl (
    internal val loginManager: LoginManagerInterface,
    internal val userSupervisor: CurrentUserSupervisorInterface,
    internal val locationProvider: LocationProviderInterface,
    internal val dataProvider: DataProviderInterface,
    internal val chatsProvider: ChatsProviderInterface,
    internal val reportsProvider: ReportsProviderInterface,
    private val announcementsProvider: AnnouncementsProviderInterface,
    private val gotMatchPresenter: GotMatchPresenter,
    private val notificationsProvider: NotificationsProviderInterface,
    private val friendsProvider: FriendsProviderInterface
): LandingViewModel(), GotMatchPresenterObserverInterface, FriendsProviderObserverInterface, KoinComponent {

    /**
     * Cancel lambda returned by observeOfferWallData. It is null when no offer-wall observation is
     * active, and removeOfferWallObserver invokes it and resets it to null.
     */
    private var observingOfferWall: (() -> Unit)? = null

    private var observingRating: (() -> Unit)? = null

    /**
     * Cancel lambda for the reported-users observation. removeReportedUsersObserver invokes it and
     * resets it to null.
     */
    internal var observingReportedUsers: (() -> Unit)? = null

    /**
     * Stays false until the first pause. Until then resume does nothing, and the observers are
     * registered only through the other entry points.
     */
    private var shouldReObserve = false

    /**
     * Set only by permissionUpdated, and only to true, after a location has been obtained. Nothing
     * here ever posts false.
     */
    internal val isLocationAccessGranted = MutableLiveData<Boolean>()
    override fun isLocationAccessGranted() = isLocationAccessGranted

    /**
     * The login message is fetched first, and a successful result goes to
     * TabsLoadedMessageHandler. The location request is posted afterwards in the same coroutine,
     * whether or not the message call succeeded.
     */
    override fun tabsLoaded() {
        viewModelScope.launch {
            announcementsProvider
                .loginMessage()
                .successSuspend {
                    TabsLoadedMessageHandler(this@LandingViewModelImpl).handle(it)
                }

            requestLocationEvent.postEvent(Unit)


        }
    }

    /**
     * The import alias is needed because a plain walletLoad() call in this body would resolve to
     * this member and recurse. The alias reaches the package-level function instead. That work
     * runs only once userSupervisor reports the wallet is available.
     */
    internal fun walletLoad() {
        userSupervisor.waitWalletInLowNetwork {
            viewModelScope.launch {
                loadWalletAndPopups()
            }
        }
    }

    /**
     * Each banned-state change reported by userSupervisor triggers a reload of the current user
     * from the data provider.
     */
    internal fun observeBanned() {
        userSupervisor.observeBanned {
            reloadBannedUser()
        }
    }

    /**
     * Does nothing when no user is loaded. Otherwise it fetches the user's data by id with the
     * second argument true. It pushes a rebuilt User into userSupervisor only on Result.Success
     * and only if the construction yields a user. Failures are silently ignored.
     */
    internal fun reloadBannedUser() {
        userSupervisor
            .user
            .value
            ?.let {
                viewModelScope.launch {
                    val result = dataProvider.userData(it.id, true)

                    if (result is Result.Success) {
                        User(result.valueData)?.let { user ->
                            userSupervisor.reloadUser(user)
                        }
                    }
                }
            }
    }

    /**
     * The preference set holds user ids for which the check has already run on this device. The id
     * is added even when shouldDisplayMyBasicBanner is false, so each user is evaluated at most
     * once per install.
     */
    internal fun showMyBasicBanner() {
        userSupervisor
            .userResult
            .success {
                val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

                val bannerShownIds = prefs
                    .getStringSet("show_my_basic_banner", null) ?: mutableSetOf()

                if (!bannerShownIds.contains(it.id)) {
                    if (it.shouldDisplayMyBasicBanner) {
                        showMyBasicPopupEvent.postEvent(Unit)
                    }

                    bannerShownIds.add(it.id)

                    prefs.edit().putStringSet(
                        "show_my_basic_banner",
                        bannerShownIds
                    ).apply()
                }
            }
    }

    /**
     * Only for wallets without VIP access. Within the first 48 hours it posts the moment the
     * window ends, which is registrationDate plus 172,800,000 ms. For example, a registration at
     * 1,000 ms posts a Date of 172,801,000 ms. Beyond 48 hours it posts the start-track popup
     * instead. If neither promotion flag is set, nothing is posted.
     */
    internal fun checkPromotion() {
        userSupervisor
            .waitWalletInLowNetwork {
                userSupervisor.walletResult.success {
                    if (!it.canUseVip) {
                        userSupervisor.getUserInLowNetwork {
                            if (it.promotion.isWithin48Hours){
                                wait48HoursEvent.postEvent(Date(it.registrationDate.time + (1000 * 60 * 60 * 48).toLong()))
                            } else if (it.promotion.isBeyond48Hours) {
                                startTrackPopupEvent.postEvent(Unit)
                            }
                        }
                    }
                }
            }
    }

    internal fun checkSlideUp() {}

    private fun showSlideUpIfDue() {
        userSupervisor
            .walletResult
            .success {
                if (!it.canUseVip) {
                    userSupervisor
                        .getUserInLowNetwork {
                            val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
                            val lastSlideUpTime = prefs.getLong("last_slide_up_time", it.registrationDate.time)
                            val now = System.currentTimeMillis()
                            // after 48 hours
                            if (now - lastSlideUpTime > (1000 * 60 * 60 * 24 * 2) ){
                                showSlideUpEvent.postEvent(Unit)
                                prefs.edit().putLong("last_slide_up_time", now).apply()
                            }
                        }
                }
            }
    }

    /**
     * Runs with the current user and does two things. It refreshes the friend-limit count and then
     * registers this object with the match presenter, which later calls show or is stopped by
     * pause.
     */
    internal fun observePopups() {
        userSupervisor
            .getUserInLowNetwork {
                observeAllChatSent(it)
                gotMatchPresenter.observeAndShow(it, this)
            }
    }

    /**
     * The observation is started inside a coroutine because observeAllRating is a suspend
     * function.
     */
    internal fun observeRating() {
        userSupervisor
            .getUserInLowNetwork {
                viewModelScope.launch {
                    observeAllRating(it)
                }
            }
    }

    /**
     * The progress popup is hidden for every failure, including RewardAlreadyEarned, which then
     * shows nothing else. Login and account-validity failures force a logout. A ban shows the
     * banned-user popup with the user carried by the failure. All other failures show their
     * reason, or a fixed fallback text when the reason is null.
     */
    internal fun handleError(error: Result.Failure<*>) {
        hideProgressPopupEvent.postEvent(Unit)
        when (error) {
            is Result.Failure.RewardAlreadyEarned -> return
            is Result.Failure.LoginError,
            is Result.Failure.AccountNotValid -> {
                emergencyLogout()
            }
            is Result.Failure.UserBanned -> {
                showUserBannedPopupEvent.postEvent(error.user)
            }
            else -> {
                showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
            }
        }
    }

    /**
     * Runs only while MainApplication has a current activity. It passes the user's rating count to
     * the in-app review check. It then hands the activity, the wallet's VIP flag, the user id,
     * nationality and country of residence to Helper_Admin.banUserByCountry.
     */
    internal fun thingsToRemove(walletManager: WalletManagerInterface) {
        (MainApplication.currentActivity).let { activity ->
            if (activity != null) {
                userSupervisor
                    .getUserInLowNetwork {
                    checkRateToCallInAppReview(it.rating.ratingsCount)

                    val myHelper = Helper_Admin()
                    myHelper.banUserByCountry(
                        activity,
                        walletManager.wallet.canUseVip,
                        it.id,
                        it.nationality.toString(),
                        it.countryOfResidence.toString()
                    )
                }
            }
        }
    }

    /**
     * Each threshold is tracked by its own preference flag, so each review trigger fires at most
     * once per install. For example, 5 ratings posts HAS_2_RATINGS once, and a later count of 12
     * still posts HAS_10_RATINGS. Counts of 0 or 1 post nothing.
     */
    private fun checkRateToCallInAppReview(ratingsCount: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        if (ratingsCount in 2..9) {
            if (!prefs.getBoolean("InAppReviewRateCount2", false)) {
                inAppReviewEvent.postEvent(AppReviewTriggerType.HAS_2_RATINGS)
                prefs.edit().putBoolean("InAppReviewRateCount2", true).apply()
            }
        } else if (ratingsCount > 9) {
            if (!prefs.getBoolean("InAppReviewRateCount10", false)) {
                inAppReviewEvent.postEvent(AppReviewTriggerType.HAS_10_RATINGS)
                prefs.edit().putBoolean("InAppReviewRateCount10", true).apply()
            }
        }
    }


    /**
     * On a successful logout it restarts at StartupActivity. NEW_TASK is required because the
     * activity is started from the application context, and CLEAR_TASK removes the existing back
     * stack. A failed logout is routed back through handleError.
     */
    private fun emergencyLogout() {
        viewModelScope.launch {
            loginManager.logOut()
                .success {
                    val intent = Intent(MainApplication.context, StartupActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    MainApplication.context.startActivity(intent)
                }.failure {
                    handleError(it)
                }
        }
    }

    /**
     * Acts only when shouldObserveFriendLimitation succeeds with true. The cached JSON maps user
     * ids to epoch milliseconds and defaults to an empty map. The start date for the friend count
     * is this user's cached value, falling back to their registration time.
     */
    private fun observeAllChatSent(user: User){
        userSupervisor
            .shouldObserveFriendLimitation()
            .success {
                if (it) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

                    val friendLimitsDateCache = Gson().fromJson<HashMap<String, Long>>(
                        prefs.getString("cache_friendLimitsDate", "{}"),
                        object : TypeToken<HashMap<String, Long>>() {}.type
                    )

                    val latestDateForCondition = (friendLimitsDateCache[user.id] ?: user.registrationDate.time)

                    userSupervisor
                        .updateTotalFriendCount(
                            Date(latestDateForCondition)
                        )
                }
            }
    }

    /**
     * Stores the cancel lambda so removeAllRatingObserver can stop the observation. Each rating
     * update launches a coroutine that first processes the reward for that user id and rating,
     * then rechecks the rating data.
     */
    internal suspend fun observeAllRating(user: User) {
        observingRating = dataProvider
            .observeMyRating(user.id) { userId, rating ->
                viewModelScope.launch {
                    observeAllRatingReward(userId, rating)
                    recheckRatingData()
                }
            }
    }

    /**
     * Acts only while the user's rating does not have isNewStarUpdated set. RatingRecheckHandler
     * runs first, then the user is reloaded so the updated rating state reaches userSupervisor.
     */
    internal fun recheckRatingData() {
        userSupervisor
            .getUserInLowNetwork { user ->
                if (!user.rating.isNewStarUpdated) {
                    viewModelScope.launch {
                        RatingRecheckHandler(this@LandingViewModelImpl).handle()
                        reloadBannedUser()
                    }
                }
            }
    }

    /**
     * Invoking the stored lambda stops the provider's rating observation. Clearing it afterwards
     * makes a second call a no-op.
     */
    private fun removeAllRatingObserver() {
        observingRating?.invoke()
        observingRating = null
    }

    /**
     * Each event is a one-shot LiveData wrapper for the UI to observe. Most are posted with
     * postEvent, while moveToBasic posts a LiveEvent on presentChatEvent directly.
     */
    override val requestLocationEvent = LiveDataEvent<Unit>()

    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val showErrorPopupEvent = LiveDataEvent<String>()
    override val showDailyLoginRewardPopupEvent = LiveDataEvent<Int>()
    override val showRatingReceivedRewardPopupEvent = LiveDataEvent<Pair<Int, Int>>()
    override val showUserBannedPopupEvent = LiveDataEvent<User>()
    override val showLoginMessagePopupEvent = LiveDataEvent<LoginMessage>()
    override val showAdRewardPopupEvent = LiveDataEvent<Int>()
    override val showMatchedPopupEvent = LiveDataEvent<Pair<User, User>>()
    override val showOnboardingPopupEvent = LiveDataEvent<TabView.Type>()
    override val showMyBasicPopupEvent = LiveDataEvent<Unit>()
    override val showBuySmilesPopupEvent = LiveDataEvent<Boolean>()
    override val inAppReviewEvent = LiveDataEvent<AppReviewTriggerType>()
    override val startTrackPopupEvent = LiveDataEvent<Unit>()
    override val wait48HoursEvent = LiveDataEvent<Date>()
    override val showSlideUpEvent = LiveDataEvent<Unit>()
    override val showWarningReportPopupEvent = LiveDataEvent<Unit>()
    override val showOfferWallPopupEvent = LiveDataEvent<Int>()
    override val presentChatEvent = LiveDataEvent<NavDirections>()

    /**
     * Registration happens at construction, so friend callbacks can arrive before any tab or
     * resume call.
     */
    init {
        friendsProvider.addObserver(this)
    }

    override fun receivedActiveChatFriends() {}

    override fun receivedInactiveChatFriends() {}

    override fun receivedAllFriends() {}

    override fun receivedLikedMeUsers() {}

    /**
     * The notification is processed first. observePopups then runs again, which refreshes the
     * friend-limit count and re-registers the match presenter observer.
     */
    override fun receivedNotification(notification: Notification) {
        viewModelScope.launch {
            NotificationReceiver(this@LandingViewModelImpl, notification).receive()
            observePopups()
        }
    }

    /**
     * Posts whether the wallet is Plus premium, so the buy popup can vary by tier. Nothing is
     * posted if the wallet manager result is not a success.
     */
    override fun coinsPressed() {
        userSupervisor
            .walletManager
            .success {
                showBuySmilesPopupEvent.postEvent(
                    it.wallet.isPlusPremium
                )
            }
    }

    /**
     * A denied permission does nothing. When granted, the flag turns true and
     * LocationPermissionHandler runs only if the current location is obtained. A failed lookup
     * leaves both untouched.
     */
    override fun permissionUpdated(isGranted: Boolean) {
        if (!isGranted) {
            return
        }

        viewModelScope.launch {
            locationProvider
                .currentLocation()
                .successSuspend {
                    isLocationAccessGranted.postValue(true)
                    LocationPermissionHandler(this@LandingViewModelImpl).handle(it)
                }
        }
    }

    /**
     * Starts the lookup sequence at attempt 1, which the retry limit in attemptShowChat counts
     * from.
     */
    override fun showChat(user: User, otherUser: User) {
        viewModelScope.launch {
            attemptShowChat(
                user = user,
                otherUser = otherUser,
                attempt = 1
            )
        }
    }

    internal suspend fun attemptShowChat(
        user: User,
        otherUser: User,
        attempt: Int
    ) {
        // On success the progress popup is hidden before the navigation to the chat screen is
        // posted, carrying the chat and both users.
        chatsProvider
            .chat(otherUser.id)
            .success {
                hideProgressPopupEvent.postEvent(Unit)

                presentChatEvent.postEvent(
                    LandingFragmentDirections.actionChat(
                        chat = it,
                        currentUser = user,
                        otherUser = otherUser
                    )
                )
            }
            .failure {
                // attempt starts at 1, so the chat lookup runs at most 4 times, half a second
                // apart. After the last failure only the progress popup is hidden and no error
                // is posted.
                if (attempt < 4) {
                    viewModelScope.launch {
                        attemptShowChatRetry(user, otherUser, attempt)
                    }
                } else {
                    hideProgressPopupEvent.postEvent(Unit)
                }
            }
    }

    /**
     * Called by the match presenter. Banned matched users are ignored. Otherwise the popup gets
     * the pair (current user, matched user).
     */
    override fun show(matchedUser: User) {
        if (!matchedUser.isBanned) {
            userSupervisor
                .getUserInLowNetwork {
                    showMatchedPopupEvent
                        .postEvent(
                            Pair(
                                it,
                                matchedUser
                            )
                        )
                }
        }
    }

    /**
     * Applies only to male users. With the promotion enabled, the "6h" and "20h" local
     * notifications are unsubscribed. Without it, the same two are registered, both keyed to the
     * registration date.
     */
    override fun registerLocalNotification() {
        userSupervisor
            .getUserInLowNetwork {
                if (it.gender == Gender.Male) {
                    if (it.promotion.isPromotionEnabled) {
                        notificationsProvider.unsubscribe(it.registrationDate, "6h", 6, null)
                        notificationsProvider.unsubscribe(it.registrationDate, "20h", 20, null)
                    } else {
                        notificationsProvider.registerLocalNotification(it.registrationDate, "6h", 6, null)
                        notificationsProvider.registerLocalNotification(it.registrationDate, "20h", 20, null)
                    }
                }
            }
    }

    /**
     * The onboarding popup for a tab is posted only while userSupervisor reports that tab as not
     * yet viewed.
     */
    override fun checkOnboardingTab(tab: TabView.Type) {
        if (!userSupervisor.isViewed(tab)) {
            showOnboardingPopupEvent.postEvent(tab)
        }
    }

    /**
     * Re-registers the same four observations that pause removes, in the order popups, rating,
     * reported users, offer wall.
     */
    override fun resume() {
        if (shouldReObserve) {
            observePopups()
            observeRating()
            observeReportedUsers()
            observeOfferWall()
        }
    }

    /**
     * Sets the flag before removing anything so the next resume restores all four observations.
     */
    override fun pause() {
        shouldReObserve = true
        gotMatchPresenter.removeObserver()
        removeAllRatingObserver()
        removeReportedUsersObserver()
        removeOfferWallObserver()
    }

    /**
     * Navigates to the user's own profile with isAddingYourTags set. It posts on presentChatEvent,
     * even though the destination is not a chat.
     */
    override fun moveToBasic() {
        userSupervisor.userResult.success {
            val navDirection = LandingFragmentDirections.actionMyPageMyProfile(
                user = it,
                isAddingYourTags = true
            )

            presentChatEvent.postValue(LiveEvent(navDirection))
        }
    }

    override fun forceMatch(user: User) {
        gotMatchPresenter.forceMatch(user)
    }

    /**
     * Only the first call is recorded. Later calls keep the original timestamp because the key
     * already exists.
     */
    override fun updateMyPageView() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

        if (!prefs.contains("new_smile_my_page_date")) {
            prefs.edit().putLong("new_smile_my_page_date", System.currentTimeMillis()).apply()
        }
    }

    /**
     * Users already in the stored warning set are skipped without starting an observer. Otherwise
     * the set and preferences are handed to ReportedUsersWarningObserver.
     */
    internal fun observeReportedUsers() {
        userSupervisor
            .getUserInLowNetwork {
                val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
                var shown = prefs
                    .getStringSet("warning_report_shown_users", mutableSetOf()) ?: mutableSetOf()

                if (shown.contains(it.id)) {
                    return@getUserInLowNetwork
                }

                viewModelScope.launch {
                    ReportedUsersWarningObserver(this@LandingViewModelImpl, it, shown, prefs).observe()
                }
            }
    }

    internal fun removeReportedUsersObserver() {
        observingReportedUsers?.invoke()
        observingReportedUsers = null
    }

    private fun removeOfferWallObserver() {
        observingOfferWall?.invoke()
        observingOfferWall = null
    }

    /**
     * The returned cancel lambda is kept for removeOfferWallObserver. Each successful emission is
     * handled in its own coroutine.
     */
    internal fun observeOfferWall() {
        userSupervisor
            .getUserInLowNetwork { user ->
                observingOfferWall = dataProvider
                    .observeOfferWallData(user.id) {
                        it.success { list ->
                            viewModelScope.launch {
                                // An empty list posts nothing. Each entry posts its smiles reward.
                                if (list.isNotEmpty()) {
                                    // The cast is unchecked because of type erasure. The element
                                    // types are not verified at runtime, so a mismatched entry
                                    // fails only when observeOfferWallRewards reads it.
                                    @Suppress("UNCHECKED_CAST")
                                    observeOfferWallRewards(list as List<Map<String, Any>>)
                                }
                            }
                        }
                    }
            }
    }
}
