/*
 * Loads the premium products and their discounted offer products once, when the view model is
 * built, pairs each regular product with its offer, and publishes the pairs along with whether the
 * wallet's special offer is still running. The screen watches the LiveData fields and the one-shot
 * events. A purchase tap goes through buyPremiumPressed, which posts a progress event, asks the
 * wallet manager to buy the product, and ends in either the success event or handleError. The
 * privacy and terms links open in an external viewer through the application context.
 */
package co.tortano.langmate.utils.popup.buyPremium

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.core.reportCrashlyticsDiagnostic
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.utils.extensions.specialOfferExpiryDate
import kotlinx.coroutines.launch
import java.util.Date

class BuyPremiumViewModelImpl(private val userSupervisor: CurrentUserSupervisorInterface): BuyPremiumViewModel() {
    /**
     * The first element holds the (regular, offer) pairs in product order. The second is true when
     * the wallet's offerExpirationDate was later than the moment of loading.
     */
    override val productsPremium: MutableLiveData<Pair<List<Pair<Product.Premium, Product.Premium>>, Boolean>> = MutableLiveData()

    /**
     * Posted only when both the wallet manager and the user results succeed, so it stays unset
     * otherwise; the posted value itself can be null.
     */
    override val specialOfferExpiryDate = MutableLiveData<Date?>()

    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()
    override val showBuyPremiumSuccessfulPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    init {
        // Runs once per instance, and every result leaves through postValue or postEvent rather
        // than a direct set.
        viewModelScope.launch {
            // If the wallet manager result is itself a failure, flatMapResult passes that failure
            // type through and neither product list is awaited.
            val combined: Result<Triple<List<Product.Premium>, List<Product.Premium>, Boolean>> = userSupervisor.walletManager
                .flatMapResult { walletManager ->
                    val isSpecialOffer = walletManager.wallet.offerExpirationDate > Date()

                    // The safe cast drops any entry that is not Product.Premium. The offers
                    // deferred is awaited only after this one finishes.
                    val products: Result<List<Product.Premium>> = walletManager.productsPremiumDeferred.await()
                        .flatMapResult { productsList ->
                            Result.Success(productsList.mapNotNull { product -> product as? Product.Premium })
                        }
                    val offers: Result<List<Product.Premium>> = walletManager.productsPremiumOfferDeferred.await()
                        .flatMapResult { productsList ->
                            Result.Success(productsList.mapNotNull { product -> product as? Product.Premium })
                        }

                    val productsData = products.value
                    val offersData = offers.value
                    // Both lists must succeed, and an empty list still counts as success, giving
                    // an empty pair list.
                    if (productsData != null && offersData != null) {
                        Result.Success(Triple(productsData, offersData, isSpecialOffer))
                    } else {
                        // The reason names each side, e.g. products failing with "X" while offers
                        // succeed gives "products=X, productsOffer=ok".
                        val reason = "premium-products-combine-failed: products=${products.failureReason ?: "ok"}, productsOffer=${offers.failureReason ?: "ok"}"
                        reportCrashlyticsDiagnostic(reason)
                        Result.Failure.Unknown(reason)
                    }
                }

            // Each product takes the first offer whose id its when branch accepts, and any id not
            // listed falls to the else branch. For example, "premium1year" pairs with
            // "premium1year_offer", and "premium3month" looks for "premium3months_offer". A
            // product with no matching offer is dropped.
            val premiumProducts: Result<Pair<List<Pair<Product.Premium, Product.Premium>>, Boolean>> = combined
                .flatMapResult { (products, offers, isSpecialOffer) ->
                    // Pair every product with its matching offer product
                    Result.Success(products.mapNotNull { product ->
                        val offer = offers.firstOrNull { offer ->
                            when (product.id) {
                                "co.tortano.langmate.1week" -> offer.id == "co.tortano.langmate.1week.offer"
                                "co.tortano.langmate.1year" -> offer.id == "co.tortano.langmate.1year.offer"
                                "premium1month" -> offer.id == "premium1month_offer"
                                "premium3month" -> offer.id == "premium3months_offer"
                                "co.tortano.langmate.1month" -> offer.id == "co.tortano.langmate.1month.offer"
                                "co.tortano.langmate.3month" -> offer.id == "co.tortano.langmate.3months.offer"
                                else -> offer.id == "premium1year_offer"
                            }
                        }

                        // Both halves of a pair have to pass isValidProduct, not only the regular
                        // product.
                        if(offer != null && product.isValidProduct() && offer.isValidProduct()) {
                            Pair(product, offer)
                        } else {
                            null
                        }
                    } to isSpecialOffer)
                }

            // A failure from any earlier step lands in handleError, which also posts the
            // hide-progress event even though init never posts a show event.
            premiumProducts.success { products ->
                productsPremium.postValue(products)
            }.failure { error ->
                handleError(error)
            }

            // Runs whatever the product outcome was, and failures of either result here are
            // dropped without any event.
            userSupervisor.walletManager.success { walletManager ->
                userSupervisor.userResult.success { user ->
                    specialOfferExpiryDate.postValue(user.specialOfferExpiryDate(walletManager.wallet))
                }
            }
        }
    }

    // Passes a success on to transform and re-wraps any failure for the new value type
    private inline fun <T, R> Result<T>.flatMapResult(transform: (T) -> Result<R>): Result<R> = when (this) {
        is Result.Success -> transform(valueData)
        is Result.Failure.Unknown -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    /**
     * Every co.tortano.langmate.* id is rejected here, so the pairs the when above builds for those
     * ids are always dropped. Only the premium* ids reach the screen.
     */
    private fun Product.isValidProduct(): Boolean = id !in arrayOf(
        "co.tortano.langmate.1week",
        "co.tortano.langmate.1month",
        "co.tortano.langmate.3month",
        "co.tortano.langmate.1year",
        "co.tortano.langmate.1week.offer",
        "co.tortano.langmate.1month.offer",
        "co.tortano.langmate.3months.offer",
        "co.tortano.langmate.1year.offer"
    )

    /**
     * Shared by loading and purchasing. It always hides the progress popup, and it shows an error
     * only for failures other than a cancelled purchase.
     */
    private fun handleError(error: Result.Failure<*>) {
        hideProgressPopupEvent.postEvent(Unit)

        if(error !is Result.Failure.CancelPurchase) {
            // A failure with no failureReason shows this fixed text instead.
            showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
        }
    }

    private fun openUri(uriString: String) {
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The intent is started from the application context rather than an Activity, and Android
        // requires the new-task flag in that case.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        MainApplication.context.startActivity(intent)
    }

    /**
     * Analytics taps fire only for the one-month, three-month and one-year durations. Any other
     * duration still goes on to the purchase, just without a tap event.
     */
    override fun buyPremiumPressed(product: Product.Premium) {
        when(product.duration) {
            Product.Duration.OneMonth -> EventsManager.getInstance().vipScreen1MonthTap()
            Product.Duration.ThreeMonths -> EventsManager.getInstance().vipScreen3MonthsTap()
            Product.Duration.OneYear -> EventsManager.getInstance().vipScreen1YearTap()
            else -> { }
        }

        // Posted before the coroutine starts. The success path and handleError each post the
        // matching hide event.
        showProgressPopupEvent.postEvent(Unit)

        viewModelScope.launch {
            userSupervisor.walletManager
                .flatMapResult { walletManager ->
                    walletManager.buyProduct(product)
                }.success {
                    // Progress is hidden before the success popup is requested.
                    hideProgressPopupEvent.postEvent(Unit)
                    showBuyPremiumSuccessfulPopupEvent.postEvent(Unit)
                }.failure { error ->
                    handleError(error)
                }
        }
    }

    override fun privacyPolicyPressed() {
        // The link comes from string resources, so it can differ per locale.
        openUri(MainApplication.context.getString(R.string.link_privacy_policy))
    }

    override fun termsOfUsePressed() {
        openUri(MainApplication.context.getString(R.string.link_terms_of_use))
    }
}
