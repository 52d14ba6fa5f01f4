/*
 * Wraps the Play Billing client and a server-side purchase lookup in suspend functions that return
 * Result instead of using callbacks. Lazily started Deferred values share state: one billing
 * connection, one access token fetched through a Firebase callable function, and one cached
 * product-details query per product group. A purchase runs in order. purchaseProduct launches the
 * billing flow and suspends on a channel that onPurchasesUpdated feeds, and consumeProductPurchase
 * then consumes or acknowledges the result. expiryDate and productPurchaseData pair the access
 * token with an HTTP endpoint from a string resource and parse its JSON into app entities, while
 * resetBilling swaps the connection Deferred so the next await reconnects.
 */
package co.tortano.langmate.data.providers

import androidx.annotation.StringRes
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.core.reportCrashlyticsDiagnostic
import co.tortano.langmate.data.entities.ProductPurchaseData
import co.tortano.langmate.data.entities.PurchaseExpiryData
import co.tortano.langmate.utils.extensions.resolveOfferToken
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Builds its BillingClient with itself as listener, so every purchase update from that client
 * arrives at onPurchasesUpdated on this same instance. All lazy work runs in appScope, so
 * cancelling that scope cancels connection, token and product loads that are still pending.
 */
class BillingProvider(
    private val appScope: CoroutineScope
) : BillingProviderInterface, PurchasesUpdatedListener {
    /**
     * Unlimited capacity means trySend from the listener never fails because of a full buffer.
     * Each receive takes the oldest queued update, so an update that arrives while no
     * purchaseProduct call is waiting stays queued and is handed to the next call that receives.
     */
    private val purchasesUpdatedChannel = Channel<Pair<BillingResult, List<Purchase>>>(Channel.UNLIMITED)
    /**
     * Declared var only so resetBilling can replace it. Because it is LAZY, the connection starts
     * on the first await, and every caller awaits the same Deferred. All callers therefore share
     * one client or one cached failure until the next reset.
     */
    private var billingClientDeferred: Deferred<Result<BillingClient>> = appScope.async(start = CoroutineStart.LAZY) {
        billingClient()
    }
    /**
     * A val that is never replaced, so the token is fetched at most once per instance. Whatever
     * Result comes back, success or failure, is what every later expiryDate and
     * productPurchaseData call sees.
     */
    private val accessTokenDeferred: Deferred<Result<String>> = appScope.async(start = CoroutineStart.LAZY) {
        accessToken()
    }

    /**
     * Each product Deferred queries the store once, on its first await, and caches that Result.
     * getProducts awaits billingClientDeferred at that moment, so it uses whichever client
     * Deferred is current when the query first runs, not when the field was created.
     */
    override val productsBoostDeferred: Deferred<Result<List<ProductDetails>>> = appScope.async(start = CoroutineStart.LAZY) {
        getProducts(listOf("co.tortano.langmate.boost"), BillingClient.ProductType.INAPP)
    }

    /**
     * Same one-shot caching as the other groups: a single in-app product id queried once and
     * remembered.
     */
    override val productsPlusDeferred: Deferred<Result<List<ProductDetails>>> = appScope.async(start = CoroutineStart.LAZY) {
        getProducts(listOf("langmate_plus"), BillingClient.ProductType.INAPP)
    }

    /**
     * All four ids go into one request, so a single Result covers the whole group: one failure
     * fails all of them, and one success holds every detail the store returned.
     */
    override val productsSmileDeferred: Deferred<Result<List<ProductDetails>>> = appScope.async(start = CoroutineStart.LAZY) {
        getProducts(listOf("20_smiles", "100_smiles", "300_smiles", "1500_smiles"), BillingClient.ProductType.INAPP)
    }

    /**
     * Subscription ids are queried with ProductType.SUBS. Product details are typed, and
     * purchaseProduct and consumeProductPurchase branch on that type later.
     */
    override val productsPremiumDeferred: Deferred<Result<List<ProductDetails>>> = appScope.async(start = CoroutineStart.LAZY) {
        getProducts(
            listOf(
                "co.tortano.langmate.1week",
                "co.tortano.langmate.1month",
                "co.tortano.langmate.3month",
                "co.tortano.langmate.1year",
                "premium1month",
                "premium3month",
                "premium1year"
            ),
            BillingClient.ProductType.SUBS
        )
    }

    /**
     * A separate Deferred from the regular subscription list, so these details are fetched only
     * when something awaits this group.
     */
    override val productsPremiumOfferDeferred: Deferred<Result<List<ProductDetails>>> = appScope.async(start = CoroutineStart.LAZY) {
        getProducts(
            listOf(
                "co.tortano.langmate.1week.offer",
                "co.tortano.langmate.1month.offer",
                "co.tortano.langmate.3months.offer",
                "co.tortano.langmate.1year.offer",
                "premium1month_offer",
                "premium3months_offer",
                "premium1year_offer"
            ),
            BillingClient.ProductType.SUBS
        )
    }

    /**
     * Suspends until the connection settles in one of three ways: setup reports OK (Success with
     * the client), BILLING_UNAVAILABLE (Failure.Unknown), or the retry budget runs out
     * (Failure.Unknown). Pending purchases are enabled for one-time products, and the client
     * delivers purchase updates to this class.
     */
    private suspend fun billingClient(): Result<BillingClient> {
        return suspendCoroutine { continuation ->
            val billingClient = BillingClient.newBuilder(MainApplication.context)
                .enablePendingPurchases(
                    PendingPurchasesParams
                        .newBuilder()
                        .enableOneTimeProducts()
                        .build()
                )
                .setListener(this)
                .build()

            // The first startConnection does not count against this budget, so up to six attempts
            // are made. Example: six non-OK setup results in a row bring the counter from 5 down
            // to 0 after the first five, and the sixth hits the else branch and resumes with
            // Failure.Unknown.
            var retriesRemaining = 5
            // A continuation may be resumed only once, and a second resume throws. Every resume
            // path sets this flag first, and every callback checks it, because setup and
            // disconnect callbacks can keep coming after the result has been delivered.
            var resumed = false

            val stateListener = object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Setup results that come after the result was delivered, for example after a
                    // reconnect, are dropped here so the continuation is never touched again.
                    if (resumed) return

                    // Any code other than OK or BILLING_UNAVAILABLE, such as a transient service
                    // error, goes to retryConnection instead of failing right away.
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            resumed = true
                            continuation.resume(Result.Success(billingClient))
                        }
                        // Treated as final: this code ends the wait at once without spending any
                        // retries.
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                            resumed = true
                            continuation.resume(Result.Failure.Unknown())
                        }
                        else -> retryConnection()
                    }
                }

                // Also runs after a successful setup. A later disconnect still reconnects while
                // the budget lasts, but the setup result that follows is ignored, so callers
                // holding the client learn nothing of it.
                override fun onBillingServiceDisconnected() {
                    retryConnection()
                }

                // Reconnects until the retry budget is spent, then gives up with a failure
                private fun retryConnection() {
                    // The budget is shared by setup failures and disconnects, and it never refills
                    // for the life of this client, so late disconnects use up the same five
                    // retries.
                    if (retriesRemaining > 0) {
                        retriesRemaining--
                        billingClient.startConnection(this)
                    } else {
                        if (!resumed) {
                            resumed = true
                            continuation.resume(Result.Failure.Unknown())
                        }
                    }
                }
            }

            // The first connection attempt. Every later attempt is started only from
            // retryConnection.
            billingClient.startConnection(stateListener)
        }
    }

    /**
     * Turns the async details query into a suspend call that returns the raw BillingResult and the
     * details list, which may be null. Mapping these to a Result is left to getProducts.
     */
    private suspend fun queryProductDetails(
        billingClient: BillingClient,
        queryProductDetailsParams: QueryProductDetailsParams
    ): Pair<BillingResult, List<ProductDetails>?> {
        return suspendCoroutine { continuation ->
            var resumed = false

            // The resumed flag keeps a repeated callback from resuming the continuation a second
            // time.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
                if (!resumed) {
                    resumed = true
                    continuation.resume(billingResult to productDetailsResult.productDetailsList)
                }
            }
        }
    }

    /**
     * A suspend form of acknowledgePurchase that returns the raw BillingResult.
     * consumeProductPurchase uses it for subscriptions.
     */
    private suspend fun acknowledgePurchase(
        billingClient: BillingClient,
        acknowledgePurchaseParams: AcknowledgePurchaseParams
    ): BillingResult {
        return suspendCoroutine { continuation ->
            var resumed = false

            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (!resumed) {
                    resumed = true
                    continuation.resume(billingResult)
                }
            }
        }
    }

    /**
     * A suspend form of consumeAsync that returns the result together with the purchase token the
     * callback hands back. Its only caller reads just the response code.
     */
    private suspend fun consume(
        billingClient: BillingClient,
        consumeParams: ConsumeParams
    ): Pair<BillingResult, String> {
        return suspendCoroutine { continuation ->
            var resumed = false

            billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
                if (!resumed) {
                    resumed = true
                    continuation.resume(billingResult to outToken)
                }
            }
        }
    }

    /**
     * Lists the purchases the client reports for one product type and returns them with the raw
     * BillingResult. Both getPurchases overloads build on it, and they differ only in how they
     * filter and combine the lists.
     */
    private suspend fun queryPurchases(
        billingClient: BillingClient,
        skuType: String
    ): Pair<BillingResult, List<Purchase>> {
        return suspendCoroutine { continuation ->
            var resumed = false
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(skuType)
                .build()

            billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchaseList ->
                if (!resumed) {
                    resumed = true
                    continuation.resume(billingResult to purchaseList)
                }
            }
        }
    }

    /**
     * Awaits the shared client, and on failure rebuilds the same failure variant with its payload.
     * This keeps the failure kind while giving it the List result type this function returns. The
     * same block is repeated in every method that needs the client.
     */
    private suspend fun getProducts(
        productIdList: List<String>,
        productType: String
    ): Result<List<ProductDetails>> {
        val billingClient = when (val result = billingClientDeferred.await()) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // One Product entry per requested id, all carrying the same product type, sent as a single
        // query.
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIdList.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                }
            )
            .build()

        // Both values come straight from the callback. The list may be null even when the response
        // code is OK.
        val (queryBillingResult, productDetailsList) = queryProductDetails(billingClient, queryProductDetailsParams)

        return when (queryBillingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // OK with no details, whether null or empty, still counts as Success with an empty
                // list. Only a diagnostic records it, so callers must handle an empty list
                // themselves.
                if (productDetailsList.isNullOrEmpty()) {
                    reportCrashlyticsDiagnostic("sku-query-empty: productType=$productType, productList=$productIdList")
                }
                Result.Success(productDetailsList.orEmpty())
            }
            else -> {
                // The same text is sent as a diagnostic and kept as the failure reason, so code
                // that reads failureReasonData sees the response code and the ids that were
                // queried.
                val diagnostic = "sku-query-failed: responseCode=${queryBillingResult.responseCode}, debugMessage=${queryBillingResult.debugMessage}, productType=$productType, productList=$productIdList"
                reportCrashlyticsDiagnostic(diagnostic)
                Result.Failure.Unknown(diagnostic)
            }
        }
    }

    /**
     * Calls the callable function with no input and reads the string under the "AccessToken" key
     * from the map it returns. fetchPurchaseJson later sends that string as a Bearer token.
     */
    private suspend fun accessToken(): Result<String> {
        return suspendCoroutine { continuation ->
            val functionName = "getBillingAccessToken"
            val functions = Firebase.functions

            val task = functions.getHttpsCallable(functionName).call(null)
            val onSuccessListener: (HttpsCallableResult) -> Unit = { result ->
                val responseData = result.data
                val responseMap = responseData as Map<String, Any?>
                val accessToken = responseMap["AccessToken"] as String

                continuation.resume(Result.Success(accessToken))
            }

            // Any task failure is printed and becomes Failure.Unknown with no reason, which
            // accessTokenDeferred then keeps for the life of this instance.
            task.addOnSuccessListener(onSuccessListener).addOnFailureListener {
                it.printStackTrace()

                continuation.resume(Result.Failure.Unknown())
            }
        }
    }

    /**
     * Subscription lookup. It differs from productPurchaseJson only in which URL string resource
     * it formats.
     */
    private suspend fun subscriptionPurchaseJson(
        subscriptionId: String,
        purchaseToken: String,
        accessToken: String
    ): Result<JSONObject> {
        return fetchPurchaseJson(
            urlResId = R.string.link_billing_check_purchase,
            productId = subscriptionId,
            purchaseToken = purchaseToken,
            accessToken = accessToken
        )
    }

    /**
     * One-time product lookup through the second URL resource, with the same request and parsing
     * path.
     */
    private suspend fun productPurchaseJson(
        productId: String,
        purchaseToken: String,
        accessToken: String
    ): Result<JSONObject> {
        return fetchPurchaseJson(
            urlResId = R.string.link_billing_check_product_purchase,
            productId = productId,
            purchaseToken = purchaseToken,
            accessToken = accessToken
        )
    }

    /**
     * Formats the URL resource with three positional arguments in a fixed order (package name,
     * product id, purchase token), so the resource's placeholders must expect that order. Runs on
     * the IO dispatcher because the connection blocks.
     */
    private suspend fun fetchPurchaseJson(
        @StringRes urlResId: Int,
        productId: String,
        purchaseToken: String,
        accessToken: String
    ): Result<JSONObject> {
        // Everything inside, including the connection and reading the body, runs off the caller's
        // thread, and the block's last value becomes the returned Result.
        return withContext(Dispatchers.IO) {
            val packageName = MainApplication.context.packageName
            val url = MainApplication.context.getString(urlResId, packageName, productId, purchaseToken)

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.apply {
                // The token from accessToken is sent as a standard Bearer Authorization header.
                addRequestProperty("Authorization", "Bearer $accessToken")
            }

            try {
                // Reading responseCode sends the request. Only status 200 is parsed. Any other
                // status gives Failure.Unknown, and the error body is never read.
                if (connection.responseCode == 200) {
                    val result = connection.inputStream.bufferedReader().readText()
                    val jsonResult = JSONObject(result)

                    Result.Success(jsonResult)
                } else {
                    Result.Failure.Unknown()
                }
            } catch (e: Exception) {
                // Network errors, I/O errors and JSON parse errors all end here and come back
                // wrapped in Result.Failure.
                Result.Failure(e)
            }
        }
    }

    /**
     * Lists the purchases of one type and keeps those whose product list shares an id with skus.
     * Example: skus ["a","b"] keeps a purchase with products ["b"] and drops one with ["c"], and
     * an empty skus list always gives an empty Success.
     */
    private suspend fun getPurchases(
        skus: List<String>,
        skuType: String
    ): Result<List<Purchase>> {
        val billingClient = when (val result = billingClientDeferred.await()) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // The client's full purchase list for the type is fetched, and the sku filter is applied
        // locally afterwards.
        val (billingResult, purchaseList) = queryPurchases(billingClient, skuType)

        // A non-OK response discards whatever list came back and reports a failure with no reason.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return Result.Failure.Unknown()
        }

        // Keep only purchases that contain at least one of the requested products
        val purchases = purchaseList.filter { purchase ->
            purchase.products.any { product -> skus.contains(product) }
        }

        return Result.Success(purchases)
    }

    override suspend fun purchaseProduct(
        productDetails: ProductDetails,
        upgradeProductIds: List<String>,
        userId: String
    ): Result<Purchase> {
        // The billing flow needs a foreground activity, so with none the call fails before any
        // billing work starts.
        val activity = MainApplication.currentActivity ?: return Result.Failure.Unknown()
        val productDetailsParamsList = mutableListOf<BillingFlowParams.ProductDetailsParams>()
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)

        // Only subscriptions get an offer token. When resolveOfferToken returns an empty string,
        // none is set.
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            val offerToken = productDetails.resolveOfferToken()

            if (offerToken.isNotEmpty()) {
                productDetailsParams.setOfferToken(offerToken)
            }
        }

        // Exactly one product goes into each flow.
        productDetailsParamsList.add(productDetailsParams.build())

        // apply is inline, so the suspend getPurchases call runs here in this coroutine and awaits
        // the client before the flow is built. If the lookup fails, no update params are set and
        // the flow is an ordinary purchase.
        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setProductDetailsParamsList(productDetailsParamsList)
            setObfuscatedAccountId(userId)

            // An owned subscription from the upgrade list is replaced by the new purchase
            getPurchases(upgradeProductIds, BillingClient.ProductType.SUBS).success { subscriptions ->
                subscriptions.firstOrNull()?.let { subscription ->
                    val params = BillingFlowParams.SubscriptionUpdateParams
                        .newBuilder()
                        .setOldPurchaseToken(subscription.purchaseToken)
                        .build()
                    // Only the first matching subscription's token is used, even when several
                    // owned subscriptions match the upgrade list.
                    setSubscriptionUpdateParams(params)
                }
            }
        }

        // The same shared Deferred that getPurchases awaited above, so the client it returns is
        // the one already resolved.
        val billingClient = when (val result = billingClientDeferred.await()) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // The result of this call is not inspected. The outcome is taken from the channel instead.
        billingClient.launchBillingFlow(activity, billingFlowParams.build())

        // Suspends until onPurchasesUpdated sends an update. The update received is the oldest one
        // queued, which may not come from this flow.
        val (billingResult, purchaseList) = purchasesUpdatedChannel.receive()
        // Only the first purchase and its first product id are checked. Any other purchases in the
        // same update are ignored.
        val purchase = purchaseList.firstOrNull()
        val productId = purchase?.products?.firstOrNull()
        val matchingProductId = productId == productDetails.productId
        val okResponseCode = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        val okAlreadyOwned = billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED

        // Worked cases. OK with a matching product gives Success. ITEM_ALREADY_OWNED with any
        // non-null first purchase gives Success, because && binds before ||. OK for a different
        // product gives Unknown. Any update with an empty list, whatever its code, gives
        // CancelPurchase.
        return if (purchase != null) {
            if (matchingProductId && okResponseCode || okAlreadyOwned) {
                Result.Success(purchase)
            } else {
                Result.Failure.Unknown()
            }
        } else {
            Result.Failure.CancelPurchase()
        }
    }

    /**
     * Finishes a purchase. Non-subscription purchases are consumed, and subscriptions are
     * acknowledged. The branch follows productDetails.productType, not the purchase, so the caller
     * must pass the details that the purchase came from.
     */
    override suspend fun consumeProductPurchase(
        purchase: Purchase,
        productDetails: ProductDetails
    ): Result<Unit> {
        val billingClient = when (val result = billingClientDeferred.await()) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // Every type other than SUBS, in practice INAPP, takes the consume path.
        return if (productDetails.productType != BillingClient.ProductType.SUBS) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Only the response code decides the result. The token that consume returns is
            // dropped.
            when (consume(billingClient, consumeParams).first.responseCode) {
                BillingClient.BillingResponseCode.OK -> Result.Success(Unit)
                else -> Result.Failure.Unknown()
            }
        } else {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Any code other than OK, including errors the store could recover from, becomes
            // Failure.Unknown with no reason.
            when (acknowledgePurchase(billingClient, acknowledgePurchaseParams).responseCode) {
                BillingClient.BillingResponseCode.OK -> Result.Success(Unit)
                else -> Result.Failure.Unknown()
            }
        }
    }

    /**
     * Returns every purchase the client knows about, subscriptions first and then in-app
     * purchases, with no sku filtering.
     */
    override suspend fun getPurchases(): Result<List<Purchase>> {
        val billingClient = when (val result = billingClientDeferred.await()) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // The two queries run one after the other on the same client.
        val (subsBillingResult, subsList) = queryPurchases(billingClient, BillingClient.ProductType.SUBS)
        val (inAppBillingResult, inAppList) = queryPurchases(billingClient, BillingClient.ProductType.INAPP)

        // Both queries must succeed. If either fails, the whole call fails, and the list from the
        // one that succeeded is dropped.
        return if (subsBillingResult.responseCode == BillingClient.BillingResponseCode.OK && inAppBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchases = listOf(subsList, inAppList).flatten()

            Result.Success(purchases)
        } else {
            Result.Failure.Unknown()
        }
    }

    /**
     * Awaits the shared access token, fetches the subscription JSON, then maps it to
     * PurchaseExpiryData. Token failures and fetch failures are rebuilt as the same variant so
     * they carry the new result type.
     */
    override suspend fun expiryDate(productId: String, purchaseToken: String): Result<PurchaseExpiryData> {
        val result: Result<JSONObject> = when (val tokenResult = accessTokenDeferred.await()) {
            is Result.Success -> subscriptionPurchaseJson(productId, purchaseToken, tokenResult.valueData)
            is Result.Failure.Unknown -> Result.Failure.Unknown(tokenResult.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(tokenResult.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(tokenResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(tokenResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(tokenResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

        // JSON fields are read only on Success. Failures pass through unchanged apart from their
        // result type.
        return when (result) {
            is Result.Success -> {
                try {
                    val json = result.valueData
                    // expiryTimeMillis is required: getLong throws when it is missing or not
                    // numeric, and the catch below turns that into Result.Failure. The other
                    // fields fall back to empty strings.
                    val expiryTimeMillis = json.getLong("expiryTimeMillis")
                    val obfuscatedExternalAccountId = json.optString("obfuscatedExternalAccountId", "")
                    val orderId = json.optString("orderId", "")
                    // The whole JSON text is kept as data, including fields not mapped here.
                    val rawPayload = json.toString()

                    // A blank orderId rejects the record even when an expiry time is present.
                    // Example: {"expiryTimeMillis": 1000} with no orderId gives Failure.Unknown,
                    // not a date.
                    if (orderId.isBlank()) {
                        Result.Failure.Unknown()
                    } else {
                        Result.Success(
                            PurchaseExpiryData(
                                expiryTime = Date(expiryTimeMillis),
                                accountId = obfuscatedExternalAccountId,
                                orderId = orderId,
                                data = rawPayload
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from reading the JSON is wrapped here, not thrown to the
                    // caller.
                    Result.Failure(e)
                }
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
    }

    /**
     * Same token, fetch and map steps as expiryDate, but it calls the one-time product endpoint
     * and reads no expiry, so orderId is the only field that has to be present.
     */
    override suspend fun productPurchaseData(productId: String, purchaseToken: String): Result<ProductPurchaseData> {
        val result: Result<JSONObject> = when (val tokenResult = accessTokenDeferred.await()) {
            is Result.Success -> productPurchaseJson(productId, purchaseToken, tokenResult.valueData)
            is Result.Failure.Unknown -> Result.Failure.Unknown(tokenResult.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(tokenResult.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(tokenResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(tokenResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(tokenResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

        // As in expiryDate, only Success is parsed, and each failure is rebuilt with the same
        // variant and payload.
        return when (result) {
            is Result.Success -> {
                try {
                    val json = result.valueData
                    val obfuscatedExternalAccountId = json.optString("obfuscatedExternalAccountId", "")
                    val orderId = json.optString("orderId", "")
                    val rawPayload = json.toString()

                    // With no required numeric field, a blank or missing orderId is the only check
                    // on content that can fail this mapping.
                    if (orderId.isBlank()) {
                        Result.Failure.Unknown()
                    } else {
                        Result.Success(
                            ProductPurchaseData(
                                accountId = obfuscatedExternalAccountId,
                                orderId = orderId,
                                data = rawPayload
                            )
                        )
                    }
                } catch (e: Exception) {
                    Result.Failure(e)
                }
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
    }

    /**
     * Only the connection Deferred is replaced, and the old client is left as it is. Product
     * groups that have already loaded keep their cached Results, while groups not yet awaited will
     * connect through this new Deferred.
     */
    override fun resetBilling() {
        billingClientDeferred = appScope.async(start = CoroutineStart.LAZY) { billingClient() }
    }

    /**
     * Billing library callback for this instance's client. It forwards every update, including
     * failures and cancellations, to the channel that purchaseProduct reads.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Null purchases become an empty list, which purchaseProduct reports as CancelPurchase.
        // Because the channel is unlimited, trySend always succeeds unless the channel is closed.
        purchasesUpdatedChannel.trySend(billingResult to purchases.orEmpty())
    }
}
