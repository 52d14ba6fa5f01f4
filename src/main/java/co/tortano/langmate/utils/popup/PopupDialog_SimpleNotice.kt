/*
 * Builds a generic notice popup with a fixed title and icon, a caller-supplied description and one
 * or two buttons. The confirm button is always added. A negative button follows only when
 * onDismiss is passed, so callers opt into it by giving that lambda. Margins on the pre-title
 * image and on the button row are set through safe casts, which leave the layout unchanged if the
 * params are of another type.
 */
package co.tortano.langmate.utils.popup

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R

/**
 * The description is accepted as a CharSequence but is converted with toString before display, so
 * any spans it carries do not reach the dialog. The confirm label falls back to the default notice
 * button string when confirmResId is null.
 */
fun PopupDialog.Companion.simpleNotice(
    description: CharSequence,
    onConfirm: () -> Unit = {},
    confirmResId: Int? = null,
    dismissResId: Int? = null,
    onDismiss: (() -> Unit)? = null
): PopupDialog = PopupDialog(shouldDismissOnOutsideTap = true).apply {
    viewCreatedCallback = {
        titleText = it.getString(R.string.popup_simple_notice_title)
        titleTextMarginHorizontal = 0
        imagePreTitle = R.drawable.ic_simple_notice

        (preTitleImage.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
            0,
            it.resources.getDimensionPixelSize(R.dimen.margin_warning_top),
            0,
            it.resources.getDimensionPixelSize(R.dimen.margin_warning_bottom)
        )

        descriptionText = description.toString()
        descriptionTextAlignment = View.TEXT_ALIGNMENT_CENTER
        descriptionTextMarginHorizontal = it.resources.getDimensionPixelSize(R.dimen.margin_warning_description)
        descriptionTextMarginBottom = it.resources.getDimensionPixelSize(R.dimen.margin_warning_description_bottom)

        addButton(
            PopupButton(it, PopupButton.Style.Positive, confirmResId?.let { id -> it.getString(id) } ?: it.getString(R.string.popup_simple_notice_button), buttonsRoot, 50) {
                // onConfirm defaults to an empty lambda, so the button still closes the dialog
                // when the caller supplies nothing; the callback always runs before dismiss.
                onConfirm()
                dismiss()
            }
        )

        if (onDismiss != null) {
            // Added after the confirm button and only when onDismiss is non-null; its label comes
            // from dismissResId when that is given.
            addButton(
                PopupButton(it, PopupButton.Style.Negative, dismissResId?.let { id -> it.getString(id) } ?: "", buttonsRoot, 50) {
                    // The caller's onDismiss runs first and the dialog is closed after it.
                    onDismiss()
                    dismiss()
                }
            )
        }

        (buttonsRoot.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(
            it.resources.getDimensionPixelSize(R.dimen.margin_notice_button),
            0,
            it.resources.getDimensionPixelSize(R.dimen.margin_notice_button),
            0
        )
    }
}
