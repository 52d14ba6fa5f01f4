/*
 * Builds the popup shown after a Premium purchase succeeds; it follows the same steps as the Plus
 * popup, with only its strings and image resource differing.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.buyPremiumSuccessfulDialog(closePressedCallback: () -> Unit): PopupDialog {
    val dialog = PopupDialog()
    // Setup waits until the dialog calls this lambda with a context; pressing the single positive
    // button dismisses the dialog first and then runs closePressedCallback.
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.popup_buy_premium_successful_title)
        dialog.descriptionText = context.getString(R.string.popup_buy_premium_successful_description)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.premium_purchase_success_popup)
        dialog.offsetBackgroundViewTopMargin = -120
        dialog.addButton(
            PopupButton(
                context = context,
                style = PopupButton.Style.Positive,
                title = context.getString(R.string.popup_buy_premium_successful_button),
                parent = dialog.buttonsRoot,
                pressedCallback = {
                    dialog.dismiss()
                    closePressedCallback.invoke()
                }
            )
        )
    }

    return dialog
}
