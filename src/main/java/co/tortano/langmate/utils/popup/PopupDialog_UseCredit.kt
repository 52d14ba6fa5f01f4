/*
 * Shows the user's credit balance and lets them spend 70 of it or go premium. The current-user
 * supervisor is read from the popup's Koin scope when the popup is built, and the view callback
 * later fills the layout from its walletResult. Spending hides the spend button, shows a done
 * text, removes the back button and closes the popup after three seconds.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.os.Handler
import android.view.View

import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.databinding.ViewPopupUseCreditBinding

import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.useCredit(onUseSmile: () -> Unit, onPremium: () -> Unit) = PopupDialog(false).also { popup ->
    val currentUserSupervisor = popup.getKoinScope().get<CurrentUserSupervisorInterface>(CurrentUserSupervisorInterface::class)
    popup.viewCreatedCallback = { context ->
        popup.mainBackground = R.drawable.dialog_background_ads
        popup.offsetContainerHorizontalMargin = context.resources.getDimensionPixelSize(R.dimen.margin_unlock_smile_not_enough)

        val closeButton = PopupButton(
            context,
            PopupButton.Style.Negative,
            context.getString(R.string.popup_chat_unlock_smile_back),
            popup.buttonsRoot
        ) {
            popup.dismiss()
        }

        val binding = ViewPopupUseCreditBinding.inflate(popup.layoutInflater, popup.customViewRoot, false)
        popup.customView = binding.root

        currentUserSupervisor.walletResult.success { wallet ->
            binding.smileTextView.text = wallet.balance.toString()

            // A balance below 70 hides the spend option and shows the not-enough text and premium
            // button instead, e.g. balance 50 leaves only premium and back.
            if (wallet.balance < 70) {
                binding.smileButton.visibility = View.GONE
                binding.notEnoughTextView.visibility = View.VISIBLE
                binding.premiumButton.visibility = View.VISIBLE
            }

            binding.smileButton.setOnClickListener {
                onUseSmile()
                // The shown balance is computed from the wallet captured when the view was filled,
                // not re-read: balance 100 displays 30.
                binding.smileTextView.text = (wallet.balance - 70).toString()
                binding.smileButton.visibility = View.GONE
                binding.doneTextView.visibility = View.VISIBLE
                popup.removeButton(closeButton)

                // Dismissal runs three seconds later on a Handler, and any exception it throws is
                // ignored.
                Handler().postDelayed({
                    try {
                        popup.dismiss()
                    } catch (e: Exception) {
                    }
                }, 3000)
            }
        }

        binding.premiumButton.setOnClickListener {
            popup.dismiss()
            onPremium()
        }

        popup.addButton(closeButton)

    }
}
