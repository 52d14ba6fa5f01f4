/*
 * Builds an informational popup with an exclamation image and one positive button; unlike the
 * purchase popups it takes no callback, so the caller is not told when it closes.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

/**
 * It's used to inform the user that they cannot rate yet.
 */
fun PopupDialog.Companion.cannotRateYetDialog(): PopupDialog {
    val dialog = PopupDialog()
    // The button's only action is dismissing the dialog, and the strings and image are loaded from
    // the context passed when this lambda is invoked.
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.popup_cannot_rate_yet_title)
        dialog.descriptionText = context.getString(R.string.popup_cannot_rate_yet_description)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)
        dialog.addButton(
            PopupButton(
                context = context,
                style = PopupButton.Style.Positive,
                title = context.getString(R.string.popup_cannot_rate_yet_button),
                parent = dialog.buttonsRoot,
                pressedCallback = {
                    dialog.dismiss()
                }
            )
        )
    }

    return dialog
}
