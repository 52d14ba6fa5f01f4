/*
 * Builds a confirmation popup shown after a report, with a title, a description, a confirmation
 * icon and one close button.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.reportSuccessfulDialog(
    closePressedCallback: () -> Unit
): PopupDialog = PopupDialog().apply dialog@ {
    viewCreatedCallback = { context ->

        titleText = context.getString(R.string.popup_report_user_successful_title)

        descriptionText = context.getString(R.string.popup_report_user_successful_description)

        imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_confirmation)

        addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_report_user_successful_button_close), buttonsRoot) {
            // This button is the only place closePressedCallback is called; it runs after dismiss.
            dismiss()
            closePressedCallback()
        })
    }
}
