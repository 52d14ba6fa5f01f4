/*
 * Provides two confirmations about another user. Blocking uses the app's PopupDialog, which is
 * returned to the caller for showing. Unfriending builds and shows a platform AlertDialog at once
 * and returns nothing. In both, the caller's callback runs only on the positive button.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import co.tortano.langmate.R

/**
 * No description is set, so the block popup carries just a title, a shield icon and two buttons.
 */
fun PopupDialog.Companion.blockUserDialog(blockUserPressedCallback: () -> Unit): PopupDialog {
    return PopupDialog().apply {
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_block_title)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_shield)
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_block_button_positive),
                    buttonsRoot
                ) {
                    // The popup is dismissed before the block callback runs.
                    dismiss()
                    blockUserPressedCallback()
                }
            )
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Negative,
                    it.getString(R.string.popup_block_button_negative),
                    buttonsRoot
                ) {
                    dismiss()
                }
            )
        }
    }
}

/**
 * Takes an explicit context because it does not go through PopupDialog's view callback.
 */
fun PopupDialog.Companion.unfriendDialog(context: Context, unfriendPressedCallback: () -> Unit) {
    AlertDialog.Builder(context).apply {
        setTitle(R.string.popup_unfriend_title)
        setMessage(R.string.popup_unfriend_description)
        // A null listener makes this button only close the dialog, which AlertDialog does on any
        // button press.
        setNegativeButton(R.string.popup_unfriend_button_negative, null)
        // The positive button also closes the dialog by itself, so the callback needs no dismiss
        // call.
        setPositiveButton(R.string.popup_unfriend_button_positive) { _, _ ->
            unfriendPressedCallback()
        }
    }.create().show()
}
