/*
 * Creates the popup confirming a successful boost, with a static custom view from
 * view_popup_boost_successful and buttons to boost again or close.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.boostSuccessfulDialog(boostAgainPressedCallback: () -> Unit): PopupDialog {
    return PopupDialog().apply {
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_boost_successful_title)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_boost_rocket)
            customView = layoutInflater.inflate(R.layout.view_popup_boost_successful, customViewRoot, false)
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_boost_successful_button_positive),
                    buttonsRoot
                ) {
                    // Dismisses first, so the caller's boost-again action runs with this popup
                    // already gone.
                    dismiss()
                    boostAgainPressedCallback()
                }
            )
            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Negative,
                    it.getString(R.string.popup_boost_successful_button_negative),
                    buttonsRoot
                ) {
                    // The negative button only closes the popup; boostAgainPressedCallback is not
                    // called.
                    dismiss()
                }
            )
        }
    }
}
