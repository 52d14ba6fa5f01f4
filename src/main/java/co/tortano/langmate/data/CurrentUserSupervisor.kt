/*
 * Holds the signed-in user's session state. It lazily gets a user manager and a wallet manager
 * from the login manager through Koin, registers itself as their observer, and republishes their
 * updates through LiveData. The derived queries (friend limits, ad eligibility, offer-wall link)
 * unwrap those cached Result values and rebuild any failure under the new type parameter, so a
 * failure seen on first access persists for the life of this object. A wallet update that turns
 * premium on clears the friend limitation and resets chat and promotion state through the user
 * manager. Onboarding tab flags and account-deletion flags are kept in default SharedPreferences,
 * and several helpers poll every 200 ms until the user or wallet is available.
 */
package co.tortano.langmate.data

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.DeviceManager
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.managers.UserManagerObserverInterface
import co.tortano.langmate.data.managers.WalletManagerInterface
import co.tortano.langmate.data.managers.WalletManagerObserverInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.utils.views.TabView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date

import kotlin.math.max

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements KoinComponent so it can resolve dependencies with inject and get. Each `when` below
 * is used as an expression with no else branch, so it must stay exhaustive over Result; adding a
 * Failure subtype means updating every one of them.
 */
class CurrentUserSupervisor(
    private val loginManager: LoginManagerInterface,
    private val dataProvider: DataProviderInterface
) : CurrentUserSupervisorInterface, UserManagerObserverInterface,
    WalletManagerObserverInterface, KoinComponent {

    /**
     * A plain counter exposed through the interface; nothing in this class reads or changes it.
     */
    override var filterDialogCloseCount = 0
    /**
     * Set by updateTotalFriendCount and reset to null by walletUpdated whenever an update reports
     * a premium wallet.
     */
    override var friendLimitManagement: User.FriendLimitation? = null

    /**
     * Resolved from Koin on first use, which here only happens inside resetPromotion.
     */
    private val notificationsProvider: NotificationsProviderInterface by inject()

    /**
     * Lazy so that MainApplication.context is read only when preferences are first needed, not at
     * construction.
     */
    private val sharedPref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
    }

    /**
     * Parsed once and then held in memory; isViewed mutates this same map and writes all of it
     * back as JSON, so memory and storage stay in step only through that method.
     */
    private val onboardingFlags by lazy {
        // Maps a user id to the ordinals of tabs already shown; the "{}" default yields an empty
        // map when nothing is stored yet.
        val map: HashMap<String, MutableList<Int>> = Gson().fromJson(
            sharedPref.getString("newonboarding", "{}"),
            object : TypeToken<HashMap<String, MutableList<Int>>>() {}.type
        )

        // One-time removal of the Messages tab from the stored onboarding flags
        if (sharedPref.getBoolean("should_reset_messages_onboarding", true)) {
            // remove on a MutableList<Int> removes the element equal to the ordinal, not the item
            // at that index. Example: [0, 2, 3] with Messages ordinal 2 becomes [0, 3].
            map.values.onEach {
                it.remove(TabView.Type.Messages.ordinal)
            }
            // Writing the cleaned map and clearing the flag in one edit means the removal runs
            // once per install; after that the flag reads false and the block is skipped.
            sharedPref.edit()
                .putString("newonboarding", Gson().toJson(map))
                .putBoolean("should_reset_messages_onboarding", false).apply()
        }
        // Because tabs are stored by ordinal, reordering TabView.Type would change which tabs
        // count as viewed.
        map
    }

    /**
     * Evaluated once on first access, and lazy caches whichever Result comes out, including a
     * failure; a later successful login is not seen by this property.
     */
    override val userManager: Result<UserManagerInterface> by lazy {
        when (val res = loginManager.getCurrentUser()) {
            is Result.Success -> {
                // The Koin definition receives the current user as its parameter, so the manager
                // is bound to the user present at first access.
                val manager = get<UserManagerInterface> {
                    parametersOf(res.valueData)
                }
                // Registering here is what routes later user changes into userUpdated.
                manager.addObserver(this)
                // On failure, each branch below rebuilds the same failure, carrying the same data,
                // typed for UserManagerInterface.
                Result.Success(manager)
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(res.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(res.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(res.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(res.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(res.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    /**
     * Same caching as userManager: the first Result, success or failure, is kept for the life of
     * this object.
     */
    override val walletManager: Result<WalletManagerInterface> by lazy {
        when (val res = loginManager.getCurrentWallet()) {
            is Result.Success -> {
                // Builds the wallet manager with the wallet returned by the login manager.
                val manager = get<WalletManagerInterface> {
                    parametersOf(res.valueData)
                }
                // The qualified this is the supervisor, which walletUpdated needs in order to
                // receive wallet changes.
                manager.addObserver(this@CurrentUserSupervisor)
                // Failures below are copied one for one, changing only the type parameter.
                Result.Success(manager)
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(res.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(res.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(res.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(res.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(res.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    /**
     * Filled only through postValue, so value is null until the main thread has delivered the
     * first update.
     */
    override val user: MutableLiveData<User> = MutableLiveData()
    /**
     * walletUpdated reads the previous value from here to detect a switch to premium.
     */
    override val wallet: MutableLiveData<Wallet> = MutableLiveData()
    /**
     * Only updateBannedDeletion writes this, always on the main thread.
     */
    override val bannedDeletionData: MutableLiveData<Set<String>> = MutableLiveData()

    /**
     * A getter, so each access reads the manager's user at that moment, although the manager
     * itself is cached.
     */
    override val userResult: Result<User> get() =
        when (val res = userManager) {
            is Result.Success -> Result.Success(res.valueData.user)
            is Result.Failure.Unknown -> Result.Failure.Unknown(res.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(res.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(res.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(res.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(res.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

    /**
     * A getter like userResult: the wallet is read fresh from the cached manager on each access.
     */
    override val walletResult: Result<Wallet> get() =
        when (val res = walletManager) {
            is Result.Success -> Result.Success(res.valueData.wallet)
            is Result.Failure.Unknown -> Result.Failure.Unknown(res.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(res.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(res.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(res.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(res.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

    /**
     * Failures are ignored, so the LiveData keeps its last good user.
     */
    override fun userUpdated(user: Result<User>) {
        // postValue lets this callback run on any thread; observers see the user later on the main
        // thread.
        user.success {
            this.user.postValue(it)
        }
    }

    override fun walletUpdated(wallet: Result<Wallet>) {
        // Captured before posting so that it reflects the earlier state; it is null while no
        // wallet has been delivered.
        val isPremiumPreviously = this.wallet.value?.isPremium

        wallet.success {
            // Because postValue is asynchronous, wallet.value may still hold the old wallet right
            // after this line.
            this.wallet.postValue(it)

            // Any premium update clears the friend limitation, even when the wallet was already
            // premium.
            if (it.isPremium) {
                friendLimitManagement = null
                // Requires an explicit false: a first update that is already premium (previous
                // null) triggers no reset. Example: false then true resets; null then true does
                // not.
                if (isPremiumPreviously == false) {
                    resetChatLimit()
                    resetPromotion()
                }
            }
        }
    }

    /**
     * Does nothing if the user manager failed to load.
     */
    private fun resetChatLimit() {
        userManager.success {
            // Passes the user's own maxFreeChat and 0 to the manager; what those values mean is up
            // to the manager.
            it.updateChatNumber(it.user.freeChat.maxFreeChat, 0)
        }
    }

    /**
     * Applies only when the user has an enabled promotion.
     */
    private fun resetPromotion() {
        userResult.success { user ->
            if (user.promotion.isPromotionEnabled) {
                // The unsubscribe calls run only when a start date is recorded; the manager reset
                // below still runs without one.
                user.promotion.startedPromotionDate?.let { date ->
                    notificationsProvider.unsubscribe(date, "12h", 12, "promotion")
                    // Each call passes the same start date and topic with its own label and
                    // number; the three calls differ only in those two arguments.
                    notificationsProvider.unsubscribe(date, "36h", 36, "promotion")
                    // The last of the three unsubscribes, made before the promotion is reset in
                    // the manager.
                    notificationsProvider.unsubscribe(date, "45h", 45, "promotion")
                }
                // Goes through the cached manager, which is a success here whenever userResult
                // was.
                userManager.success {
                    it.resetPromotion()
                }
            }
        }
    }

    /**
     * Reports whether the tab was seen before and marks it seen as a side effect, so only the
     * first call per user and tab returns false.
     */
    override fun isViewed(tab: TabView.Type): Boolean {
        // With no user loaded yet, the tab counts as viewed and nothing is stored.
        val id = user.value?.id ?: return true
        // Example: stored {"u1": [0]}. Asking about ordinal 0 returns true; asking about ordinal 2
        // makes it [0, 2], saves, and returns false.
        onboardingFlags[id]?.also {
            // Already recorded: return before writing anything, so repeat calls cause no
            // preference writes.
            if (it.contains(tab.ordinal)) return true
            it.add(tab.ordinal)
        } ?: run {
            // First tab recorded for this user creates the list.
            onboardingFlags[id] = mutableListOf(tab.ordinal)
        }
        // The whole map is saved, including other users' entries.
        sharedPref.edit().putString("newonboarding", Gson().toJson(onboardingFlags)).apply()
        return false
    }

    /**
     * Takes the later of the wallet's VIP expiry and targetDate and stores it as the current
     * friend limitation.
     */
    override fun updateTotalFriendCount(targetDate: Date?): Result<Date> =
        when (val res = walletManager) {
            is Result.Success -> {
                // Read from the cached manager's current wallet, not from the wallet LiveData.
                val date = res.valueData.wallet.vipExpirationDate
                // Example: expiry at 1000 ms and target at 5000 ms gives 5000; target at 500 ms
                // gives 1000; a null target gives the expiry itself.
                val maxDate = Date(max(
                    date.time,
                    (targetDate ?: date).time
                ))
                // Replaces any earlier limitation; a premium wallet update will reset it to null.
                friendLimitManagement = User.FriendLimitation(maxDate)
                // Failures below carry the wallet manager's failure over as a Result<Date>.
                Result.Success(maxDate)
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(res.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(res.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(res.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(res.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(res.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }


    /**
     * The user manager is checked first, so if both fail the user manager's failure is returned.
     */
    override fun shouldObserveFriendLimitation(): Result<Boolean> =
        when (val resUserManager = userManager) {
            is Result.Success -> when (val resWalletManager = walletManager) {
                is Result.Success -> Result.Success(
                    resUserManager.valueData.user.newFriendLimits &&
                            resUserManager.valueData.user.gender == Gender.Male &&
                            !resWalletManager.valueData.wallet.isPremium
                )
                is Result.Failure.Unknown -> Result.Failure.Unknown(resWalletManager.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(resWalletManager.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(resWalletManager.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(resWalletManager.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(resWalletManager.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(resUserManager.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(resUserManager.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(resUserManager.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(resUserManager.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(resUserManager.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

    /**
     * If a user is already loaded, the callback runs right away on the caller's thread; otherwise
     * it retries every 200 ms on the main looper with no limit.
     */
    override fun getUserInLowNetwork(callback: (User) -> Unit) {
        // user.value only changes on the main thread, so retries posted there will see a value
        // once postValue has been delivered.
        user.value?.let(callback)
            ?: Handler(Looper.getMainLooper()).postDelayed(
                { getUserInLowNetwork(callback) }, 200
            )
    }

    /**
     * Calls the login manager each time instead of using the cached walletManager, so it sees a
     * wallet that arrives after first access.
     */
    override fun waitWalletInLowNetwork(callback: () -> Unit) {
        // Only LoginError keeps it waiting; success and any other failure run the callback.
        if (loginManager.getCurrentWallet() is Result.Failure.LoginError) {
            // Retries every 200 ms on the main looper with no limit.
            Handler(Looper.getMainLooper()).postDelayed(
                { waitWalletInLowNetwork(callback) }, 200
            )
            return
        }
        // Reached on the caller's thread on the first pass, and on the main thread after any
        // retry.
        callback()
    }

    /**
     * Suspends in 200 ms steps until the user LiveData holds a value; there is no timeout, so
     * cancel the caller's coroutine to stop it.
     */
    override suspend fun getUserInLowNetworkSuspend(): User = user.value
        ?: delay(200).let { getUserInLowNetworkSuspend() }

    /**
     * Same polling as the user version, but waits on the wallet LiveData.
     */
    override suspend fun getWalletInLowNetworkSuspend(): Wallet = wallet.value
        ?: delay(200).let { getWalletInLowNetworkSuspend() }

    /**
     * Unlike shouldObserveFriendLimitation, the wallet manager is checked first, so its failure
     * wins when both fail.
     */
    override fun shouldLoadInterstitialAds(): Result<Boolean> = when (
        val resWalletManager = walletManager
    ) {
        is Result.Success -> when (val resUserManager = userManager ) {
            is Result.Success -> Result.Success(
                !resWalletManager.valueData.wallet.isPlusPremium && resUserManager.valueData.user.isCompletedProfile()
            )
            is Result.Failure.Unknown -> Result.Failure.Unknown(resUserManager.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(resUserManager.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(resUserManager.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(resUserManager.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(resUserManager.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
        is Result.Failure.Unknown -> Result.Failure.Unknown(resWalletManager.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(resWalletManager.intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(resWalletManager.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(resWalletManager.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(resWalletManager.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    /**
     * The banned observer is registered only after a user is available, using that user's id.
     */
    override fun observeBanned(callback: () -> Unit) {
        getUserInLowNetwork {
            // The callback is handed to the data provider, which decides when to call it.
            dataProvider.observeBanned(it.id, callback)
        }
    }

    /**
     * Updates only the LiveData; the user manager and userResult keep their own user.
     */
    override fun reloadUser(user: User) {
        // Posted, so observers and user.value change later on the main thread.
        this.user.postValue(user)
    }

    /**
     * Adds one entry to the set and emits it again.
     */
    override fun updateBannedDeletion(data: String) {
        // Posting to the main thread makes setValue legal and keeps the read-copy-write of the set
        // from racing with other calls.
        Handler(Looper.getMainLooper()).post {
            // Copied into a new set so observers get a new instance; a null value starts from an
            // empty set.
            val currentBannedDeletionData = bannedDeletionData.value?.toMutableSet() ?: mutableSetOf()
            // Sets ignore duplicates. Example: {"a"} plus "b" gives {"a", "b"}; adding "a" again
            // keeps the contents but still notifies observers.
            currentBannedDeletionData.add(data)
            bannedDeletionData.value = currentBannedDeletionData
        }
    }

    /**
     * True until clearDeletionAccountSuccess has run once, after which it stays false for this
     * preferences file.
     */
    override fun shouldClearDeletionAccount(): Boolean =
        sharedPref.getBoolean("clear_deletion_account", true)

    /**
     * apply writes asynchronously, but the in-memory preference value is updated at once, so an
     * immediate check already reads false.
     */
    override fun clearDeletionAccountSuccess() {
        sharedPref.edit().putBoolean("clear_deletion_account", false).apply()
    }

    /**
     * Builds the offer-wall link from the current userResult; failures are passed through with a
     * String type.
     */
    override fun offerWallUrl(): Result<String> =
        when (val res = userResult) {
            is Result.Success -> Result.Success(
                "https://wall.smaad.net/wall/" +
                (if (res.valueData.nationality?.isKorean == true) "YOUR_KOREAN_OFFERWALL_ID" else "YOUR_OFFERWALL_ID") +
                "?u=" + res.valueData.id + "&device_id=" + DeviceManager.androidId
            )
            is Result.Failure.Unknown -> Result.Failure.Unknown(res.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(res.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(res.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(res.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(res.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
}
