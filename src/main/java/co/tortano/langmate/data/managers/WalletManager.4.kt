package co.tortano.langmate.data.managers

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.providers.BillingProviderInterface
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WalletManager(
    private val billingProvider: BillingProviderInterface,
) : WalletManagerInterface {

    private var isAdsInitialized = false
    private lateinit var initializationMutex: Mutex

    override suspend fun restorePurchasedProducts(): Result<Unit> {
        val result = billingProvider.getPurchases()
            .successSuspend { purchases ->
                purchases.forEach {
                    // Purchases are activated one at a time, in list order. An empty list
                    // activates nothing.
                    activatePurchase(it)
                }
            }
        // Re-wrap the result as Result<Unit>, keeping the failure details
        return when (result) {
            is Result.Success -> Result.Success(Unit)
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
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    private suspend fun initializeAds() = withContext(Dispatchers.IO) {
        if (isAdsInitialized) {
            return@withContext
        }
        // The check at the start skips the lock once ads are ready. Re-checking under the lock
        // stops a caller that waited from calling MobileAds.initialize a second time after another
        // caller finished.
        initializationMutex.withLock {
            if (!isAdsInitialized) {
                // This suspends until the completion listener fires. If it never fires, the caller
                // stays suspended while holding the lock, and later callers wait behind it.
                suspendCoroutine<Unit> { continuation ->
                    MobileAds.initialize(
                        MainApplication.context,
                        OnInitializationCompleteListener {
                            // The flag is set before resuming, so any caller that gets the lock
                            // next sees it as true and returns at once.
                            isAdsInitialized = true
                            continuation.resume(Unit)
                        }
                    )
                }
            }
        }
    }

    private suspend fun loadRewardedAd(): Result<Unit> = withContext(Dispatchers.Main) {
        // This when is used as a value with no else branch, so it must cover every Failure type.
        // Adding a new Failure type needs a branch here and in the other two mappings.
        when (val result = loadAd()) {
            is Result.Success -> Result.Success(Unit)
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
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    /**
     * The reward is 3 coins, and the same 3 is returned on success, so change both together.
     */
    private suspend fun grantAdCoinsReward(): Result<Int> = when (val result = receiveCoins(3)) {
        is Result.Success -> {
            // The watch count only goes up after the coins were granted. A failed grant leaves the
            // count unchanged.
            incrementAddWatchCount(MainApplication.context)
            Result.Success(3)
        }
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
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    override fun checkCanSpendCoins(cost: Int): Result<Unit> = when {
        // A balance equal to the cost is enough. A balance of 5 with a cost of 5 succeeds, while a
        // balance of 4 gives InsufficientCoins.
        wallet.balance >= cost -> Result.Success(Unit)
        else -> Result.Failure.InsufficientCoins()
    }

    companion object

}
