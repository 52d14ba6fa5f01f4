/*
 * Builds a popup prompting the user to update their name, with a title, a description, an
 * exclamation icon and two buttons. It differs from the location prompts by constructing
 * PopupDialog with shouldDismissOnOutsideTap set to true. The positive button dismisses and then
 * calls updateNamePressedCallback; the negative button only dismisses.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.shouldUpdateNameDialog(updateNamePressedCallback: () -> Unit): PopupDialog {
    val dialog = PopupDialog(shouldDismissOnOutsideTap = true)

    dialog.viewCreatedCallback = {
        dialog.titleText = it.getString(R.string.popup_should_update_name_title)
        dialog.descriptionText = it.getString(R.string.popup_should_update_name_description)
        dialog.imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_exclamation_mark)

        dialog.addButton(
            PopupButton(it, PopupButton.Style.Positive, it.getString(R.string.popup_should_update_name_button_positive), dialog.buttonsRoot) {
                // Dismiss comes before updateNamePressedCallback, so the caller's follow-up starts
                // after this popup's close is requested.
                dialog.dismiss()
                updateNamePressedCallback()
            }
        )

        dialog.addButton(
                PopupButton(it, PopupButton.Style.Negative, it.getString(R.string.popup_should_update_name_button_negative), dialog.buttonsRoot) {
                    dialog.dismiss()
                }
        )
    }

    return dialog
}
