package co.tortano.langmate.data.managers

import android.app.Activity
import androidx.preference.PreferenceManager
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class WalletManager(
    private val dataProvider: DataProviderInterface,
    private val appScope: CoroutineScope
): WalletManagerInterface {

    companion object


    private val observers = mutableListOf<WalletManagerObserverInterface>()

    private var stopObservingCallback: (() -> Unit)? = null


    override lateinit var wallet: Wallet

    /**
     * Ad loading starts at construction so an ad may already be ready when showRewardedAd awaits
     * it.
     */
    private var rewardedAdDeferred: Deferred<Result<Unit>> = appScope.async { loadRewardedAd() }
    var mRewardedAd: RewardedAd? = null

    /**
     * Product loads start at construction on appScope. Awaiting a Deferred again returns the same
     * stored result.
     */
    override val productBoostDeferred: Deferred<Result<Product>> = appScope.async { dataProvider.loadProductBoost() }
    override val productsSmileDeferred: Deferred<Result<List<Product>>> = appScope.async { dataProvider.loadProductsSmile() }
    override val productsPremiumDeferred: Deferred<Result<List<Product>>> = appScope.async { dataProvider.loadProductsPremium() }
    override val productsPremiumOfferDeferred: Deferred<Result<List<Product>>> = appScope.async { dataProvider.loadProductsPremiumOffer() }
    override val productPlusDeferred: Deferred<Result<Product>> = appScope.async { dataProvider.loadProductPlus() }




    /**
     * Watching is allowed while fewer than 5 ads are counted, or once the reset time derived from
     * the last reward has passed. With a count of 3 the date is not consulted. With a count of 5
     * it is allowed only when the reset time is later than the last reward and earlier than now.
     * With no stored reward date, lastRewardMillis is 0.
     */
    override fun isAllowedToWatchAd(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val count: Int = prefs.getInt("ads_count", 0)
        val limitAds = 5
        val hasAdsLeft = count < limitAds

        val lastRewardMillis: Long = prefs.getLong("ads_reward_date", 0)
        val now = Date().time
        val resetTime = adRewardCountResetTime(lastRewardMillis)
        // The ad counter is reset once the reset time after the last reward has passed
        val isTomorrow = lastRewardMillis + 1 <= resetTime && resetTime < now

        return hasAdsLeft || isTomorrow
    }




    /**
     * Suspends until the ad is dismissed or fails to show. Success means the reward listener fired
     * before dismissal; closing early yields a failure.
     */
    private suspend fun showAd(activity: Activity): Result<Unit> {

        return suspendCoroutine { continuation: Continuation<Result<Unit>> ->

            var rewardEarned = false

            // The callback is attached before show so that dismissal and show errors are caught.
            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // A rewarded ad object can be shown once, so the reference is dropped after
                    // any outcome.
                    mRewardedAd = null
                    if (rewardEarned) {
                        continuation.resume(Result.Success(Unit))
                    } else {
                        continuation.resume(Result.Failure.Unknown())
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    mRewardedAd = null
                    continuation.resume(Result.Failure.Unknown())
                }
            }
            mRewardedAd?.show(activity, OnUserEarnedRewardListener { rewardEarned = true })

        }
    }

    private suspend fun loadAd(): Result<Unit> {

        return suspendCoroutine { continuation: Continuation<Result<Unit>> ->

            val adUnitId: String = MainApplication.context.getString(R.string.key_admob_ad_unit_id)
            val adRequest: AdRequest = AdRequest.Builder().build()
            val activity: Activity? = MainApplication.currentActivity

            // Loading needs an activity; without one this fails at once and makes no ad request.
            if (activity == null) {
                continuation.resume(Result.Failure.Unknown())
            } else {
                RewardedAd.load(activity, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        mRewardedAd = rewardedAd
                        continuation.resume(Result.Success(Unit))
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mRewardedAd = null
                        continuation.resume(Result.Failure.Unknown())
                    }
                })
            }
        }
    }

    override fun addObserver(observer: WalletManagerObserverInterface) {

        if (!observers.contains(observer)) observers.add(observer)
        // The data provider subscription is opened only when the first observer arrives; later
        // observers share it. Duplicates are skipped so the size check stays a true count of
        // distinct observers.
        if (observers.size != 1 ) return

        // wallet is lateinit, so it must be set before the first observer is added or this read
        // throws. The returned callback is kept so removeObserver can end the subscription.
        stopObservingCallback = dataProvider.observeWalletData(wallet.id) { walletDataResult ->

            val walletResult: Result<Wallet> = when (walletDataResult) {

                is Result.Success -> {
                    val walletPropertyMap: Map<String, Any?> = walletDataResult.valueData
                    val optWallet: Wallet? = Wallet(walletPropertyMap)

                    if (optWallet != null) {
                        // The cached wallet is replaced before observers are notified, so an
                        // observer reading wallet inside walletUpdated sees the new value.
                        wallet = optWallet
                        Result.Success(optWallet)
                    } else {
                        Result.Failure.DataInconsistency()
                    }
                }

                is Result.Failure.Unknown -> { Result.Failure.Unknown(walletDataResult.failureReasonData) }
                is Result.Failure.DataInconsistency -> { Result.Failure.DataInconsistency() }
                is Result.Failure.AdsExceeded -> { Result.Failure.AdsExceeded() }
                is Result.Failure.PremiumRequired -> { Result.Failure.PremiumRequired() }
                is Result.Failure.InsufficientCoins -> { Result.Failure.InsufficientCoins() }
                is Result.Failure.GoogleAuthorizationRequired -> { Result.Failure.GoogleAuthorizationRequired(walletDataResult.intent) }
                is Result.Failure.LoginError -> { Result.Failure.LoginError() }
                is Result.Failure.AccountNotValid -> { Result.Failure.AccountNotValid(walletDataResult.userId) }
                is Result.Failure.RewardAlreadyEarned -> { Result.Failure.RewardAlreadyEarned() }
                is Result.Failure.UserBanned -> { Result.Failure.UserBanned(walletDataResult.user) }
                is Result.Failure.BadWord -> { Result.Failure.BadWord() }
                is Result.Failure.SpamWord -> { Result.Failure.SpamWord(walletDataResult.word) }
                is Result.Failure.BadImage -> { Result.Failure.BadImage() }
                is Result.Failure.CancelPurchase -> { Result.Failure.CancelPurchase() }
                is Result.Failure.ExistingAccount -> { Result.Failure.ExistingAccount() }
                is Result.Failure.NoAccount -> { Result.Failure.NoAccount() }
            }

            // Observers are notified in the order they were added.
            for (wmoi: WalletManagerObserverInterface in observers) {
                wmoi.walletUpdated(walletResult)
            }

        }
    }

    override fun removeObserver(observer: WalletManagerObserverInterface) {
        observers.remove(observer)
        // Only when the last observer leaves is the subscription stopped. Clearing the callback
        // lets a later addObserver open a fresh one.
        if (observers.isEmpty()) {
            stopObservingCallback?.invoke()
            stopObservingCallback = null
        }
    }




    override suspend fun useAroundMeLike(): Result<Unit> {
        return spendCoins(5)
    }

    override suspend fun useCardsLikeOrDislike(): Result<Unit> {
        return spendCoins(1)
    }

    override suspend fun useRewind(): Result<Unit> {
        // Rewind costs no coins; it is gated only on canUseVip.
        return if (wallet.canUseVip) Result.Success(Unit) else Result.Failure.PremiumRequired()
    }

    override suspend fun showRewardedAd(): Result<Int> {

        // The limit is checked before waiting on any ad, so nothing is shown once it is reached.
        if (!isAllowedToWatchAd()) return Result.Failure.AdsExceeded()

        val activity: Activity = MainApplication.currentActivity ?: return Result.Failure.Unknown()

        // A successful load can still leave mRewardedAd null, which is treated as a failure.
        val loadResult: Result<Unit> = rewardedAdDeferred.await()
        val showResult: Result<Unit> = when (loadResult) {

            is Result.Success -> if (this.mRewardedAd != null) showAd(activity) else Result.Failure.Unknown()
            is Result.Failure.Unknown -> { Result.Failure.Unknown(loadResult.failureReasonData) }
            is Result.Failure.DataInconsistency -> { Result.Failure.DataInconsistency() }
            is Result.Failure.AdsExceeded -> { Result.Failure.AdsExceeded() }
            is Result.Failure.PremiumRequired -> { Result.Failure.PremiumRequired() }
            is Result.Failure.InsufficientCoins -> { Result.Failure.InsufficientCoins() }
            is Result.Failure.GoogleAuthorizationRequired -> { Result.Failure.GoogleAuthorizationRequired(loadResult.intent) }
            is Result.Failure.LoginError -> { Result.Failure.LoginError() }
            is Result.Failure.AccountNotValid -> { Result.Failure.AccountNotValid(loadResult.userId) }
            is Result.Failure.RewardAlreadyEarned -> { Result.Failure.RewardAlreadyEarned() }
            is Result.Failure.UserBanned -> { Result.Failure.UserBanned(loadResult.user) }
            is Result.Failure.BadWord -> { Result.Failure.BadWord() }
            is Result.Failure.SpamWord -> { Result.Failure.SpamWord(loadResult.word) }
            is Result.Failure.BadImage -> { Result.Failure.BadImage() }
            is Result.Failure.CancelPurchase -> { Result.Failure.CancelPurchase() }
            is Result.Failure.ExistingAccount -> { Result.Failure.ExistingAccount() }
            is Result.Failure.NoAccount -> { Result.Failure.NoAccount() }
        }

        // Coins are granted only when showAd succeeded, that is, the reward was earned and the ad
        // dismissed.
        val grantResult: Result<Int> = when (showResult) {
            is Result.Success -> grantAdCoinsReward()
            is Result.Failure.Unknown -> { Result.Failure.Unknown(showResult.failureReasonData) }
            is Result.Failure.DataInconsistency -> { Result.Failure.DataInconsistency() }
            is Result.Failure.AdsExceeded -> { Result.Failure.AdsExceeded() }
            is Result.Failure.PremiumRequired -> { Result.Failure.PremiumRequired() }
            is Result.Failure.InsufficientCoins -> { Result.Failure.InsufficientCoins() }
            is Result.Failure.GoogleAuthorizationRequired -> { Result.Failure.GoogleAuthorizationRequired(showResult.intent) }
            is Result.Failure.LoginError -> { Result.Failure.LoginError() }
            is Result.Failure.AccountNotValid -> { Result.Failure.AccountNotValid(showResult.userId) }
            is Result.Failure.RewardAlreadyEarned -> { Result.Failure.RewardAlreadyEarned() }
            is Result.Failure.UserBanned -> { Result.Failure.UserBanned(showResult.user) }
            is Result.Failure.BadWord -> { Result.Failure.BadWord() }
            is Result.Failure.SpamWord -> { Result.Failure.SpamWord(showResult.word) }
            is Result.Failure.BadImage -> { Result.Failure.BadImage() }
            is Result.Failure.CancelPurchase -> { Result.Failure.CancelPurchase() }
            is Result.Failure.ExistingAccount -> { Result.Failure.ExistingAccount() }
            is Result.Failure.NoAccount -> { Result.Failure.NoAccount() }
        }

        // Preload the next rewarded ad
        this.rewardedAdDeferred = appScope.async { loadRewardedAd() }
        return grantResult
    }




}
