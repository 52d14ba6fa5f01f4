/*
 * Backs a friend list that can be filtered by learning and speaking language. It exposes a paged
 * flow of friend items and turns UI actions into one-shot popup, progress and navigation events.
 * The friends provider calls back into this class as an observer: it is registered in init and
 * removed in onCleared, and a full friend refresh invalidates the current paging source so the
 * list reloads. Best-friend toggles update local state and the provider caches at once. The server
 * call for a toggle is debounced per chat, using three maps that always gain and lose their
 * entries together.
 */
package co.tortano.langmate.myFriendFilter

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.preference.PreferenceManager

import co.tortano.langmate.R
import co.tortano.langmate.chat.paging.FriendPagingSource
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.managers.AppReviewManagerInterface
import co.tortano.langmate.data.managers.AppReviewTriggerType
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderObserverInterface
import co.tortano.langmate.loggedIn.LandingFragmentDirections

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class MyFriendFilterViewModelImpl(
    private val friendsProvider: FriendsProviderInterface,
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val appReviewManager: AppReviewManagerInterface
) : MyFriendFilterViewModel(), FriendsProviderObserverInterface, KoinComponent {

    /**
     * Holds the most recent source built by the Pager factory. It stays null until the first load.
     * The language setters and receivedAllFriends act on whichever source is current.
     */
    private var friendPagingSource: FriendPagingSource? = null

    /**
     * The language filters live here and start as Language.any. The overriding properties below
     * read from and write to these fields.
     */
    private var learn: Language = Language.any
    private var speak: Language = Language.any

    /**
     * These three maps are keyed by chat id and describe one burst of toggles. debounceJobs holds
     * the pending delayed job. debounceBaselines holds the best-friend value from before the first
     * toggle of the burst. debouncePendingValues holds the latest requested value.
     */
    private val debounceJobs   = mutableMapOf<String, Job>()
    private val debounceBaselines  = mutableMapOf<String, Boolean>()
    private val debouncePendingValues      = mutableMapOf<String, Boolean>()

    /**
     * Pages hold 50 items, and the next page loads when 2 items remain. The factory runs again
     * after every invalidation and reads the current language properties, so a rebuilt source
     * keeps the active filters. cachedIn scopes the cached pages to the ViewModel's lifetime.
     */
    override val friendFlow: Flow<PagingData<MyFriendFilterAdapter.Item>> = Pager(
        PagingConfig(pageSize = 50, prefetchDistance = 2)
    ) {
        FriendPagingSource(learningLanguage, speakingLanguage).also {
            friendPagingSource = it
        }
    }.flow.cachedIn(viewModelScope)


    /**
     * The getter always returns learn. The setter also pushes the value into the live paging
     * source, but it does not invalidate that source.
     */
    override var learningLanguage: Language = learn
        get() = this.learn
        set(value) {
            field = value
            this.learn = value
            friendPagingSource?.learningLanguage = value
        }

    /**
     * Works like learningLanguage, but for the speaking filter and its paging-source field.
     */
    override var speakingLanguage: Language = speak
        get() = this.speak
        set(value) {
            field = value
            this.speak = value
            friendPagingSource?.speakingLanguage = value
        }
    override val showErrorPopupEvent = LiveDataEvent<String>()

    override val showProfilePopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showReportUserPopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showBlockUserPopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showUnfriendPopupEvent: LiveDataEvent<Friend> = LiveDataEvent()
    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showReportSuccessfulPopupEvent = LiveDataEvent<Unit>()

    /**
     * The buffer of one lets tryEmit, called from non-suspending handlers, succeed while a
     * collector is still busy. With no replay, an emission that happens while nothing is
     * collecting is not kept.
     */
    override val showPickLearningLanguagePopupEvent = MutableSharedFlow<List<Language.NewLanguage>>(extraBufferCapacity = 1)
    override val showPickSpeakingLanguagePopupEvent = MutableSharedFlow<List<Language.NewLanguage>>(extraBufferCapacity = 1)

    override val presentChatEvent: LiveDataEvent<NavDirections> = LiveDataEvent()

    /**
     * When the selected language has the same code as Language.other, the label shows the "tap to
     * select" resource string instead of a name. speakName follows the same rule.
     */
    override val learnName: String
        get() = when {
            learningLanguage.code != Language.other.code -> {
                this.learningLanguage.toString()
            }

            else -> {
                MainApplication.context.getString(R.string.popup_filter_tap_select)
            }
        }
    override val speakName: String
        get() = when {
            speakingLanguage.code != Language.other.code -> {
                this.speakingLanguage.toString()
            }

            else -> {
                MainApplication.context.getString(R.string.popup_filter_tap_select)
            }
        }

    init {
        friendsProvider.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        friendsProvider.removeObserver(this)
    }

    /**
     * When the failure carries no reason, a fixed English fallback text is shown.
     */
    fun handleError(error: Result.Failure<*>) {
        this.showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
    }

    //region method accessed from UI
    private fun checkMatchesToCallInAppReview(friendsCount: Int) {
        // Flags in the default shared preferences make each review trigger fire at most once while
        // those flags persist. For example, a count of 15 checks only the 10-match flag, and a
        // count of 25 checks only the 20-match flag. Any count below 10 does nothing.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        when {
            friendsCount in 10..19 -> {
                val hasShownMatches10 = sharedPref.getBoolean("InAppReviewMatchesCount10", false)

                if (!hasShownMatches10) {
                    appReviewManager.showStoreReviewFlow(triggerType = AppReviewTriggerType.HAS_10_MATCHES)
                    sharedPref.edit().putBoolean("InAppReviewMatchesCount10", true).apply()
                }
            }

            friendsCount > 19 -> {
                val hasShownMatches20 = sharedPref.getBoolean("InAppReviewMatchesCount20", false)

                if (!hasShownMatches20) {
                    appReviewManager.showStoreReviewFlow(triggerType = AppReviewTriggerType.HAS_20_MATCHES)
                    sharedPref.edit().putBoolean("InAppReviewMatchesCount20", true).apply()
                }
            }
        }
    }

    override fun toggleBestFriend(friend: Friend, isBestFriend: Boolean) {
        // A friend without a chat is ignored silently, because every piece of debounce state is
        // keyed by the chat id.
        val chatId = friend.chat?.id ?: return
        // The baseline is recorded only on the first toggle of a burst. For example, toggling
        // false to true and then back to false within one second leaves baseline false and pending
        // false, so no server call is made.
        if (!debounceBaselines.containsKey(chatId)) {
            debounceBaselines[chatId] = friend.chat?.isBestFriend == true
        }
        debouncePendingValues[chatId] = isBestFriend
        // The local model and the provider caches change right away, so the UI reflects the toggle
        // before the server is contacted.
        friend.chat?.isBestFriend = isBestFriend
        friendsProvider.updateBestFriendInCaches(chatId, isBestFriend)
        if (isBestFriend) friendsProvider.addBestFriendToCache(friend)
        else friendsProvider.removeBestFriendFromCache(chatId)
        // Cancelling the previous job restarts the one-second window on every toggle.
        debounceJobs[chatId]?.cancel()
        // Debounced: the server is only updated when the final value differs from the value before the first toggle
        debounceJobs[chatId] = viewModelScope.launch {
            delay(1_000)
            val baseline = debounceBaselines[chatId]
            val pending = debouncePendingValues[chatId]
            if (baseline != null && pending != null && baseline != pending) {
                // The request goes through successSuspend on userManager with the latest pending
                // value for this friend's user id.
                userSupervisor.userManager.successSuspend { it.setBestFriend(friend.user.id, pending) }
            }
            // Clearing all three entries makes the next toggle begin a new burst with a fresh
            // baseline.
            debounceBaselines.remove(chatId)
            debouncePendingValues.remove(chatId)
            debounceJobs.remove(chatId)
        }
    }

    override fun selectedFriend(friend: Friend) {
        val chat = friend.chat

        // A friend with no chat cannot be opened, so a DataInconsistency error is shown instead.
        if (chat == null) {
            handleError(Result.Failure.DataInconsistency<Unit>())
            return
        }

        // Navigation is posted only if the current user result is a success. The directions carry
        // the chat, the current user and the friend's user.
        this.userSupervisor.userResult.success { currentUser ->
            val navDirections =
                LandingFragmentDirections.actionChat(chat, currentUser, friend.user)
            this.presentChatEvent.postEvent(navDirections)
        }
    }

    /**
     * Each menu handler logs an analytics tap and then posts the matching popup event with the
     * friend.
     */
    override fun showProfileMenuPressed(friend: Friend) {
        EventsManager.getInstance().friendslistShowProfileTap()
        this.showProfilePopupEvent.postEvent(friend)
    }

    override fun reportUserMenuPressed(friend: Friend) {
        EventsManager.getInstance().friendslistReportUserTap()
        this.showReportUserPopupEvent.postEvent(friend)
    }

    override fun blockUserMenuPressed(friend: Friend) {
        EventsManager.getInstance().friendslistUnfriendTap()
        this.showBlockUserPopupEvent.postEvent(friend)
    }

    override fun unfriendMenuPressed(friend: Friend) {
        EventsManager.getInstance().friendslistUnfriendTap()
        this.showUnfriendPopupEvent.postEvent(friend)
    }

    override fun sendUserReport(userReport: UserReport, friend: Friend) {
        this.showProgressPopupEvent.postEvent(Unit)

        // The user manager for the reported user comes from Koin, with friend.user as its
        // parameter. Because it is a delegated property, it is resolved on first access inside the
        // coroutine.
        val otherUserManager by inject<UserManagerInterface> { parametersOf(friend.user) }
        viewModelScope.launch {
            otherUserManager
                .report(userReport)
                .also {
                    // The progress popup is hidden before the result branches, so it closes on
                    // both success and failure.
                    this@MyFriendFilterViewModelImpl.hideProgressPopupEvent.postEvent(Unit)
                }
                .success {
                    this@MyFriendFilterViewModelImpl.showReportSuccessfulPopupEvent.postEvent(
                        Unit
                    )
                }.failure {
                    this@MyFriendFilterViewModelImpl.handleError(it)
                }
        }
    }

    override fun blockUser(user: User) {
        viewModelScope.launch {
            this@MyFriendFilterViewModelImpl.showProgressPopupEvent.postEvent(Unit)
            // The user manager result is turned into a Result<Unit>. On success it calls
            // blockUser. Each failure is rebuilt as the same failure type, carrying over its data
            // (reason, intent, user id, user or word). The when expression has no else branch, so
            // a new Failure subtype needs its own branch here.
            val result: Result<Unit> = when (val userManager = this@MyFriendFilterViewModelImpl.userSupervisor.userManager) {
                is Result.Success -> userManager.valueData.blockUser(user.id)
                is Result.Failure.Unknown -> Result.Failure.Unknown(userManager.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(userManager.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userManager.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(userManager.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(userManager.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            result
                .success {
                    // The progress popup is hidden on success and on failure. On failure, the
                    // error popup is posted as well.
                    this@MyFriendFilterViewModelImpl.hideProgressPopupEvent.postEvent(Unit)
                }.failure {
                    this@MyFriendFilterViewModelImpl.hideProgressPopupEvent.postEvent(Unit)
                    this@MyFriendFilterViewModelImpl.handleError(it)
                }

        }
    }

    override fun unfriend(friend: Friend) {
        // If the friend has no chat, the error is posted and the method returns without starting a
        // coroutine.
        val chat = friend.chat ?: return handleError(Result.Failure.DataInconsistency<Unit>())
        viewModelScope.launch {
            this@MyFriendFilterViewModelImpl.showProgressPopupEvent.postEvent(Unit)
            // unfriendUser is reached through mapResultSuspend on userManager, using the friend's
            // user and chat. The progress popup is then hidden no matter what the outcome is, and
            // only failures post an error.
            this@MyFriendFilterViewModelImpl.userSupervisor.userManager
                .mapResultSuspend { userManager -> userManager.unfriendUser(friend.user, chat) }
                .also { this@MyFriendFilterViewModelImpl.hideProgressPopupEvent.postEvent(Unit) }
                .failure { this@MyFriendFilterViewModelImpl.handleError(it) }
        }
    }
    //endregion

    // region Delegate functions
    override fun receivedAllFriends() {
        // Invalidating makes the Pager build a new source from the refreshed provider data with
        // the current filters. The review check then uses the size of the full chat cache as the
        // friend count.
        this.friendPagingSource?.invalidate()
        checkMatchesToCallInAppReview(this.friendsProvider.allChatCache.size)
    }
    // endregion

    override fun pickLearningLanguagePressed() {
        // Both pickers are offered the complete Language.allLanguages list, with no filtering
        // applied.
        this.showPickLearningLanguagePopupEvent.tryEmit(Language.allLanguages)
    }

    override fun pickSpeakingLanguagePressed() {
        this.showPickSpeakingLanguagePopupEvent.tryEmit(Language.allLanguages)
    }

    //region not needed methods of FriendsProviderObserverInterface
    override fun receivedActiveChatFriends() {
        // Not needed
    }

    override fun receivedInactiveChatFriends() {
        // Not needed
    }

    override fun receivedLikedMeUsers() {
        // Not needed
    }

    //endregion
}
