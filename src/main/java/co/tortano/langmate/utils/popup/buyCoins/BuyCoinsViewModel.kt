/*
 * Declares the abstract view-model contract for the coin-purchase popup. LiveData fields expose
 * state for the view to observe, and LiveDataEvent fields carry one-off signals such as popups,
 * amounts or tweet text. The view calls the *Pressed methods and the Twitter callbacks when the
 * user acts.
 */
package co.tortano.langmate.utils.popup.buyCoins

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Product

import java.net.URL

import kotlin.Pair

abstract class BuyCoinsViewModel : ViewModel() {
    /**
     * Returns a Result directly rather than through LiveData, so the caller reads it on demand;
     * offerWallUrl follows the same pattern.
     */
    abstract fun isPremium(): Result<Boolean>

    abstract val productsSmile: LiveData<List<Product.Smile>>

    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val showBuyCoinsSuccessfulPopupEvent: LiveDataEvent<Int>

    abstract fun offerWallUrl():Result<String>

    abstract fun buySmilesPressed(product: Product.Smile)

    abstract val cheapestPremiumPriceString: LiveData<String?>

    abstract val watchVideoIsVisible: LiveData<Boolean>

    abstract val twitterShareIsVisible: LiveData<Boolean>
    abstract val becomeVipIsVisible: LiveData<Boolean>
    abstract val showAdsMissionEvent: LiveData<Boolean>

    abstract val smilesAmountString: LiveData<String>

    abstract val showAdsExceededPopupEvent:LiveDataEvent<Unit>

    abstract val showAdRewardPopupEvent: LiveDataEvent<Int>

    /**
     * Each event carries a URL and a String together in one Pair.
     */
    abstract val showTwitterAuthorizationPopupEvent: LiveDataEvent<Pair<URL, String>>
    abstract fun watchAdPressed()
    abstract fun twitterSharePressed()
    abstract fun becomeVipPressed()

    abstract val showBuyVipPopupEvent:LiveDataEvent<Unit>
    abstract val showPostTweetEvent: LiveDataEvent<String>
    abstract fun twitterAuthorized(code: Result<String>)
    abstract fun postTweet(token: String)
}
