/*
 * Declares the single call the promotion screen makes to start its promotion.
 */
package co.tortano.langmate.utils.popup.promotion

import androidx.lifecycle.ViewModel

abstract class PromotionViewModel : ViewModel() {
    abstract fun startPromotionData()
}
