/*
 * Builds a confirmation popup from its arguments: a title, an optional description and logo, a
 * positive button and an optional negative one, each of which dismisses the dialog before running
 * its callback.
 */
package co.tortano.langmate.utils.popup

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R

/**
 * Shows a message confirming the action that the user just selected
 */
fun PopupDialog.Companion.confirm(
    title: String,
    description: String?,
    shouldDismissOnOutsideTap: Boolean,
    yesTitle: String,
    noTitle: String?,
    onYes: () -> Unit,
    onNo: (() -> Unit)? = null,
    @DrawableRes logo: Int? = null
): PopupDialog {
    val dialog = PopupDialog(shouldDismissOnOutsideTap)
    dialog.viewCreatedCallback = { context ->
        dialog.titleText = title
        if (description != null) {
            // A null description skips this step, leaving descriptionText at the dialog's default.
            dialog.descriptionText = description
        }
        dialog.titleTextMarginHorizontal = 0

        (dialog.containerRoot.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            context.resources.getDimensionPixelSize(R.dimen.margin_report_user_confirm).let {
                // Both sides get the same dimension, and nothing changes if the params are not
                // ConstraintLayout params.
                leftMargin = it
                rightMargin = it
            }
        }

        dialog.imagePreTitle = logo
        if (logo == null) {
            // This applies only without a logo: logo = null sets the question top margin, while a
            // drawable id keeps the default margin.
            dialog.titleTextMarginTop = context.resources.getDimensionPixelSize(R.dimen.margin_top_question)
        }

        dialog.addButton(
            PopupButton(
                context = context,
                style = PopupButton.Style.Positive,
                title = yesTitle,
                parent = dialog.buttonsRoot,
                pressedCallback = {
                    dialog.dismiss()
                    onYes.invoke()
                }
            )
        )
        if (noTitle != null) {
            // When noTitle is null, no negative button is added and onNo never runs; when noTitle
            // is set but onNo is null, the button only dismisses.
            dialog.addButton(
                PopupButton(
                    context = context,
                    style = PopupButton.Style.Negative,
                    title = noTitle,
                    parent = dialog.buttonsRoot,
                    pressedCallback = {
                        dialog.dismiss()
                        onNo?.invoke()
                    }
                )
            )
        }
    }

    return dialog
}
