/*
 * Builds a plain alert popup, with no custom fragment, telling the user an image was blocked. The
 * title, description and exclamation icon come from resources, and two PopupButtons attached to
 * buttonsRoot are added, positive first.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat

import co.tortano.langmate.R

fun PopupDialog.Companion.imageBlockedDialog (contactUsPressedCallback: () -> Unit): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.popup_image_blocked_title)
        dialog.descriptionText = context.getString(R.string.popup_image_blocked_description)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)

        val buttonPositive = PopupButton.invoke(context, PopupButton.Style.Positive, context.getString(R.string.popup_image_blocked_button_positive), dialog.buttonsRoot) {
            // The positive button only closes the dialog.
            dialog.dismiss()
        }
        dialog.addButton(buttonPositive)


        val negativeButton = PopupButton.invoke(context, PopupButton.Style.Negative, context.getString(R.string.popup_image_blocked_button_negative), dialog.buttonsRoot) {
            // The negative button is the contact-us path: it dismisses first, then runs the
            // caller's callback.
            dialog.dismiss()
            contactUsPressedCallback()
        }
        dialog.addButton(negativeButton)

    }

    return dialog
}
