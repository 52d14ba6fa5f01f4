/*
 * Declares the abstract view-model contract for the premium-purchase popup. LiveData exposes the
 * products and a nullable expiry date. LiveDataEvent fields drive the progress, error and success
 * popups, and the view calls the press handlers on user actions.
 */
package co.tortano.langmate.utils.popup.buyPremium

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Product

import java.util.Date

import kotlin.Pair

abstract class BuyPremiumViewModel : ViewModel() {
    abstract fun privacyPolicyPressed()
    abstract fun termsOfUsePressed()

    /**
     * Emits the list of Premium product pairs and a Boolean flag together in one value, so
     * observers receive both at once.
     */
    abstract val productsPremium: LiveData<Pair<List<Pair<Product.Premium, Product.Premium>>, Boolean>>

    abstract val specialOfferExpiryDate: LiveData<Date?>

    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val showBuyPremiumSuccessfulPopupEvent: LiveDataEvent<Unit>

    abstract fun buyPremiumPressed(product: Product.Premium)
}
