/*
 * Builds a one-button popup confirming a backup restore; it takes no callback, so pressing the
 * button only closes it.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.backupRestoreConfirmationDialog(): PopupDialog {
    return PopupDialog().apply {
        // Uses the same exclamation-mark icon as the logout and restore popups, with its own
        // title, description and button strings.
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_backup_restore_confirmation_title)
            descriptionText = it.getString(R.string.popup_backup_restore_confirmation_description)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_exclamation_mark)
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_backup_restore_confirmation_button),
                    buttonsRoot
                ) {
                    dismiss()
                }
            )
        }
    }
}
