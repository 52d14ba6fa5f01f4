/*
 * Builds a rating follow-up dialog from an inflated layout with no, yes and contact-us buttons. No
 * only dismisses it, while yes and contact-us dismiss it and then call onYes or onContactUs.
 */
package co.tortano.langmate.utils.popup

import android.view.View

import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewPopupReviewUserBinding

fun PopupDialog.Companion.reviewUserDialog(afterRating: Boolean, onYes: () -> Unit, onContactUs: () -> Unit): PopupDialog {
    val popupDialog = PopupDialog(false)
    popupDialog.viewCreatedCallback = {
        val binding = ViewPopupReviewUserBinding.inflate(popupDialog.layoutInflater, popupDialog.customViewRoot, false)
        popupDialog.customView = binding.root

        if (!afterRating) {
            // When the dialog is not shown after a rating, the first title line is hidden and the
            // second gets different wording.
            binding.titleTextView1.visibility = View.GONE
            binding.titleTextView2.text = it.getString(R.string.popup_thanks_for_rating_3)
        }

        binding.noButton.setOnClickListener { popupDialog.dismiss() }

        binding.yesButton.setOnClickListener {
            popupDialog.dismiss()
            onYes()
        }

        binding.contactUsButton.setOnClickListener {
            popupDialog.dismiss()
            onContactUs()
        }
    }

    return popupDialog
}
