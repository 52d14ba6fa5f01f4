/*
 * Builds a one-button notice popup for censored text: once the dialog view exists, it fills the
 * title, description and exclamation icon from resources and adds a positive button that only
 * dismisses.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import androidx.core.content.ContextCompat
import co.tortano.langmate.R

/**
 * Takes no callbacks, so callers learn nothing beyond the dismissal.
 */
fun PopupDialog.Companion.textCensoredDialog(): PopupDialog {
    return PopupDialog().also { popup ->
        popup.viewCreatedCallback = { context: Context ->
            // Setup non-button items
            popup.titleText = context.getString(R.string.popup_text_censored_title)
            popup.descriptionText = context.getString(R.string.popup_text_censored_description)
            popup.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)

            // Setup buttons
            popup.addButton(
                PopupButton(
                    context = context,
                    style = PopupButton.Style.Positive,
                    title = context.getString(R.string.popup_text_censored_button),
                    parent = popup.buttonsRoot,
                    pressedCallback = {
                        popup.dismiss()
                    }
                )
            )
        }
    }
}
