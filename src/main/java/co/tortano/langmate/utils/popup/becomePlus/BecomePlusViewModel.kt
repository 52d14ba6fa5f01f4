package co.tortano.langmate.utils.popup.becomePlus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Product

/**
 * productPlus holds the plus product once it has loaded. continuePressed receives its product
 * directly rather than reading productPlus.
 */
abstract class BecomePlusViewModel : ViewModel() {
    abstract val productPlus: MutableLiveData<Product>

    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyPlusSuccessfulPopupEvent: LiveDataEvent<Unit>

    abstract fun privacyPolicyPressed()
    abstract fun termsOfUsePressed()
    abstract fun restorePurchasePressed()
    abstract fun continuePressed(product: Product)
}
