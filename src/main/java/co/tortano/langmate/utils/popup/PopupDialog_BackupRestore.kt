/*
 * Creates the confirmation popup shown before a backup restore: the positive button closes it and
 * then runs the caller's restore callback, and the negative button only closes it.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.backupRestoreDialog(restorePressedCallback: () -> Unit): PopupDialog {
    return PopupDialog().apply {
        // Title, description and icon are read from resources through the context handed to the
        // callback.
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_backup_restore_title)
            descriptionText = it.getString(R.string.popup_backup_restore_description)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_exclamation_mark)
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_backup_restore_button_positive),
                    buttonsRoot
                ) {
                    // Dismissing first means the restore callback runs after the popup has closed.
                    dismiss()
                    restorePressedCallback()
                }
            )
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Negative,
                    it.getString(R.string.popup_backup_restore_button_negative),
                    buttonsRoot
                ) {
                    // Cancelling closes without calling restorePressedCallback.
                    dismiss()
                }
            )
        }
    }
}
