/*
 * Backs the My Page screen by copying the current user and wallet from the user supervisor into
 * LiveData fields the view observes, and by turning taps into one-shot popup and navigation
 * events. In init, forever-observers are registered on the supervisor's user and wallet streams,
 * and the instance registers itself with the friends provider. onCleared removes all three
 * registrations. Each user update also works out whether the My Page dot should show, from a
 * stored "tipSeen" flag and profile completion, and sends any change to the data provider. Ad
 * watching runs the rewarded ad through the wallet manager and sends failures to handleError,
 * which hides the progress popup before anything else.
 */
package co.tortano.langmate.myPage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.preference.PreferenceManager
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderObserverInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.loggedIn.LandingFragmentDirections
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import java.text.NumberFormat
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The user supervisor is where this class reads the user, the wallet, the wallet manager result
 * and the offer wall URL.
 */
class MyPageViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val dataProvider: DataProviderInterface,
    private val friendsProvider: FriendsProviderInterface
) : MyPageViewModel(), FriendsProviderObserverInterface, KoinComponent {
    override val user = MutableLiveData<User>()
    override val wallet = MutableLiveData<Wallet>()
    override val name = MutableLiveData<String>()
    /**
     * The first value is the star display as a Float and the second is the ratings count as text:
     * starDisplay 4 and ratingsCount 12 give Pair(4.0f, "12").
     */
    override val ratingAndCount = MutableLiveData<Pair<Float, String>>()
    /**
     * Holds the balance formatted without grouping, so 12345 shows as "12345" and not "12,345".
     */
    override val coinsAmount = MutableLiveData<String>()
    override val friendsCountString = MutableLiveData<String>()
    override val showBadgeTipIcon = MutableLiveData<Boolean>()
    override val showMyStatus = MutableLiveData<Boolean>()
    override val showAdsMissionEvent = MutableLiveData<Boolean>()
    /**
     * Each event field is posted either through postEvent or by wrapping the value in LiveEvent
     * and calling postValue.
     */
    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val showAdsExceededPopupEvent = LiveDataEvent<Unit>()
    override val showErrorPopupEvent = LiveDataEvent<String>()
    override val showBuySmilePopupEvent = LiveDataEvent<Boolean>()
    override val showBuyPremiumPopupEvent = LiveDataEvent<BuyVipPromoImage>()
    override val showBuyPlusPopupEvent = LiveDataEvent<Unit>()
    override val showAdRewardPopupEvent = LiveDataEvent<Int?>()
    override val showTipPopupEvent = LiveDataEvent<Unit>()
    override val presentEvent = LiveDataEvent<NavDirections>()
    /**
     * The observer instances are kept so that onCleared can remove exactly the ones that were
     * registered.
     */
    private var userObserver: Observer<User>? = null
    private var walletObserver: Observer<Wallet>? = null

    init {
        // observeForever delivers updates without any lifecycle owner, so these fields keep
        // refreshing until onCleared removes them. postValue is used so the callback may run on
        // any thread.
        userObserver = Observer {
            user.postValue(it)
            name.postValue(it.name)
            // starDisplay is converted to Float here; the count is exposed only as a string.
            ratingAndCount.postValue(Pair(it.rating.starDisplay.toFloat(), it.rating.ratingsCount.toString()))
            showMyStatus.postValue(it.isCompletedProfile())
            // This call reads userSupervisor.userResult rather than the user passed to this
            // observer.
            checkAndUpdateMyPageDot()
            friendsCountString.postValue(it.matchesNum.toString())
            // The "== true" checks make a null nationality count as false, so the mission is shown
            // only for Japanese or Korean users.
            showAdsMissionEvent.postValue(it.nationality?.isJapanese == true || it.nationality?.isKorean == true)
        }
        userSupervisor.user.observeForever(userObserver!!)

        walletObserver = Observer {
            wallet.postValue(it)
            // A new formatter is built for each update and uses the default locale; only grouping
            // is turned off.
            val formatter: NumberFormat = NumberFormat.getInstance()
            formatter.isGroupingUsed = false
            coinsAmount.postValue(formatter.format(it.balance))
        }
        userSupervisor.wallet.observeForever(walletObserver!!)

        // This registration is paired with removeObserver in onCleared.
        friendsProvider.addObserver(this)
        // Runs once at construction; after that only tipPressed changes the icon.
        checkBadgeTip()
        checkAndUpdateMyPageDot()
    }

    private fun checkBadgeTip() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        // A missing "tipSeen" key reads as false, so the icon shows until tipPressed stores true.
        showBadgeTipIcon.postValue(!sharedPreferences.getBoolean("tipSeen", false))
    }

    /**
     * Does nothing unless userResult is a success. The dot is on when the tip is unseen or the
     * profile is incomplete. With tipSeen true and an incomplete profile, it is true; with tipSeen
     * true and a complete profile, it is false.
     */
    private fun checkAndUpdateMyPageDot() {
        userSupervisor.userResult.success { user ->
            val tipSeen = PreferenceManager.getDefaultSharedPreferences(MainApplication.context).getBoolean("tipSeen", false)
            val hasNotification = !tipSeen || !user.isCompletedProfile()

            // Sends only when the computed value differs from the badge value already on the user,
            // so unchanged state causes no write.
            if (hasNotification != user.badge.myPageDot.value) {
                viewModelScope.launch {
                    // The user is read again inside the coroutine; if it is null by then, nothing
                    // is sent.
                    userSupervisor.user.value?.let {
                        dataProvider.sendUserBadgeData(it.id, mapOf("myPageDot" to hasNotification))
                    }
                }
            }
        }
    }

    /**
     * Every failure hides the progress popup first. AdsExceeded gets its own popup, CancelPurchase
     * shows nothing, and every other failure shows its reason or the fallback text.
     */
    private fun handleError(failure: Result.Failure<*>) {
        hideProgressPopupEvent.postEvent(Unit)

        when (failure) {
            is Result.Failure.AdsExceeded -> {
                showAdsExceededPopupEvent.postValue(LiveEvent(Unit))
            }
            is Result.Failure.CancelPurchase -> {
            }
            else -> {
                showErrorPopupEvent.postValue(LiveEvent(failure.failureReason ?: "An unknown error occurred"))
            }
        }
    }

    /**
     * The tap is always logged. A popup appears only when both user and wallet are loaded and the
     * wallet is not Plus premium. Male users get the premium popup with the given starting image;
     * all others get the Plus popup.
     */
    override fun plusPremiumPressed(startingPromoImage: BuyVipPromoImage) {
        EventsManager.getInstance().myPageBannerBeVipTap()
        val user = user.value
        val wallet = wallet.value
        if (user != null && wallet != null) {
            if (!wallet.isPlusPremium) {
                if (user.gender == Gender.Male) {
                    showBuyPremiumPopupEvent.postEvent(startingPromoImage)
                } else {
                    showBuyPlusPopupEvent.postEvent(Unit)
                }
            }
        }
    }

    override fun coinsPressed() {
        EventsManager.getInstance().myPageCoinListTap()
        // The popup appears only when the wallet manager result is a success. The posted flag
        // tells the popup whether the wallet is Plus premium.
        userSupervisor.walletManager.success {
            showBuySmilePopupEvent.postEvent(it.wallet.isPlusPremium)
        }
    }

    override fun myProfilePressed(isAddingYourTags: Boolean) {
        EventsManager.getInstance().myPageMyProfileTap()
        // When user is null, "?: return" leaves the method after the tap is logged and before
        // anything is posted.
        presentEvent.postValue(LiveEvent(user.value?.let {
            LandingFragmentDirections.actionMyPageMyProfile(it, isAddingYourTags)
        } ?: return))
    }

    override fun newsPressed() {
        EventsManager.getInstance().myPageNewsTap()
        presentEvent.postValue(LiveEvent(LandingFragmentDirections.actionMyPageAnnouncements()))
    }

    override fun settingsPressed() {
        EventsManager.getInstance().myPageSettingsTap()
        presentEvent.postValue(LiveEvent(LandingFragmentDirections.actionMyPageSettings()))
    }

    override fun supportPressed() {
        presentEvent.postValue(LiveEvent(LandingFragmentDirections.actionMyPageSupport()))
    }

    /**
     * The icon is hidden and the flag is stored before the dot check. apply updates the in-memory
     * preferences at once, so checkAndUpdateMyPageDot already reads "tipSeen" as true.
     */
    override fun tipPressed() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        showBadgeTipIcon.postValue(false)
        prefs.edit().putBoolean("tipSeen", true).apply()
        checkAndUpdateMyPageDot()
        showTipPopupEvent.postEvent(Unit)
    }

    /**
     * On success, the wallet manager is asked whether an ad may be watched. Each failure is
     * rebuilt as the same failure kind, keeping its payload (reason, intent, userId, user, word),
     * so that it fits the Result<Boolean> return type.
     */
    override fun isAllowedToWatchAd(): Result<Boolean> {
        return when (val walletManager = userSupervisor.walletManager) {
            is Result.Success -> Result.Success(walletManager.valueData.isAllowedToWatchAd())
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
    }

    /**
     * The progress popup is shown before the coroutine starts. The success and failure paths both
     * hide it, the failure path through handleError.
     */
    override fun watchAdPressed() {
        EventsManager.getInstance().coinScreenVideoTap()
        showProgressPopupEvent.postValue(LiveEvent(Unit))

        viewModelScope.launch {
            // This is the same failure rebuilding as in isAllowedToWatchAd, here producing
            // Result<Int>. On success, the Int is the reward passed to the reward popup.
            val result: Result<Int> = when (val walletManager = userSupervisor.walletManager) {
                is Result.Success -> walletManager.valueData.showRewardedAd()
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
            result.success {
                // The progress popup is hidden before the reward popup is posted, so the two are
                // not shown together.
                hideProgressPopupEvent.postValue(LiveEvent(Unit))
                showAdRewardPopupEvent.postEvent(it)
            }.failure {
                handleError(it)
            }
        }
    }

    override fun friendsPressed() {
        //noop
    }

    /**
     * Passes the supervisor's result through unchanged, failure included.
     */
    override fun offerWallUrl(): Result<String> {
        return userSupervisor.offerWallUrl()
    }

    /**
     * The friends provider callbacks do nothing here; the friends count comes from the user's
     * matchesNum in the user observer.
     */
    override fun receivedAllFriends() {}

    override fun receivedActiveChatFriends() {}

    override fun receivedInactiveChatFriends() {}

    override fun receivedLikedMeUsers() {}

    /**
     * Without these removals, observeForever would keep this view model referenced by the
     * supervisor's LiveData and keep posting to it after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        userObserver?.let { userSupervisor.user.removeObserver(it) }
        walletObserver?.let { userSupervisor.wallet.removeObserver(it) }
        friendsProvider.removeObserver(this)
    }
}
