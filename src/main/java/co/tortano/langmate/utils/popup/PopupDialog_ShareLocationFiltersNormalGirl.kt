/*
 * Builds the location-sharing prompt used for the location filters. Unlike the general location
 * popup, it sets a title but no description. Setup waits for viewCreatedCallback. The positive
 * button dismisses and then calls sharePressedCallback, while the negative button only dismisses,
 * so the callback fires only on the positive choice.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

/**
 * The popup dialog asking to share the location for the location filters
 */
fun PopupDialog.Companion.shareLocationFiltersNormalGirl(sharePressedCallback: () -> Unit): PopupDialog {
    val dialog = PopupDialog()

    dialog.viewCreatedCallback = {
        dialog.titleText = it.getString(R.string.popup_share_location_access_filters_normal_girl)
        dialog.imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_exclamation_mark)

        dialog.addButton(
            PopupButton(it, PopupButton.Style.Positive, it.getString(R.string.popup_share_location_access_filters_normal_girl_positive), dialog.buttonsRoot) {
                // The dialog is dismissed first and the share callback runs afterwards, matching
                // the order in the general location popup.
                dialog.dismiss()
                sharePressedCallback()
            }
        )

        dialog.addButton(
                PopupButton(it, PopupButton.Style.Negative, it.getString(R.string.popup_share_location_access_filters_normal_girl_negative), dialog.buttonsRoot) {
                    dialog.dismiss()
                }
        )
    }

    return dialog
}
