/*
 * Builds the warning-report popup. All content is set inside viewCreatedCallback because it needs
 * a Context for strings and dimensions, and needs the dialog's views for their layout params. The
 * callback sets the title and shield image, underlines chosen phrases in the description, and adds
 * one positive button that dismisses the popup.
 */
package co.tortano.langmate.utils.popup

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import co.tortano.langmate.R

fun PopupDialog.Companion.warningReport() = PopupDialog(false).also { popup ->

    popup.viewCreatedCallback = { ctx ->
        popup.titleText = ctx.getString(R.string.popup_warning_report_final_warning_policy_violations)
        popup.titleTextMarginHorizontal = 0
        popup.imagePreTitle = R.drawable.ic_popup_big_shield
        (popup.preTitleImage.layoutParams as? LinearLayout.LayoutParams)?.apply {
            setMargins(0, ctx.resources.getDimensionPixelSize(R.dimen.margin_warning_top), 0, ctx.resources.getDimensionPixelSize(R.dimen.margin_warning_bottom))
        }
        val description = ctx.getString(R.string.popup_warning_report_description)
        val underlinesTexts = ctx.resources.getStringArray(R.array.popup_warning_report_description_underline)
        val spannable = SpannableString(description).apply {
            underlinesTexts.forEach {
                // indexOf finds only the first occurrence, so a phrase that repeats is underlined
                // once. A phrase of length 6 found at index 10 is underlined over 10 until 16,
                // with the end excluded.
                val index = description.indexOf(it)
                // Phrases missing from the description return -1 and are skipped, so no span gets
                // invalid bounds.
                if (index != -1) {
                    setSpan(UnderlineSpan(), index, index + it.length, 0)
                }
            }
        }
        popup.descriptionSpannableText = spannable
        popup.descriptionTextAlignment = View.TEXT_ALIGNMENT_TEXT_START
        popup.descriptionTextMarginHorizontal = ctx.resources.getDimensionPixelSize(R.dimen.margin_warning_description)
        popup.descriptionTextMarginBottom = ctx.resources.getDimensionPixelSize(R.dimen.margin_warning_description_bottom)
        popup.addButton(PopupButton.invoke(ctx, PopupButton.Style.Positive, ctx.getString(R.string.popup_warning_report_i_understand), popup.buttonsRoot, 50) {
            popup.dismiss()
        })
        (popup.buttonsRoot.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            setMargins(ctx.resources.getDimensionPixelSize(R.dimen.margin_warning_button), 0, ctx.resources.getDimensionPixelSize(R.dimen.margin_warning_button), 0)
        }
    }
}
