/*
 * Builds a generic error popup with an exclamation image and one dismissing button, and reports
 * failureMessage to Crashlytics as a ReportableError.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.core.ReportableError
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Shows a generic error message and reports the failure to Crashlytics
 */
fun PopupDialog.Companion.errorDialog(failureMessage: String): PopupDialog {
    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = context.getString(R.string.popup_error_title)
        dialog.descriptionText = context.getString(R.string.popup_error_description)
        dialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)


        dialog.addButton(
            PopupButton(
                context = context,
                style = PopupButton.Style.Positive,
                title = context.getString(R.string.popup_error_button),
                parent = dialog.buttonsRoot,
                pressedCallback = {
                    dialog.dismiss()
                }
            )
        )
    }

    // This runs when the dialog is built, not when it is shown, so every call records one
    // exception even if the dialog is never displayed; failureMessage never reaches the popup's
    // text.
    FirebaseCrashlytics.getInstance().recordException(ReportableError(failureMessage))

    return dialog
}
