/*
 * Builds the popup shown when the free friend limit is exceeded. Inside viewCreatedCallback it
 * fills the title, description and exclamation image. It then adds two buttons in order: positive
 * first, then negative. Only the positive button reaches the caller, through
 * becomeVipPressedCallback.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.freeFriendsExceededDialog(
    becomeVipPressedCallback: () -> Unit
) = PopupDialog()
    .also { popupDialog ->
        popupDialog.viewCreatedCallback = { context ->
            popupDialog.titleText = context.getString(R.string.popup_free_friends_exceeded_title)
            popupDialog.descriptionText = context.getString(R.string.popup_free_friends_exceeded_description)
            popupDialog.imageDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_popup_exclamation_mark
                )

            PopupButton(
                context,
                PopupButton.Style.Positive,
                context.getString(R.string.popup_free_friends_exceeded_button_positive),
                popupDialog.buttonsRoot
            ) {
                // Dismiss is requested before the caller's callback runs, so any screen the
                // callback opens follows a popup that is already closing.
                popupDialog.dismiss()

                // Runs on every positive tap; the caller decides what becoming VIP means.
                becomeVipPressedCallback()

            }.also { popupDialog.addButton(it) }

            PopupButton(
                context,
                PopupButton.Style.Negative,
                context.getString(R.string.popup_free_friends_exceeded_button_negative),
                popupDialog.buttonsRoot
            ) {
                // The negative button only dismisses, and the caller is not notified.
                popupDialog.dismiss()
            }.also { popupDialog.addButton(it) }
        }
    }
