/*
 * Builds the alert-style popup for an authorization error, using the title, description and button
 * text the caller passes in. All view setup runs inside viewCreatedCallback, so the dialog's views
 * and their layout params exist before they are changed. Margins come from the margin_authorize
 * dimension resources.
 */
package co.tortano.langmate.utils.popup

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language

fun PopupDialog.Companion.authorizedError(title: String, description: String, buttonTitle: String): PopupDialog {
    // Constructed with false instead of the default used by the other factories here; what that
    // flag controls lives in PopupDialog.
    return PopupDialog(false).apply {
        viewCreatedCallback = {
            titleText = title
            titleTextMarginHorizontal = 0

            imagePreTitle = R.drawable.ic_alert
            val layoutParams = preTitleImage.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                // Vertical margins are applied only when the image sits in a LinearLayout; with
                // any other parent the image keeps its layout margins.
                layoutParams.setMargins(
                    0,
                    it.resources.getDimensionPixelSize(R.dimen.margin_authorize_top),
                    0,
                    it.resources.getDimensionPixelSize(R.dimen.margin_authorize_bottom),
                )
            }

            descriptionText = description
            if (Language.shouldUseJapanese) {
                // Japanese text is start-aligned; for other languages the dialog's default
                // alignment stays.
                descriptionTextAlignment = View.TEXT_ALIGNMENT_TEXT_START
            }
            descriptionTextMarginHorizontal = it.resources.getDimensionPixelSize(R.dimen.margin_authorize_description)
            descriptionTextMarginBottom = it.resources.getDimensionPixelSize(R.dimen.margin_authorize_description_bottom)

            addButton(
                PopupButton(it, PopupButton.Style.Positive, buttonTitle, buttonsRoot, 50) {
                    // The only button just closes the dialog; nothing is reported back to the
                    // caller.
                    dismiss()
                }
            )

            val layoutParamsButtons = buttonsRoot.layoutParams
            if (layoutParamsButtons is ConstraintLayout.LayoutParams) {
                // Sets the left and right inset of the button row, only when its parent is a
                // ConstraintLayout.
                layoutParamsButtons.setMargins(
                    it.resources.getDimensionPixelSize(R.dimen.margin_authorize_button),
                    0,
                    it.resources.getDimensionPixelSize(R.dimen.margin_authorize_button),
                    0
                )
            }
        }
    }
}
