/*
 * Builds a two-stage feedback popup. The first stage is a text field with Send and Not now. After
 * a non-empty send, the same dialog turns into a thank-you message without closing.
 * viewCreatedCallback inflates the field layout into customViewRoot, creates both buttons, and
 * adds a text watcher that toggles Send and refreshes the scroll bar. It then sets the window to
 * resize for the keyboard and focuses the field after a delay. Send never dismisses the dialog;
 * only Not now or an outside tap closes it.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import android.graphics.text.LineBreaker
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.utils.extensions.hideKeyboard
import co.tortano.langmate.utils.extensions.updateVerticalScrollBarVisibility

fun PopupDialog.Companion.storeReviewFeedbackDialog(
    onSendFeedback: (String) -> Unit,
) = PopupDialog(shouldDismissOnOutsideTap = true).apply {

    viewCreatedCallback = { ctx ->
        titleText = ctx.getString(R.string.popup_store_review_feedback_title)
        titleTextColor = ContextCompat.getColor(ctx, R.color.onboarding_title)
        titleTextMarginTop = ctx.resources.getDimensionPixelSize(R.dimen.margin_top_question)

        descriptionText = ctx.getString(R.string.popup_store_review_feedback_description)

        val feedbackView = layoutInflater.inflate(
            R.layout.view_popup_store_review_feedback,
            customViewRoot,
            false
        )
        customView = feedbackView

        val feedbackEditText = feedbackView.findViewById<EditText>(R.id.feedbackEditText)
        feedbackEditText.setVerticalScrollBarEnabled(false)
        feedbackEditText.post {
            // Posted so it runs after the field has been laid out, when its content height can be
            // compared with its visible height.
            feedbackEditText.updateVerticalScrollBarVisibility()
        }

        lateinit var sendButton: PopupButton
        lateinit var notNowButton: PopupButton

        sendButton = PopupButton(
            ctx, PopupButton.Style.Positive,
            ctx.getString(R.string.popup_store_review_feedback_button_send),
            buttonsRoot
        ) {
            // This lambda uses both sendButton and notNowButton, which is why both are lateinit;
            // notNowButton is assigned before either button is added, so no click can reach it
            // uninitialised.
            val feedback = feedbackEditText.text.toString()
            // Send starts disabled and stays disabled while the field is empty, so this check is a
            // second guard; text made only of spaces still counts as non-empty.
            if (feedback.isNotEmpty()) {
                EventsManager.getInstance().reviewFeedbackSubmit()

                onSendFeedback(feedback)

                // Switches to the thank-you state in place: the keyboard, description, field and
                // both buttons go away, and the title is replaced.
                hideKeyboard()
                descriptionView.isGone = true
                feedbackView.isGone = true
                removeButton(sendButton)
                removeButton(notNowButton)

                titleText = ctx.getString(R.string.popup_store_review_feedback_thanks_title)
                // The thank-you title drops its horizontal margin, uses simple line breaking, and
                // gains a bottom margin that stands in for the hidden buttons and spacer.
                titleTextMarginHorizontal = 0
                titleBreakStrategy = LineBreaker.BREAK_STRATEGY_SIMPLE
                titleTextMarginBottom = ctx.resources.getDimensionPixelSize(R.dimen.margin_bottom_feedback_thanks_title)
                binding.bottomSpacerView.isGone = true
            }
        }
        sendButton.isEnabled = false

        notNowButton = PopupButton(
            ctx, PopupButton.Style.Negative,
            ctx.getString(R.string.popup_store_review_button_not_now),
            buttonsRoot
        ) {
            // The only button that closes the dialog; it sends nothing.
            dismiss()
        }

        addButton(sendButton)
        addButton(notNowButton)

        feedbackEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Typing "a" enables Send, and deleting back to "" disables it; a null Editable
                // counts as empty.
                sendButton.isEnabled = !(s.isNullOrEmpty())
                feedbackEditText.post {
                    feedbackEditText.updateVerticalScrollBarVisibility()
                }
            }
        })

        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        feedbackEditText.postDelayed({
            // Runs 350 ms after the callback, giving the dialog time to appear before the field
            // takes focus.
            feedbackEditText.run {
                requestFocus()
                // Puts the caret at the end of any existing text, or at 0 when the text is null.
                setSelection(text?.length ?: 0)
                // The safe cast yields null if the service is not an InputMethodManager, and then
                // no keyboard is requested.
                val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
            }
        }, 350)
    }
}
