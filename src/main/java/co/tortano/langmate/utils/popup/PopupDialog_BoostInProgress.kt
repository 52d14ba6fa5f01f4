/*
 * Shows a live countdown until a boost expires, refreshing a label once a second through a
 * CountDownTimer held in a file-level variable. The timer is created and started when the dialog's
 * view is ready. It ends either when the user presses the button, which cancels it and closes the
 * dialog, or when it runs out, which closes the dialog and then calls boostFinishedCallback.
 */
package co.tortano.langmate.utils.popup

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewPopupBoostInProgressBinding
import co.tortano.langmate.utils.extensions.formattedIntervalUntil
import java.util.Date

// Countdown of the currently shown boost dialog, cancelled when the dialog closes
private var timer: CountDownTimer? = null
fun PopupDialog.Companion.boostInProgressDialog(expiryDate: Date, boostFinishedCallback: () -> Unit): PopupDialog {
    return PopupDialog().apply {
        // The timer length is expiryDate minus now, e.g. an expiry 90 s ahead gives a 90000 ms
        // countdown ticking every 1000 ms; the label is also set once up front so it is filled
        // before the first tick.
        viewCreatedCallback = {
            titleText = it.getString(R.string.popup_boost_in_progress_title)
            imageDrawable = ContextCompat.getDrawable(it, R.drawable.ic_popup_boost_rocket)

            val customView = layoutInflater.inflate(R.layout.view_popup_boost_in_progress, customViewRoot, false)
            val binding = ViewPopupBoostInProgressBinding.bind(customView)

            this.customView = customView

            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_boost_in_progress_button),
                    buttonsRoot
                ) {
                    // Cancelling before dismiss keeps ticks from writing to a closed dialog and
                    // keeps onFinish from firing, so boostFinishedCallback is not called when the
                    // user closes early.
                    timer?.cancel()
                    timer = null
                    dismiss()
                }
            )

            val currentDate = Date()
            binding.timerLabel.text = currentDate.formattedIntervalUntil(expiryDate)
            timer = object : CountDownTimer(expiryDate.time - currentDate.time, 1000) {
                // Remaining time is recomputed from the current clock on each tick rather than
                // taken from millisUntilFinished.
                override fun onTick(millisUntilFinished: Long) {
                    binding.timerLabel.text = Date().formattedIntervalUntil(expiryDate)
                }

                override fun onFinish() {
                    timer?.cancel()
                    timer = null

                    // Formats a zero-length interval so the label shows the end of the countdown.
                    binding.timerLabel.text = expiryDate.formattedIntervalUntil(expiryDate)
                    dismiss()
                    // Runs only after the timer reference is cleared and the dialog dismissed.
                    boostFinishedCallback()
                }
            }
            timer?.start()
        }
    }
}
