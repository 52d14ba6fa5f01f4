/*
 * Shows the user's ID, wallet status, device and app version, and offers a button that copies them
 * to the clipboard. After copying, it shows a short copy-result popup as a child of this one and
 * closes it after 800 ms through a Timer whose task hops back to the view's thread. A negative
 * button dismisses the main popup.
 */
package co.tortano.langmate.utils.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build

import androidx.core.content.ContextCompat

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.databinding.ViewPopupUserIdBinding

import java.util.Timer
import java.util.TimerTask

fun PopupDialog.Companion.userIdDialog(user: User, wallet: Wallet) = PopupDialog().also { popup ->
    popup.viewCreatedCallback = { context ->
        val userId = user.id
        val userType = wallet.getUserStatus()
        val deviceType = "${Build.BRAND} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"

        popup.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_user_id)
        popup.titleText = user.name

        val binding =
            ViewPopupUserIdBinding.inflate(popup.layoutInflater, popup.customViewRoot, false)
        popup.customView = binding.root

        binding.idLabel.text = userId
        binding.typeLabel.text = userType
        binding.deviceLabel.text = deviceType
        binding.appVersionLabel.text = "3.10.19(673)"

        popup.addButton(
            PopupButton(
                context,
                PopupButton.Style.Positive,
                context.getString(R.string.popup_user_id_button_positive),
                popup.buttonsRoot
            ) {
                // The copied text is four "label: value" lines in the same order as the labels on
                // screen.
                var copy = ""
                copy += "${context.getString(R.string.popup_user_id_id)}: $userId"
                copy += "\n${context.getString(R.string.popup_user_id_type)}: $userType"
                copy += "\n${popup.context?.getString(R.string.popup_user_id_device)}: $deviceType"
                copy += "\n${context.getString(R.string.popup_user_id_app_version)}: 3.10.19(673)"

                val clipboard = context.getSystemService(ClipboardManager::class.java)
                // A null clipboard service skips the copy, but the result popup is still shown.
                clipboard?.setPrimaryClip(ClipData.newPlainText("Langmate My ID", copy))

                val copyResultDialog = PopupDialog.myIdCopyResult()
                copyResultDialog.show(popup.childFragmentManager)

                // Timer runs its task on its own thread, so the dismissal is posted to
                // binding.root to run on the UI thread.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        binding.root.post {
                            // The isAdded check skips dismissal if the result popup is no longer
                            // attached, and dismissAllowingStateLoss avoids failing after state is
                            // saved.
                            if (copyResultDialog.isAdded) {
                                copyResultDialog.dismissAllowingStateLoss()
                            }
                        }
                        // Cancelling stops the Timer's thread once its single task has run.
                        timer.cancel()
                    }
                }, 800)
            }
        )

        popup.addButton(
            PopupButton(
                context,
                PopupButton.Style.Negative,
                context.getString(R.string.popup_user_id_button_negative),
                popup.buttonsRoot
            ) {
                popup.dismiss()
            }
        )
    }
}
