/*
 * Builds the unlock-chat popup from an inflated layout with an underlined premium label. The
 * premium row and the unlock button each dismiss the popup before calling their own callback, and
 * a negative "not now" button only dismisses it.
 */
package co.tortano.langmate.utils.popup

import android.text.SpannableString
import android.text.style.UnderlineSpan

import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewPopupUnlockChatBinding

/**
 * The underline string must occur inside the label, since its indexOf result is the span start;
 * for label "Go premium now" and underline "premium", start is 3 and end is 3 + 7 = 10.
 */
fun PopupDialog.Companion.unlockChat(onPremium: () -> Unit, onUnlock: () -> Unit) = PopupDialog().also { popup ->
    popup.viewCreatedCallback = { context ->

        popup.offsetContainerHorizontalMargin = context.resources.getDimensionPixelSize(R.dimen.margin_unlock_chat)

        val binding = ViewPopupUnlockChatBinding.inflate(popup.layoutInflater, popup.customViewRoot, false)
        popup.customView = binding.root


        val label = context.getString(R.string.popup_chat_unlock_premium)
        val span = SpannableString(label)
        val underline = context.getString(R.string.popup_chat_unlock_premium_underline)
        val ulStart = label.indexOf(underline)
        val ulEnd = ulStart + underline.length
        span.setSpan(UnderlineSpan(), ulStart, ulEnd, 0)
        binding.premiumTextView.text = span

        binding.premiumLinearLayout.setOnClickListener {
            popup.dismiss()
            onPremium()
        }

        binding.unlockButton.setOnClickListener {
            popup.dismiss()
            onUnlock()
        }

        popup.addButton(
            PopupButton(
                context,
                PopupButton.Style.Negative,
                context.getString(R.string.popup_chat_unlock_not_now),
                popup.buttonsRoot
            ) {
                popup.dismiss()
            }
        )
    }
}
