/*
 * Creates the purchase offer popup for a boost. Below the standard title, description and icon, it
 * adds a custom view showing the product's price. The positive button runs the caller's purchase
 * callback and then closes; the negative button only closes.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.databinding.ViewPopupBoostBinding

/**
 * Only product.priceString is read; it is shown in the custom view's price label as given.
 */
fun PopupDialog.Companion.boostDialog(product: Product, purchasePressedCallback: () -> Unit): PopupDialog {
    return PopupDialog().apply {
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_boost_title)
            descriptionText = it.getString(R.string.popup_boost_description)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_boost)

            val customView = layoutInflater.inflate(R.layout.view_popup_boost, customViewRoot, false)
            val binding = ViewPopupBoostBinding.bind(customView)

            this.customView = customView

            binding.priceLabel.text = product.priceString

            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_boost_button_positive),
                    buttonsRoot
                ) {
                    // Unlike the other popups here, the callback runs before dismiss, so the
                    // purchase starts while the dialog is still showing.
                    purchasePressedCallback()
                    dismiss()
                }
            )
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Negative,
                    it.getString(R.string.popup_boost_button_negative),
                    buttonsRoot
                ) {
                    dismiss()
                }
            )
        }
    }
}
