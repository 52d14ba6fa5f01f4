/*
 * Creates the confirmation popup shown before logging out of backup, with a positive button that
 * closes and then runs the caller's logout callback, and a negative one that only closes.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.backupLogoutDialog(logoutPressedCallback: () -> Unit): PopupDialog {
    return PopupDialog().apply {
        // Content is filled in once the dialog's view exists; the callback's argument supplies the
        // context for strings and the drawable.
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_backup_logout_title)
            descriptionText = it.getString(R.string.popup_backup_logout_description)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_exclamation_mark)
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_backup_logout_button_positive),
                    buttonsRoot
                ) {
                    // Dismissing first means the caller's logout work runs after the popup is
                    // gone.
                    dismiss()
                    logoutPressedCallback()
                }
            )
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Negative,
                    it.getString(R.string.popup_backup_logout_button_negative),
                    buttonsRoot
                ) {
                    // The negative button never calls logoutPressedCallback.
                    dismiss()
                }
            )
        }
    }
}
