/*
 * Keeps a local Wallet copy for one account and changes its balance, premium, boost and plus state
 * through the data provider, the billing provider and rewarded ads. Spending checks the local
 * balance and deducts it at once, while rewards and purchases write to the data provider first and
 * update the local copy only after that write succeeds. Purchases go through activatePurchase,
 * which checks the account, refuses order ids already saved and then grants time or coins by
 * product id. Observers share one data subscription that replaces the local wallet on each change,
 * and the daily ad limit is counted in the default shared preferences. Failures move between
 * result types by re-creating the same failure variant.
 */
package co.tortano.langmate.data.managers

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.entities.ProductPurchaseData
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.providers.BillingProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.utils.extensions.resolvePricing
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.firestore.FieldValue
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext


/**
 * The constructor's wallet is only the starting value of the wallet property. Construction itself
 * starts work on appScope: one rewarded-ad load and one product query per product deferred, so
 * these begin before any caller asks for them.
 */
class WalletManager(
    wallet: Wallet,
    private val billingProvider: BillingProviderInterface,
    internal val dataProvider: DataProviderInterface,
    private val appReviewManager: AppReviewManagerInterface,
    private val appScope: CoroutineScope
): WalletManagerInterface {

    companion object


    /**
     * Holds each observer at most once, and its size decides the subscription: the add that leaves
     * exactly one observer opens it, and the removal that empties the list closes it.
     */
    private val observers = mutableListOf<WalletManagerObserverInterface>()

    /**
     * Set by addObserver from observeWalletData, then invoked and cleared by removeObserver; null
     * while no subscription is open.
     */
    private var stopObservingCallback: (() -> Unit)? = null


    /**
     * The local view of the account. Spending, coin grants, purchase activation and every
     * subscription update replace it with a new Wallet rather than changing it in place
     * (premiumPlanName is the only field assigned directly), so code should read it again after a
     * suspending call instead of holding an older reference.
     */
    override var wallet: Wallet = wallet

    /**
     * The ad load started at construction. showRewardedAd awaits it and assigns a fresh load after
     * each call that gets past its early returns, so a failed load is only tried again on the next
     * such call.
     */
    private var rewardedAdDeferred: Deferred<Result<Unit>> = appScope.async { loadRewardedAd() }
    /**
     * Filled by loadAd when an ad loads, and set back to null when a load fails or when a shown ad
     * is dismissed or fails to show, so each loaded ad is shown at most once.
     */
    var mRewardedAd: RewardedAd? = null

    /**
     * Each product deferred starts on appScope at construction and waits on the matching billing
     * query. Smile products are sorted by SmilePriceComparator and premium lists by
     * PremiumPricePerMonthComparator, while boost and plus keep only the first product that
     * Product accepts.
     */
    override val productBoostDeferred: Deferred<Result<Product>> = appScope.async { loadProduct(billingProvider.productsBoostDeferred) }
    override val productsSmileDeferred: Deferred<Result<List<Product>>> = appScope.async { loadProducts(billingProvider.productsSmileDeferred, SmilePriceComparator<Product>()) }
    override val productsPremiumDeferred: Deferred<Result<List<Product>>> = appScope.async { loadProducts(billingProvider.productsPremiumDeferred, PremiumPricePerMonthComparator<Product>()) }
    override val productsPremiumOfferDeferred: Deferred<Result<List<Product>>> = appScope.async { loadProducts(billingProvider.productsPremiumOfferDeferred, PremiumPricePerMonthComparator<Product>()) }
    override val productPlusDeferred: Deferred<Result<Product>> = appScope.async { loadProduct(billingProvider.productsPlusDeferred) }

    /**
     * The store's product details, as Product entities in the comparator's order; details of ids
     * Product does not know are left out.
     */
    private suspend fun loadProducts(details: Deferred<Result<List<ProductDetails>>>, comparator: Comparator<Product>): Result<List<Product>> =
        details.await().map { list -> list.mapNotNull { Product(it) }.sortedWith(comparator) }

    // The single product of a one-product query; none found is a DataInconsistency.
    private suspend fun loadProduct(details: Deferred<Result<List<ProductDetails>>>): Result<Product> =
        details.await().mapResult { list ->
            list.firstNotNullOfOrNull { Product(it) }?.let { Result.Success(it) } ?: Result.Failure.DataInconsistency()
        }




    /**
     * Allows an ad while the stored count is below ADS_COUNT_DAILY_LIMIT or, at the limit, once
     * the reset time after the last reward has passed. Example: count at the limit, last reward at
     * 20:30 Tokyo time: at 20:55 the answer is false, at 21:05 it is true. This only reads; the
     * stored count is reset by incrementAddWatchCount after the next reward.
     */
    override fun isAllowedToWatchAd(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val count: Int = prefs.getInt("ads_count", 0)
        val limitAds = Wallet.Amounts.ADS_COUNT_DAILY_LIMIT
        val hasAdsLeft = count < limitAds

        // ads_count and ads_reward_date are written only by incrementAddWatchCount; a missing date
        // reads as 0.
        val lastRewardMillis: Long = prefs.getLong("ads_reward_date", 0)
        val now = Date().time
        // adRewardCountResetTime never returns a time before lastRewardMillis, so lastRewardMillis
        // + 1 <= resetTime holds except when the reward fell exactly on the reset instant.
        val resetTime = adRewardCountResetTime(lastRewardMillis)
        // The ad counter is reset once the reset time after the last reward has passed
        val isTomorrow = lastRewardMillis + 1 <= resetTime && resetTime < now

        // A count under the limit allows the ad even before the reset time has passed.
        return hasAdsLeft || isTomorrow
    }




    /**
     * Suspends until the full-screen ad is dismissed or fails to show, giving Success only if the
     * earned-reward listener fired before dismissal. The callback is installed before show so
     * neither event is missed. mRewardedAd must be non-null when this is called, which
     * showRewardedAd checks first.
     */
    private suspend fun showAd(activity: Activity): Result<Unit> {

        return suspendCoroutine { continuation: Continuation<Result<Unit>> ->

            var rewardEarned = false

            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    mRewardedAd = null
                    // A dismissal before the reward listener fired resumes with Unknown, so
                    // showRewardedAd grants no coins for it.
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
            // The listener only sets the flag; the coroutine is resumed later from the dismissal
            // callback, which reads it.
            mRewardedAd?.show(activity, OnUserEarnedRewardListener { rewardEarned = true })

        }
    }

    /**
     * Suspends until the rewarded-ad load reports back, keeping the ad in mRewardedAd on success.
     * The ad unit id comes from the key_admob_ad_unit_id string resource, and loadRewardedAd calls
     * this on Dispatchers.Main.
     */
    private suspend fun loadAd(): Result<Unit> {

        return suspendCoroutine { continuation: Continuation<Result<Unit>> ->

            val adUnitId: String = MainApplication.context.getString(R.string.key_admob_ad_unit_id)
            val adRequest: AdRequest = AdRequest.Builder().build()
            val activity: Activity? = MainApplication.currentActivity

            // With no current activity no load is attempted; the result is Unknown and mRewardedAd
            // keeps its value.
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

    /**
     * Adds the observer if absent and, only when that leaves it as the sole observer, opens the
     * wallet subscription for wallet.id. Each notification turns the data into a Wallet, stores it
     * as the local wallet and sends the same result to every observer in the list at that moment,
     * including ones added after the subscription opened.
     */
    override fun addObserver(observer: WalletManagerObserverInterface) {

        if (!observers.contains(observer)) observers.add(observer)
        // Later observers share the subscription opened for the first one.
        if (observers.size != 1 ) return

        // The returned callback is kept so removeObserver can end the subscription.
        stopObservingCallback = dataProvider.observeWalletData(wallet.id) { walletDataResult ->

            val walletResult: Result<Wallet> = when (walletDataResult) {

                is Result.Success -> {
                    val walletPropertyMap: Map<String, Any?> = walletDataResult.valueData
                    // Wallet(map) gives null when the map cannot form a wallet; observers then get
                    // DataInconsistency and the local wallet keeps its previous value.
                    val optWallet: Wallet? = Wallet(walletPropertyMap)

                    if (optWallet != null) {
                        // The local wallet follows the stored data before observers are told, so
                        // an observer reading wallet inside walletUpdated sees the new value.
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

            for (wmoi: WalletManagerObserverInterface in observers) {
                wmoi.walletUpdated(walletResult)
            }

        }
    }

    /**
     * Removing the last observer invokes and clears the stop callback, so a later addObserver
     * opens a new subscription.
     */
    override fun removeObserver(observer: WalletManagerObserverInterface) {
        observers.remove(observer)
        if (observers.isEmpty()) {
            stopObservingCallback?.invoke()
            stopObservingCallback = null
        }
    }




    /**
     * Charged through spendCoins, so the result depends only on the local balance at the time of
     * the call.
     */
    override suspend fun useAroundMeLike(): Result<Unit> {
        return spendCoins(Wallet.Amounts.AROUND_ME_LIKE_COST)
    }

    /**
     * Charged like useAroundMeLike, with CARDS_LIKE_DISLIKE_COST.
     */
    override suspend fun useCardsLikeOrDislike(): Result<Unit> {
        return spendCoins(Wallet.Amounts.CARDS_LIKE_DISLIKE_COST)
    }

    /**
     * Costs no coins; allowed only while wallet.canUseVip is true, otherwise PremiumRequired.
     */
    override suspend fun useRewind(): Result<Unit> {
        return if (wallet.canUseVip) Result.Success(Unit) else Result.Failure.PremiumRequired()
    }

    /**
     * Runs the whole reward flow in order: limit check, current activity, the preloaded ad, the
     * show and the coin grant, and returns the number of coins granted. Each failure is re-created
     * for the next result type, so its details reach the caller unchanged.
     */
    override suspend fun showRewardedAd(): Result<Int> {

        // Returns before touching the ad, so no new load is started on this path.
        if (!isAllowedToWatchAd()) return Result.Failure.AdsExceeded()

        // Taken now because showAd needs an activity to present the ad; without one the call ends
        // with Unknown and no new load.
        val activity: Activity = MainApplication.currentActivity ?: return Result.Failure.Unknown()

        // Usually already complete, since the load began at construction or at the end of the
        // previous call.
        val loadResult: Result<Unit> = rewardedAdDeferred.await()
        // A finished load whose ad has since been cleared gives Unknown instead of calling showAd.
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

        // Coins are granted only after a show that earned the reward; grantAdCoinsReward also
        // counts the watch against the daily limit.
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
        // The next load has already been started at this point, whether the grant succeeded or
        // not.
        return grantResult
    }





    /**
     * Grants 20 coins to a plus premium wallet and 10 otherwise, at most once per 24 hours counted
     * from the local wallet's lastDailyLoginRewardDate. The reward date is sent first, and coins
     * are received only if that send succeeds; on success the amount is returned.
     */
    override suspend fun getDailyLoginReward(): Result<Int> {
        val timeNow = Date().time
        val lastLoginRewardMillis = wallet.lastDailyLoginRewardDate.time
        val minLoginPeriodInMillis = TimeUnit.HOURS.toMillis(24)

        // Example: last reward at 08:00, now 07:59 the next day: 23 h 59 min is under 24 h, so
        // RewardAlreadyEarned; from 08:00 on, the reward is allowed.
        val canEarnDailyReward = timeNow - lastLoginRewardMillis >= minLoginPeriodInMillis

        if (!canEarnDailyReward) return Result.Failure.RewardAlreadyEarned()

        val rewardAmount = if (wallet.isPlusPremium) 20 else 10
        val dataMap = mapOf("lastLoginRewardDate" to DataField.ServerDate)
        // The stored date is DataField.ServerDate rather than the device time held in timeNow.
        val sendResult = dataProvider.sendDailyLoginRewardData(wallet.id, dataMap)

        // Failures are re-created so they carry the caller's result type
        val result: Result<Unit> = when (sendResult) {
            is Result.Success -> receiveCoins(rewardAmount)
            is Result.Failure.Unknown -> Result.Failure.Unknown(sendResult.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(sendResult.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(sendResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(sendResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(sendResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

        // Turns the Unit result back into Result<Int>, with success carrying the granted amount.
        return when (result) {
            is Result.Success -> Result.Success(rewardAmount)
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
     * Marks the rating with gotRewardCoins for this wallet, then grants coins by rating through
     * smilesAmountForRating. Example: rating 4 receives 5 coins and returns 5; a rating outside 1
     * to 5 receives and returns 0.
     */
    override suspend fun getRatingReceivedRewardByRating(userId: String, rating: Int): Result<Int> {
        return Result.Success(Unit)
                .successSuspend {
                    dataProvider.updateRatingData(wallet.id, userId, mapOf("gotRewardCoins" to true))
                }
                .mapResultSuspend {
                    val smilesAmount = smilesAmountForRating(rating)
                    // receiveCoins increments the stored balance and updates the local wallet once
                    // that write succeeds.
                    receiveCoins(smilesAmount).map { smilesAmount }
                }
    }

    /**
     * Lowers the stored Balance with a Firestore increment, so the change is applied to the stored
     * value instead of to a value read here; the local wallet balance is not changed. Example:
     * spend 7 sends increment(-7).
     */
    override suspend fun spendBalance(spend: Int): Result<Unit> {
        return Result.Success(Unit)
                .successSuspend {
                    val dataMap = mapOf("Balance" to FieldValue.increment(-spend.toLong()))
                    dataProvider.sendUserData(wallet.id, dataMap)
                    Result.Success(Unit)
                }
    }

    /**
     * Always Success(false), whatever the wallet holds.
     */
    override suspend fun checkTwitterShareAllowed(): Result<Boolean> = Result.Success(false)

    /**
     * One reward per account: the share is recorded in the snsShare data before the coins are
     * received, and a recorded share gives RewardAlreadyEarned.
     */
    override suspend fun getRewardTwitterShare(): Result<Int> {
        val shareData = dataProvider.snsShareData(wallet.id)
        // A failure reading the share record is passed on with the Int result type.
        if (shareData !is Result.Success) return shareData.mapFailure()
        // Any non-null twitterShareDate counts as already shared; a null valueData counts as not
        // shared.
        if (shareData.valueData?.get("twitterShareDate") != null) return Result.Failure.RewardAlreadyEarned()

        val rewardAmount = Wallet.Amounts.REWARD_TWITTER_SHARE
        val dataMap = mapOf("twitterShareDate" to DataField.ServerDate)
        // Coins are received only after the share date is saved, and the returned value is
        // REWARD_TWITTER_SHARE, not a figure from the data provider.
        return dataProvider.sendSnsShareData(wallet.id, dataMap)
                .mapResultSuspend { receiveCoins(rewardAmount) }
                .map { rewardAmount }
    }


    // Purchases the product, activates the purchase, consumes it and maps each outcome to a result.
    override suspend fun buyProduct(product: Product): Result<Unit> {

        // The billing flow gets the product details, product.upgradeProductIds and wallet.id;
        // every purchase failure, CancelPurchase included, is passed on with the same variant.
        return when (val purchaseResult = billingProvider.purchaseProduct(product.productDetails, product.upgradeProductIds, wallet.id)) {

            is Result.Success -> {

                val purchase = purchaseResult.valueData
                val pricing = product.productDetails.resolvePricing()
                // Micros to currency units, e.g. 4_990_000 micros gives 4.99; with no pricing the
                // value is 0.0, which is still passed on as the price.
                val revenue = (pricing?.priceAmountMicros ?: 0L) / 1_000_000.0

                // The purchase is consumed only after activation succeeds; if activation fails the
                // purchase stays unconsumed and the activation failure is returned.
                when (val activationResult = activatePurchase(purchase, revenue, product.currencyCode)) {

                    is Result.Success -> billingProvider.consumeProductPurchase(purchase, product.productDetails)

                    is Result.Failure.Unknown -> Result.Failure.Unknown(activationResult.failureReasonData)

                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()

                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()

                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()

                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()

                    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(activationResult.intent)

                    is Result.Failure.LoginError -> Result.Failure.LoginError()

                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(activationResult.userId)

                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()

                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(activationResult.user)

                    is Result.Failure.BadWord -> Result.Failure.BadWord()

                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(activationResult.word)

                    is Result.Failure.BadImage -> Result.Failure.BadImage()

                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()

                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()

                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()

                }

            }

            is Result.Failure.Unknown -> Result.Failure.Unknown(purchaseResult.failureReasonData)

            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()

            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()

            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()

            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()

            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(purchaseResult.intent)

            is Result.Failure.LoginError -> Result.Failure.LoginError()

            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(purchaseResult.userId)

            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()

            is Result.Failure.UserBanned -> Result.Failure.UserBanned(purchaseResult.user)

            is Result.Failure.BadWord -> Result.Failure.BadWord()

            is Result.Failure.SpamWord -> Result.Failure.SpamWord(purchaseResult.word)

            is Result.Failure.BadImage -> Result.Failure.BadImage()

            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()

            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()

            is Result.Failure.NoAccount -> Result.Failure.NoAccount()

        }

    }


    /**
     * Set only from the completion listener in initializeAds.
     */
    internal var isAdsInitialized = false
    /**
     * Must be assigned before initializeAds runs, since it is lateinit and read there.
     */
    private lateinit var initializationMutex: Mutex

    /**
     * Activates every purchase the billing provider returns, without price or currency, so none of
     * the revenue tracking calls run. Orders already processed are refused by the saved-order
     * check inside activation. The returned result reflects only getPurchases; a failed activation
     * does not change it.
     */
    override suspend fun restorePurchasedProducts(): Result<Unit> {
        val result = billingProvider.getPurchases()
            .successSuspend { purchases ->
                purchases.forEach {
                    // Purchases are activated one at a time, each awaited before the next starts.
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

    /**
     * The flag is checked once without the lock and again under initializationMutex, so concurrent
     * callers wait for a single MobileAds.initialize and later calls return at once. Runs on
     * Dispatchers.IO and suspends until the completion listener fires.
     */
    private suspend fun initializeAds() = withContext(Dispatchers.IO) {
        if (isAdsInitialized) {
            return@withContext
        }
        initializationMutex.withLock {
            if (!isAdsInitialized) {
                suspendCoroutine<Unit> { continuation ->
                    MobileAds.initialize(
                        MainApplication.context,
                        OnInitializationCompleteListener {
                            isAdsInitialized = true
                            continuation.resume(Unit)
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs loadAd on Dispatchers.Main and re-creates its result, variant by variant, as the
     * Result<Unit> returned here.
     */
    private suspend fun loadRewardedAd(): Result<Unit> = withContext(Dispatchers.Main) {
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
     * The reward is REWARD_AD (3 coins), and the same amount is returned on success.
     */
    private suspend fun grantAdCoinsReward(): Result<Int> = when (val result = receiveCoins(Wallet.Amounts.REWARD_AD)) {
        is Result.Success -> {
            // The watch is counted only after the coins are stored, so a failed grant does not use
            // up the daily allowance.
            incrementAddWatchCount(MainApplication.context)
            Result.Success(Wallet.Amounts.REWARD_AD)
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

    /**
     * Reads only the local wallet. Example: balance 5 allows a cost of 5 and refuses 6 with
     * InsufficientCoins; a cost of 0 always passes.
     */
    override fun checkCanSpendCoins(cost: Int): Result<Unit> = when {
        wallet.balance >= cost -> Result.Success(Unit)
        else -> Result.Failure.InsufficientCoins()
    }



    /**
     * Checks and deducts against the local wallet only, then returns; a cost above the balance
     * gives InsufficientCoins with nothing changed.
     */
    private fun spendCoins(cost: Int): Result<Unit> {
        return checkCanSpendCoins(cost).success {
            // Rebuilds the wallet keeping every passed field except the balance, which drops by
            // cost; example: balance 12 and cost 2 give 10.
            wallet = Wallet(
                wallet.id,
                wallet.balance - cost,
                wallet.userGender,
                wallet.vipExpirationDate,
                wallet.femaleItems,
                wallet.boostExpirationDate,
                wallet.offerExpirationDate,
                wallet.lastDailyLoginRewardDate)
            // Runs on appScope after the local deduction, so the caller gets its result before
            // the stored balance is charged and that outcome never reaches it.
            appScope.launch {
                spendCoinsOnWallet(this@WalletManager, cost)
            }
        }
    }

    /**
     * Sends the amount to the data provider and adds it to the local balance only after that
     * succeeds; a failure leaves the local wallet unchanged and is returned as it came.
     */
    override suspend fun receiveCoins(amount: Int): Result<Unit> {
        return dataProvider.receiveCoins(
            walletId = wallet.id,
            amount = amount
        ).success {
            //Update wallet
            wallet = Wallet(
                wallet.id,
                wallet.balance + amount,
                wallet.userGender,
                wallet.vipExpirationDate,
                wallet.femaleItems,
                wallet.boostExpirationDate,
                wallet.offerExpirationDate,
                wallet.lastDailyLoginRewardDate
            )
        }
    }

    /**
     * Maps a product id to the coins it grants, with offer and regular ids sharing a constant,
     * e.g. premium1month and premium1month_offer both give NEW_VIP_1_MONTH_COINS_AMOUNT. An
     * unlisted id gives DataInconsistency, which makes activatePurchase stop before any coins are
     * received.
     */
    private fun coinsAmount(productId: String): Result<Int> {
        return when (productId) {
            "co.tortano.langmate.1month.offer" -> Result.Success(Wallet.Amounts.VIP_1_MONTH_COINS_AMOUNT)
            "co.tortano.langmate.1week" ->  Result.Success(Wallet.Amounts.PREMIUM_1_WEEK_COINS_AMOUNT)
            "co.tortano.langmate.1year" ->  Result.Success(Wallet.Amounts.VIP_1_YEAR_COINS_AMOUNT)
            "premium1month" ->  Result.Success(Wallet.Amounts.NEW_VIP_1_MONTH_COINS_AMOUNT)
            "premium1year" ->  Result.Success(Wallet.Amounts.NEW_VIP_1_YEAR_COINS_AMOUNT)
            "premium3months_offer" ->  Result.Success(Wallet.Amounts.NEW_VIP_3_MONTHS_COINS_AMOUNT)
            "premium3month" ->  Result.Success(Wallet.Amounts.NEW_VIP_3_MONTHS_COINS_AMOUNT)
            "premium1month_offer" ->  Result.Success(Wallet.Amounts.NEW_VIP_1_MONTH_COINS_AMOUNT)
            "1500_smiles" ->  Result.Success(Wallet.Amounts.SMILES_1500_AMOUNT)
            "20_smiles" ->  Result.Success(Wallet.Amounts.SMILES_20_AMOUNT)
            "co.tortano.langmate.3months.offer" ->  Result.Success(Wallet.Amounts.VIP_3_MONTHS_COINS_AMOUNT)
            "premium1year_offer" ->  Result.Success(Wallet.Amounts.NEW_VIP_1_YEAR_COINS_AMOUNT)
            "co.tortano.langmate.1year.offer" ->  Result.Success(Wallet.Amounts.VIP_1_YEAR_COINS_AMOUNT)
            "co.tortano.langmate.1month" ->  Result.Success(Wallet.Amounts.VIP_1_MONTH_COINS_AMOUNT)
            "co.tortano.langmate.3month" ->  Result.Success(Wallet.Amounts.VIP_3_MONTHS_COINS_AMOUNT)
            "300_smiles" ->  Result.Success(Wallet.Amounts.SMILES_300_AMOUNT)
            "co.tortano.langmate.1week.offer" ->  Result.Success(Wallet.Amounts.PREMIUM_1_WEEK_COINS_AMOUNT)
            "100_smiles" ->  Result.Success(Wallet.Amounts.SMILES_100_AMOUNT)
            else -> Result.Failure.DataInconsistency()
        }
    }

    /**
     * Checks a one-time purchase before it is granted: reads the purchase data by token, refuses
     * data tied to another account, refuses an order id already saved for this wallet, then saves
     * the order and returns that save's result. Each refusal is Unknown with no reason.
     */
    private suspend fun validateProductPurchase(productId: String, purchase: Purchase): Result<Unit> {
        val purchaseDataResult = billingProvider.productPurchaseData(productId, purchase.purchaseToken)
        val checkedResult: Result<ProductPurchaseData> = when (purchaseDataResult) {
            is Result.Success -> {
                val data = purchaseDataResult.valueData
                // reject purchases that belong to another account
                if (data.accountId.isNotEmpty() && data.accountId != wallet.id) {
                    // An empty accountId passes; only a non-empty id that differs from wallet.id
                    // is refused.
                    Result.Failure.Unknown()
                } else {
                    Result.Success(data)
                }
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(purchaseDataResult.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(purchaseDataResult.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(purchaseDataResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(purchaseDataResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(purchaseDataResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
        // Unwraps the data, or returns at once with the failure re-created as Result<Unit>.
        val data = when (checkedResult) {
            is Result.Success -> checkedResult.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(checkedResult.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(checkedResult.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(checkedResult.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(checkedResult.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(checkedResult.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }
        //now check if the transaction is duplicated
        val existsResult = dataProvider.checkPurchaseExists(walletId = wallet.id, orderId = data.orderId)
        // A successful check carries true when the order id is already saved for this wallet.
        val duplicateExists = when (existsResult) {
            is Result.Success -> existsResult.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(existsResult.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(existsResult.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(existsResult.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(existsResult.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(existsResult.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }
        if (duplicateExists) {
            return Result.Failure.Unknown()
        }
        // Saving the order is the last step, so an order is recorded only once every earlier check
        // has passed.
        return dataProvider.savePurchaseTransaction(walletId = wallet.id, orderId = data.orderId, data = data.data)
    }
    /**
     * Grants what the first product id of the purchase stands for; a purchase with no product id
     * gives Success with nothing done, and an id outside the listed groups gives Unknown.
     * originalPrice and currency are used only for the tracking calls, and only when both are
     * given.
     */
    private suspend fun activatePurchase(purchase: Purchase, originalPrice: Double? = null, currency: String? = null): Result<Unit> {
        val productId = purchase.products.firstOrNull() ?: return Result.Success(Unit)
        when (productId) {
            "20_smiles", "100_smiles", "300_smiles", "1500_smiles" -> {
                // Validation saves the order before any coins are received, so activating the same
                // purchase again is refused at the saved-order check.
                val validateResult = validateProductPurchase(productId, purchase)
                if (validateResult !is Result.Success) {
                    return validateResult
                }
                val coinsAmountResult = coinsAmount(productId)
                if (coinsAmountResult !is Result.Success) {
                    return coinsAmountResult.mapFailure()
                }
                val coinsAmount = coinsAmountResult.valueData
                // The review flow and tracking run before the coins are received, so they also run
                // when receiveCoins then fails.
                appReviewManager.showStoreReviewFlow(triggerType = AppReviewTriggerType.PURCHASES)
                if (originalPrice != null && currency != null) {
                    AdjustManager.getInstance().coinPurchased(originalPrice, currency)
                }
                return receiveCoins(coinsAmount)
            }
            "premium1month",
            "premium1month_offer",
            "premium3month",
            "premium3months_offer",
            "premium1year",
            "premium1year_offer",
            "co.tortano.langmate.1week",
            "co.tortano.langmate.1week.offer",
            "co.tortano.langmate.1month",
            "co.tortano.langmate.1month.offer",
            "co.tortano.langmate.3month",
            "co.tortano.langmate.3months.offer",
            "co.tortano.langmate.1year",
            "co.tortano.langmate.1year.offer" -> {
                // Premium plans read expiry data instead of calling validateProductPurchase and
                // repeat its account rule: a non-empty accountId that differs from wallet.id gives
                // Unknown.
                val expiryDateResult = billingProvider.expiryDate(productId, purchase.purchaseToken).let {
                    if (it is Result.Success) {
                        if (it.valueData.accountId.isNotEmpty() && it.valueData.accountId != wallet.id) {
                            return@let Result.Failure.Unknown()
                        } else {
                            return@let Result.Success(it.valueData)
                        }
                    } else {
                        return@let it
                    }
                }
                if (expiryDateResult !is Result.Success) {
                    return expiryDateResult.mapFailure()
                }
                val expiryData = expiryDateResult.valueData
                // check if the purchase is already processed
                val isPurchaseComplete = dataProvider.checkPurchaseExists(wallet.id, orderId = expiryData.orderId)
                // As in validateProductPurchase, a failing check is passed on and an order already
                // saved gives Unknown.
                if (isPurchaseComplete !is Result.Success) {
                    return isPurchaseComplete.mapFailure()
                }
                if (isPurchaseComplete.valueData) {
                    return Result.Failure.Unknown()
                }
                // The order is saved before the expiry is compared and written.
                val saveResult = dataProvider.savePurchaseTransaction(wallet.id, orderId = expiryData.orderId, data = expiryData.data)
                if (saveResult !is Result.Success) {
                    return saveResult
                }
                // Set on the current wallet here; it is set again further down because the success
                // block of setVipExpiryDate replaces wallet with a new Wallet built without this
                // field.
                wallet.premiumPlanName = productId
                // Only an expiry later than the current VIP expiry is written. Example: a current
                // expiry on the 10th and a purchase expiring on the 8th give Unknown, and the VIP
                // date stays on the 10th.
                if (expiryData.expiryTime <= wallet.vipExpirationDate) {
                    return Result.Failure.Unknown()
                }
                val expiryTime = expiryData.expiryTime
                // The local wallet takes the new VIP expiry only after setVipExpiryDate succeeds.
                val updateResult = dataProvider.setVipExpiryDate(wallet.id, expiryTime).success {
                    wallet = Wallet(
                        id = wallet.id,
                        balance = wallet.balance,
                        userGender = wallet.userGender,
                        vipExpirationDate = expiryTime,
                        femaleItems = wallet.femaleItems,
                        boostExpirationDate = wallet.boostExpirationDate,
                        offerExpirationDate = wallet.offerExpirationDate,
                        lastDailyLoginRewardDate = wallet.lastDailyLoginRewardDate,
                    )
                }
                if (updateResult !is Result.Success) {
                    return updateResult
                }
                wallet.premiumPlanName = productId
                appReviewManager.showStoreReviewFlow(triggerType = AppReviewTriggerType.PURCHASES)
                val coinsAmountResult = coinsAmount(productId)
                if (coinsAmountResult !is Result.Success) {
                    return coinsAmountResult.mapFailure()
                }
                val coinsAmount = coinsAmountResult.valueData
                if (originalPrice != null && currency != null) {
                    AdjustManager.getInstance().premiumPurchased(originalPrice, currency)
                }
                // The plan's coins are received after the VIP date is written, so a failure here
                // leaves the new VIP date in place.
                return receiveCoins(coinsAmount)
            }
            "co.tortano.langmate.boost" -> {
                // Boost uses the same validation as smile packs, so each order id is granted once.
                val validateResult = validateProductPurchase(productId, purchase)
                if (validateResult !is Result.Success) {
                    return validateResult
                }
                EventsManager.getInstance().boughtBoost()
                // The boost ends BOOST_DURATION_IN_MINUTES after the purchase time, not after
                // activation; e.g. with a duration of 30, a purchase at 10:15 activated at 10:40
                // ends at 10:45.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = purchase.purchaseTime
                calendar.add(Calendar.MINUTE, Wallet.Amounts.BOOST_DURATION_IN_MINUTES)
                val expiryDate = calendar.time
                return dataProvider.setBoostExpiryDate(wallet.id, expiryDate).success {
                    wallet = Wallet(
                        id = wallet.id,
                        balance = wallet.balance,
                        userGender = wallet.userGender,
                        vipExpirationDate = wallet.vipExpirationDate,
                        femaleItems = wallet.femaleItems,
                        boostExpirationDate = expiryDate,
                        offerExpirationDate = wallet.offerExpirationDate,
                        lastDailyLoginRewardDate = wallet.lastDailyLoginRewardDate,
                    )
                }
            }
            "langmate_plus" -> {
                val validateResult = validateProductPurchase(productId, purchase)
                if (validateResult !is Result.Success) {
                    return validateResult
                }
                EventsManager.getInstance().boughtPlus()
                if (originalPrice != null && currency != null) {
                    AdjustManager.getInstance().plusPurchased(originalPrice, currency)
                }
                // The plus date is the device's time at activation, not the purchase time.
                val plusDate = Date()
                return dataProvider.setFemalePlusItem(wallet.id, plusDate).success {
                    // The map is copied before the plus entry is set, so the previous wallet's map
                    // is left as it was.
                    val femaleItems = wallet.femaleItems.toMutableMap()
                    femaleItems["plus"] = mapOf("plus" to plusDate)
                    wallet = Wallet(
                        id = wallet.id,
                        balance = wallet.balance,
                        userGender = wallet.userGender,
                        vipExpirationDate = wallet.vipExpirationDate,
                        femaleItems = femaleItems,
                        boostExpirationDate = wallet.boostExpirationDate,
                        offerExpirationDate = wallet.offerExpirationDate,
                        lastDailyLoginRewardDate = wallet.lastDailyLoginRewardDate,
                    )
                }
            }
            else -> {
                return Result.Failure.Unknown()
            }
        }
    }

    // Carries a failure over to a result of another value type
    private fun <T> Result<*>.mapFailure(): Result<T> = when (this) {
        is Result.Failure.Unknown<*> -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency<*> -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded<*> -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired<*> -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins<*> -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired<*> -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError<*> -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid<*> -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned<*> -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned<*> -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord<*> -> Result.Failure.BadWord()
        is Result.Failure.SpamWord<*> -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage<*> -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase<*> -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount<*> -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount<*> -> Result.Failure.NoAccount()
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Returns 21:00:00 Tokyo time on the Tokyo calendar day of lastRewardTime, moved one day later
     * when lastRewardTime is past it, so the result is never before lastRewardTime. Example: a
     * reward at 22:10 on the 3rd gives 21:00 on the 4th; one at 09:00 gives 21:00 the same day.
     */
    private fun adRewardCountResetTime(lastRewardTime: Long): Long {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        cal.time = Date(lastRewardTime)
        cal[Calendar.HOUR_OF_DAY] = 21
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        // A reward exactly at the reset instant stays on the same day, since only a later time
        // moves it forward.
        if ((lastRewardTime.toBigDecimal()) > (cal.time.time.toBigDecimal())) {
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }
        return cal.time.time
    }

    /**
     * Counts one rewarded watch: the count grows by one while now is not past the reset time after
     * the previous watch, and restarts at 1 once it is. Example: count 4, previous watch at 20:30
     * Tokyo time: a watch at 20:50 makes 5, a watch at 21:10 makes 1. The stored date then becomes
     * now, so the next reset time follows this watch.
     */
    private fun incrementAddWatchCount(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        var watchCount = sp.getInt("ads_count", 0)
        val from = sp.getLong("ads_reward_date", 0)
        val now = Date().time
        val resetTime = adRewardCountResetTime(from)
        // reset counter if it's a new day
        watchCount = if (from >= resetTime || now <= resetTime) watchCount + 1 else 1
        // The count and the date are saved in two separate edits, each written with apply.
        sp.edit().putInt("ads_count", watchCount).apply()
        sp.edit().putLong("ads_reward_date", now).apply()
    }

    /**
     * Coins for a rating of 1 to 5, where 4 gives 5 and 5 gives 6; any other value gives 0.
     */
    private fun smilesAmountForRating(rating: Int): Int {
        return when (rating) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 5
            5 -> 6
            else -> 0
        }
    }

}
