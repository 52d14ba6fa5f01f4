/*
 * Builds the popup shown after a Plus purchase succeeds, with a title, description, success image,
 * a shifted background margin and one positive button.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.buyPlusSuccessful(closePressedCallback: () -> Unit): PopupDialog {
    val dialog = PopupDialog()
    // Nothing in this lambda runs at build time; it fills in the views once the dialog hands it a
    // context, and the button dismisses the dialog before calling closePressedCallback.
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.popup_buy_plus_successful_title)
        dialog.descriptionText = context.getString(R.string.popup_buy_plus_successful_description)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.plus_purchase_success)
        dialog.offsetBackgroundViewTopMargin = -120
        dialog.addButton(
            PopupButton(
                context = context,
                style = PopupButton.Style.Positive,
                title = context.getString(R.string.popup_buy_plus_successful_button),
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
