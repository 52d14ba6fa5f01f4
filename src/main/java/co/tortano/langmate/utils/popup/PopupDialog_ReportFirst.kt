/*
 * Builds a report popup with an illustration, a title, a description that may bold one given
 * substring, and three buttons. Report and the second action each close the dialog before running
 * their callback, and cancel only closes it. All styling is applied inside viewCreatedCallback,
 * when the dialog's views exist.
 */
package co.tortano.langmate.utils.popup

import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.utils.extensions.setBoldOnly

fun PopupDialog.Companion.reportFirstDialog(
    title: String,
    description: String,
    descriptionBoldPart: String? = null,
    reportBtnText: String,
    actionBtnText: String,
    onReport: () -> Unit,
    onAction: () -> Unit
): PopupDialog = PopupDialog().apply dialog@ {
    // Margins are changed only when the existing layout params are LinearLayout.LayoutParams;
    // otherwise the image and buttons keep their default spacing. The description is start-aligned
    // when Language.shouldUseJapanese is true and centered otherwise.
    viewCreatedCallback = { context ->
        imagePreTitle = R.drawable.popup_block_report_illustration
        preTitleImage.apply {
            (layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                0,
                context.resources.getDimensionPixelSize(R.dimen.margin_report_first_image_top),
                0,
                0
            )
        }

        titleText = title
        titleTextColor = ContextCompat.getColor(context, R.color.onboarding_title)
        titleTextMarginHorizontal = 0

        if (descriptionBoldPart.isNullOrEmpty()) {
            // Used when descriptionBoldPart is null or empty, so setBoldOnly below only ever
            // receives a non-empty string.
            descriptionText = description
        } else {
            // isNullOrEmpty lets the compiler treat descriptionBoldPart as a non-null String in
            // this branch.
            descriptionSpannableText = SpannableString(description).apply { setBoldOnly(descriptionBoldPart) }
        }
        descriptionSize = 17f
        descriptionColor = ContextCompat.getColor(context, R.color.onboarding_description_text)
        descriptionTypeface = Typeface.DEFAULT
        descriptionTextAlignment = if (Language.shouldUseJapanese) View.TEXT_ALIGNMENT_TEXT_START else View.TEXT_ALIGNMENT_CENTER

        val reportButton = PopupButton(context, PopupButton.Style.Positive, reportBtnText, buttonsRoot) {
            // Dismisses before calling onReport, so the callback runs once this dialog has been
            // asked to close.
            dismiss()
            onReport()
        }
        addButton(reportButton)
        (reportButton.layoutParams as? LinearLayout.LayoutParams)?.topMargin = context.resources.getDimensionPixelSize(R.dimen.margin_report_first_button)

        val actionButton = PopupButton(context, PopupButton.Style.Positive, actionBtnText, buttonsRoot) {
            dismiss()
            onAction()
        }
        actionButton.bg = R.drawable.btn_popup_block_only
        addButton(actionButton)
        (actionButton.layoutParams as? LinearLayout.LayoutParams)?.topMargin = context.resources.getDimensionPixelSize(R.dimen.margin_report_first_button)

        addButton(PopupButton(context, PopupButton.Style.Negative, context.getString(R.string.popup_report_first_button_cancel), buttonsRoot) {
            dismiss()
        }.apply {
            // Cancel uses the negative style but overrides its text color.
            setTextColor(ContextCompat.getColor(context, R.color.chat_context_menu_label))
        })
    }
}
