package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

/**
 * It's used to inform the user that they recently deleted their account
 * and can't sign up with it yet.
 */
fun PopupDialog.Companion.errorSignUp(): PopupDialog {
    val dialog = PopupDialog()
    // No button is added, so nothing inside this dialog dismisses it. It closes only through
    // PopupDialog's own handling.
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.you_have_recently_deleted_your_account)
        dialog.descriptionText = context.getString(R.string.after_deleting_your_account_text)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)
    }

    return dialog
}
