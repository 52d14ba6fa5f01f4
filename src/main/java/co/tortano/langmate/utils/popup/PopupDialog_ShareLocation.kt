/*
 * Builds a popup asking the user to share their location, with a title, a description, an
 * exclamation icon and two buttons, all set in viewCreatedCallback. The positive button dismisses
 * and then calls sharePressedCallback. The negative one only dismisses, so the caller hears back
 * only when the user agrees.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

/**
 * The popup dialog asking the user to share their location
 */
fun PopupDialog.Companion.shareLocation(sharePressedCallback: () -> Unit): PopupDialog {
    val dialog = PopupDialog()

    dialog.viewCreatedCallback = {
        dialog.titleText = it.getString(R.string.popup_share_location_title)
        dialog.descriptionText = it.getString(R.string.popup_share_location_description)
        dialog.imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_exclamation_mark)

        dialog.addButton(
            PopupButton(it, PopupButton.Style.Positive, it.getString(R.string.popup_share_location_button_positive), dialog.buttonsRoot) {
                // Dismissal is requested before the callback, so whatever the callback starts
                // follows this dialog's close.
                dialog.dismiss()
                sharePressedCallback()
            }
        )

        dialog.addButton(
            PopupButton(it, PopupButton.Style.Negative, it.getString(R.string.popup_share_location_button_negative), dialog.buttonsRoot) {
                dialog.dismiss()
            }
        )
    }

    return dialog
}
