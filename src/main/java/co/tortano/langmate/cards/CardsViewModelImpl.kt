/*
 * Runs a card deck of other users for the current user and turns the deck's actions into wallet
 * checks, LiveData state and one-shot UI events. When the supervised user's filter changes, the
 * deck is rebuilt into cachedUsers and published through users; hiding or rewinding a card edits
 * that list and posts it again. A swipe first passes checkSwipe, which locks further swipes and
 * posts swipeEvent when coins allow; likeSelected and dislikeSelected then start a one-second
 * cooldown and charge through likeOrDislike. checkShowAd counts swipes for users who are not plus
 * premium and decides when to preload an interstitial ad, show it or post a no-ads notice. The
 * user and wallet observers added in init must be removed in onCleared.
 */
package co.tortano.langmate.cards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.AdmobManagerInterface
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.CardsProviderInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import java.util.ConcurrentModificationException
import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Every action reads the current user, user manager and wallet manager through userSupervisor as
 * Result values, so each one checks for success before acting.
 */
class CardsViewModelImpl(
    internal val userSupervisor: CurrentUserSupervisorInterface,
    internal val cardsProvider: CardsProviderInterface,
    internal val notificationsProvider: NotificationsProviderInterface,
    internal val admobManager: AdmobManagerInterface,
    internal val viewedManager: ViewedManagerInterface
) : CardsViewModel() {

    override val coinsAmount: MutableLiveData<Long> = MutableLiveData()

    override val users: MutableLiveData<List<User>> = MutableLiveData()

    override val isRewindEnabled: MutableLiveData<Boolean> = MutableLiveData()

    override val isLoadingVisible: MutableLiveData<Boolean> = MutableLiveData()

    override val isSwipeCooldownActive: MutableLiveData<Boolean> = MutableLiveData()

    override val viewedUser: MutableLiveData<User> = MutableLiveData()

    override val rewindUserEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showEmptyViewEvent: LiveDataEvent<Boolean> = LiveDataEvent()

    override val showInterstitialAdsEvent: LiveDataEvent<InterstitialAd> = LiveDataEvent()

    override val showNoAdsEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()

    override val showFilterPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showBoostPopupEvent: LiveDataEvent<Product> = LiveDataEvent()

    override val showBoostInProgressPopupEvent: LiveDataEvent<Date> = LiveDataEvent()

    override val showBoostSuccessfulPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showProfilePopupEvent: LiveDataEvent<User> = LiveDataEvent()

    override val showBuySmilePopupEvent: LiveDataEvent<Boolean> = LiveDataEvent()

    override val showBuyVipPopupEvent: LiveDataEvent<Boolean> = LiveDataEvent()

    override val showOutOfCoinPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val swipeEvent: LiveDataEvent<Boolean> = LiveDataEvent()

    /**
     * The deck itself; reloadCachedUsers posts this list object rather than a copy, so later edits
     * change the list that observers of users already hold.
     */
    internal val cachedUsers: MutableList<User> = mutableListOf()

    /**
     * Users passed over since the last reload; rewindPressed reads its last element, so it must
     * hold at least one user when a rewind succeeds.
     */
    internal val dislikeUsers: MutableList<User> = mutableListOf()

    override val showNotiPermissionPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override var currentFilter: Filter? = null

    /**
     * Kept so a new swipe can cancel a running cooldown and restart the full second.
     */
    private var swipeCooldownJob: Job? = null
    /**
     * Swipes counted by checkShowAd since the last ad, no-ads notice or ban change.
     */
    private var cardSwiped = 0
    /**
     * Step of the ad cycle, starting at 1: at 3 the fifth swipe posts the no-ads notice, at 4 an
     * ad comes after 10 swipes instead of 18, and after that ad it wraps to 0.
     */
    private var noAdsSwiped = 1
    /**
     * Last ban flag checkShowAd saw; a change resets both swipe counters to 0.
     */
    private var currentBanned = false
    /**
     * Non-null means an ad is ready, so preloadInterstitialAd does nothing; resetAds clears it
     * once the ad is dismissed or fails to show.
     */
    internal var interstitialAd: InterstitialAd? = null
    /**
     * Set by checkSwipe; cleared by likeOrDislike, a failed coin check, a missing user or a failed
     * filter save.
     */
    internal var isSwipeProcessing = false
    /**
     * Both observers are held so onCleared can remove the same instances; observeForever is not
     * tied to a lifecycle, so they stay registered until removed.
     */
    private var userObserver: Observer<User>? = null
    private var walletObserver: Observer<Wallet>? = null

    init {
        // Refetches only when the filter differs by equality: the first user with a non-null
        // filter triggers a fetch because currentFilter starts null, while a user with a null
        // filter does not, and repeated emissions with an equal filter leave the deck alone.
        userObserver = Observer { user ->
            if (currentFilter != user.filter) {
                currentFilter = user.filter
                fetchUsers()
            }
        }
        // observeForever also delivers the value already held, so a user loaded before this view
        // model exists still starts the first fetch.
        userSupervisor.user.observeForever(userObserver!!)

        walletObserver = Observer { wallet ->
            coinsAmount.postValue(wallet.balance)
        }
        userSupervisor.wallet.observeForever(walletObserver!!)
    }

    /**
     * Without these removals the supervisor's LiveData would keep calling into a cleared view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        userObserver?.let { userSupervisor.user.removeObserver(it) }
        walletObserver?.let { userSupervisor.wallet.removeObserver(it) }
    }

    private fun checkNotiPermission() {
        // Only a successful user result with the first-ask flag posts the popup; a failed result
        // posts nothing.
        userSupervisor.userResult.success {
            if (it.checkFirstTimeAskNotiPermission) {
                showNotiPermissionPopupEvent.postEvent(Unit)
            }
        }
    }

    /**
     * Both lists are cleared before the new pages arrive, so a card disliked before a reload can
     * no longer be rewound, and rewind is disabled to match.
     */
    internal fun fetchUsers() {
        viewModelScope.launch {
            cachedUsers.clear()
            dislikeUsers.clear()
            isLoadingVisible.postValue(true)
            isRewindEnabled.postValue(false)
            // Shared accumulator handed to fetchUsersPage with a flag ref that starts as true.
            val usersPage = arrayListOf<User>()
            userSupervisor.userManager
                .successSuspend { userManager ->
                    // Pages arrive through fetchUsersPage's callbacks, which fill cachedUsers, hide
                    // the loading view and post the empty view event.
                    fetchUsersPage(userManager, usersPage, Ref.BooleanRef().apply { element = true })
                }
        }
    }

    private fun likeOrDislike(user: User, isLike: Boolean) {
        viewModelScope.launch {
            userSupervisor.userResult
                .successSuspend {
                    // Charges the wallet, then updates the deck, rewind and swipe lock and marks
                    // the card user as viewed (and liked).
                    handleUserLikeWallet(it, this@launch, isLike, user)
                }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so setting value here is allowed; a cancelled
     * earlier job never reaches its reset, and the new job sets true again and clears it a second
     * later.
     */
    private fun startSwipeCooldown() {
        swipeCooldownJob?.cancel()
        swipeCooldownJob = viewModelScope.launch {
            isSwipeCooldownActive.value = true
            delay(SWIPE_COOLDOWN_MS)
            isSwipeCooldownActive.value = false
        }
    }

    /**
     * Hides any progress popup first, so callers that showed one need not hide it; PremiumRequired
     * posts false here, while rewindPressed posts true for the same failure, and failures without
     * a reason get a fixed fallback text.
     */
    internal fun handleError(error: Result.Failure<*>) {
        hideProgressPopupEvent.postEvent(Unit)
        when (error) {
            is Result.Failure.PremiumRequired -> showBuyVipPopupEvent.postEvent(false)
            is Result.Failure.InsufficientCoins -> {
                outOfCoin()
            }
            else -> showErrorPopupEvent.postEvent(with(error) { failureReason ?: "An unknown error occurred" })
        }
    }

    private fun outOfCoin() {
        showOutOfCoinPopupEvent.postEvent(Unit)
    }

    /**
     * Drops the local ad and tells the manager to discard its copy, so the next preload loads a
     * fresh one.
     */
    private fun resetAds() {
        interstitialAd = null
        admobManager.invalidateInterstitialAd()
    }

    /**
     * The early return stops a second load while an ad is ready; whether anything loads is left to
     * shouldLoadInterstitialAds.
     */
    private fun preloadInterstitialAd() {
        if (interstitialAd != null) {
            return
        }
        viewModelScope.launch {
            userSupervisor.shouldLoadInterstitialAds()
                .successSuspend { shouldLoad ->
                    loadInterstitialAd(shouldLoad)
                }
        }
    }

    /**
     * Does nothing when no ad is ready; checkShowAd still resets its counter, so that cycle passes
     * without an ad.
     */
    private fun showAds() {
        interstitialAd?.apply {
            // The callback is attached before the ad is posted, so both dismissal and a failed
            // show clear the ad.
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    resetAds()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    resetAds()
                }
            }
            showInterstitialAdsEvent.postEvent(this)
        }
    }

    override fun reloadCachedUsers() {
        users.postValue(cachedUsers)
    }

    /**
     * Only a loaded wallet manager opens the popup, passing whether the wallet is plus premium; a
     * failure is ignored.
     */
    override fun coinsPressed() {
        userSupervisor.walletManager.success {
            showBuySmilePopupEvent.postEvent(it.wallet.isPlusPremium)
        }
    }

    override fun filterPressed() {
        EventsManager.getInstance().cardTapFilter()
        showFilterPopupEvent.postEvent(Unit)
    }

    /**
     * On failure the swipe lock is also released, so a swipe left pending when the filter changes
     * cannot block later swipes.
     */
    override fun selectedFilter(filter: Filter) {
        viewModelScope.launch {
            userSupervisor.userManager
                .successSuspend { userManager ->
                    selectFilter(userManager, filter)
                }.failure { failure ->
                    handleError(failure)
                    isSwipeProcessing = false
                }
        }
    }

    /**
     * The long when only re-creates each wallet manager failure as a Result<Unit>, keeping its
     * data, so success and failure share one handling path.
     */
    override fun rewindPressed() {
        EventsManager.getInstance().cardRewindTap()
        viewModelScope.launch {
            // Use the rewind only when the wallet manager is available, otherwise pass its failure on
            val result: Result<Unit> = when (val walletManager = userSupervisor.walletManager) {
                is Result.Success -> walletManager.valueData.useRewind()
                is Result.Failure.Unknown -> Result.Failure.Unknown(walletManager.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(walletManager.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(walletManager.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(walletManager.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(walletManager.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            // Example: with dislikeUsers [A, B], B goes back to the top of the deck and the list
            // is emptied, so only one card can be rewound until the next dislike; PremiumRequired
            // asks for VIP with true instead of the false used by handleError.
            result
                .success {
                    isRewindEnabled.postValue(false)
                    rewindUserEvent.postEvent(Unit)
                    cachedUsers.add(0, dislikeUsers.last())
                    dislikeUsers.clear()
                    reloadCachedUsers()
                }.failure { failure ->
                    when (failure) {
                        is Result.Failure.PremiumRequired -> showBuyVipPopupEvent.postEvent(true)
                        else -> handleError(failure)
                    }
                }
        }
    }

    /**
     * Analytics are logged before the popup and wallet lookup, so taps are counted even when the
     * wallet manager has failed.
     */
    override fun boostPressed() {
        EventsManager.getInstance().boostTaped()
        // Hidden by handleBoostWallet, or by handleError on any failure.
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {
            userSupervisor.walletManager.successSuspend { walletManager->
                handleBoostWallet(walletManager)
            }.failure { failure ->
                handleError(failure)
            }
        }
    }

    /**
     * A loaded wallet manager runs the purchase and handles its own result inside the first
     * branch; the other branches carry the wallet manager failure to the handler at the end.
     */
    override fun purchaseBoost(product: Product) {
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {
            // Buy only when the wallet manager is available, otherwise pass its failure on
            val result: Result<Unit> = when (val walletManagerResult = userSupervisor.walletManager) {
                is Result.Success -> {
                    val walletManager = walletManagerResult.valueData
                    walletManager.buyProduct(product)
                        .success {
                            hideProgressPopupEvent.postEvent(Unit)
                            // The expiration date is read after buyProduct succeeds, so the popup
                            // shows the wallet state following the purchase.
                            showBoostInProgressPopupEvent.postEvent(walletManager.wallet.boostExpirationDate)
                        }
                        .failure { failure ->
                            handleError(failure)
                        }
                }
                is Result.Failure.Unknown -> Result.Failure.Unknown(walletManagerResult.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(walletManagerResult.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(walletManagerResult.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(walletManagerResult.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(walletManagerResult.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            result
                .failure {failure ->
                    handleError(failure)
                }
        }
    }

    override fun boostFinished() {
        showBoostSuccessfulPopupEvent.postEvent(Unit)
    }

    /**
     * Only opens the profile popup; the deck is not changed.
     */
    override fun selectedUser(user: User) {
        showProfilePopupEvent.postEvent(user)
    }

    /**
     * The cooldown starts before the charge so a second swipe is refused at once; only likes check
     * the notification permission.
     */
    override fun likeSelected(user: User) {
        startSwipeCooldown()
        EventsManager.getInstance().likedCard()
        checkNotiPermission()
        likeOrDislike(user, true)
    }

    /**
     * Same order as likeSelected but without the notification check.
     */
    override fun dislikeSelected(user: User) {
        startSwipeCooldown()
        EventsManager.getInstance().dislikedCard()
        likeOrDislike(user, false)
    }

    /**
     * A report is handled here only by dropping the card from the local deck.
     */
    override fun reportSelected(user: User) {
        hideUserSelected(user)
    }

    /**
     * Up to three attempts: a ConcurrentModificationException while the deck is edited waits 500
     * ms and tries again, and the third one is rethrown; an id not in the deck changes nothing.
     */
    override fun hideUserSelected(user: User) {
        viewModelScope.launch {
            // Attempt to remove the user
            var attempt = 0
            while (attempt < 3) {
                try {
                    val index = cachedUsers.indexOfFirst { it.id == user.id }
                    if(index >= 0) {
                        cachedUsers.removeAt(index)
                        // Removing the last card starts a new fetch instead of posting an empty
                        // deck.
                        if (cachedUsers.isEmpty()) {
                            fetchUsers()
                        } else {
                            reloadCachedUsers()
                        }
                    }

                    break
                } catch (e: ConcurrentModificationException) {
                    attempt++
                    if (attempt >= 3) throw e
                    delay(500)
                }
            }
        }
    }

    /**
     * A swipe is refused while the cooldown runs or another swipe is pending; the lock is set
     * before any check, and on success it stays set until likeOrDislike clears it.
     */
    override fun checkSwipe(isLike: Boolean) {
        if (isSwipeCooldownActive.value != true && !isSwipeProcessing) {
            isSwipeProcessing = true
            // Likes always check CARDS_LIKE_DISLIKE_COST against the wallet; dislikes do so only
            // when the user has dislike cost enabled and otherwise pass straight through.
            userSupervisor.userResult.success { user ->
                // A dislike costs coins only when enabled for the user; wallet failures are passed on
                val result: Result<Unit> = when (val walletManager = userSupervisor.walletManager) {
                    is Result.Success ->
                        if (!isLike && !user.isDislikeCardCostSmileEnabled) Result.Success(Unit)
                        else walletManager.valueData.checkCanSpendCoins(Wallet.Amounts.CARDS_LIKE_DISLIKE_COST)
                    is Result.Failure.Unknown -> Result.Failure.Unknown(walletManager.failureReasonData)
                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(walletManager.intent)
                    is Result.Failure.LoginError -> Result.Failure.LoginError()
                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(walletManager.userId)
                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(walletManager.user)
                    is Result.Failure.BadWord -> Result.Failure.BadWord()
                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(walletManager.word)
                    is Result.Failure.BadImage -> Result.Failure.BadImage()
                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()
                }
                result
                    .success {
                        swipeEvent.postEvent(isLike)
                    }
                    .failure {
                        // Any failure here, including a failed wallet manager, releases the lock
                        // and shows the out-of-coin popup.
                        isSwipeProcessing = false
                        outOfCoin()
                    }
            }.failure {
                // Without a loaded user no swipe is checked, so the next one may try again.
                isSwipeProcessing = false
            }
        }
    }

    /**
     * Runs only when both the user manager and wallet manager are loaded; a failure of either
     * counts no swipe.
     */
    override fun checkShowAd() {
        userSupervisor.userManager
            .success { userManager ->
                userSupervisor.walletManager
                    .success { walletManager ->
                        val user = userManager.user
                        if (user.isBanned != currentBanned) {
                            currentBanned = user.isBanned
                            cardSwiped = 0
                            noAdsSwiped = 0
                        }

                        val offerExpirationDate = when {
                            user.isBanned -> null // Treat banned users like promotion expired.
                            else -> user.promotion.offerExpirationDate
                        }

                        // Banned users always see ads; others see them when they have no offer or
                        // the offer has expired.
                        val shouldShowAd =
                            user.isBanned ||
                                    offerExpirationDate == null ||
                                    offerExpirationDate.time < System.currentTimeMillis()

                        // Plus premium wallets never count swipes toward ads.
                        val shouldShowPopUp = !walletManager.wallet.isPlusPremium

                        if (shouldShowAd && shouldShowPopUp) {
                            // Example from noAdsSwiped 1: 18 swipes show an ad and step to 2;
                            // another 18 step to 3; then the fifth swipe posts no-ads and steps to
                            // 4; 10 more show an ad and wrap to 0; 18 after that return to 1.
                            val maxSwipeCount = if (noAdsSwiped == 4) 10 else 18
                            cardSwiped++

                            if (cardSwiped == maxSwipeCount - 8) {
                                preloadInterstitialAd()
                            }

                            // The no-ads notice comes only at step 3 and replaces that cycle's ad.
                            if (cardSwiped == 5 && noAdsSwiped == 3) {
                                cardSwiped = 0
                                ++noAdsSwiped

                                showNoAdsEvent.postEvent(Unit)
                            } else if (cardSwiped == maxSwipeCount) {
                                showAds()
                                cardSwiped = 0
                                noAdsSwiped = if(noAdsSwiped == 4) 0 else noAdsSwiped + 1
                            }
                        }
                    }
            }
    }

    companion object {
        /**
         * Length of the swipe cooldown in milliseconds.
         */
        private const val SWIPE_COOLDOWN_MS = 1000L
    }
}
