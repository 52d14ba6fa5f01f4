/*
 * Builds a single-button alert that shows a description supplied by the caller. Margins and top
 * padding come from dimension resources once viewCreatedCallback has a context. The positive
 * button dismisses the dialog and then runs onOK.
 */
package co.tortano.langmate.utils.popup

import android.widget.FrameLayout
import co.tortano.langmate.R

fun PopupDialog.Companion.maximumTagsAlert(description: String, ok: String, onOK: () -> Unit) = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = { context ->
            // set up:

            val margin = context.resources.getDimensionPixelSize(R.dimen.left_right_alert)
            (outerContainerRoot.layoutParams as? FrameLayout.LayoutParams)?.setMargins(margin, 0, margin, 0)

            descriptionText = description
            binding.defaultViewContainer.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.margin_alert), 0, 0)
            addButton(PopupButton(context, PopupButton.Style.Positive, ok, buttonsRoot, 50) {
                // action:

                dismiss()
                onOK()
            })
        }
    }
