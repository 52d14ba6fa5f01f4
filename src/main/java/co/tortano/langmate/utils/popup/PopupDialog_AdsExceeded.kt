/*
 * Builds a popup telling the user an ads limit was exceeded. It has a title, a description, an
 * exclamation image and one positive button that dismisses it. All content is set inside
 * viewCreatedCallback, because that is where a context is available.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat

import co.tortano.langmate.R

fun PopupDialog.Companion.adsExceededDialog(): PopupDialog {
    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.popup_ads_exceeded_title)
        dialog.descriptionText = context.getString(R.string.popup_ads_exceeded_description)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)
        val buttonAction = PopupButton(
            context,
            PopupButton.Style.Positive,
            context.getString(R.string.popup_ads_exceeded_button),
            dialog.buttonsRoot
        ) {
            dialog.dismiss()
        }
        dialog.addButton(buttonAction)
    }
    return dialog
}
