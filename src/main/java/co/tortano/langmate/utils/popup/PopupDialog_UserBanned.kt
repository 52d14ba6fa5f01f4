/*
 * Shows a banned-user popup with the user ID and one button that opens the contact-us link. When
 * dispatchBan is true, the view callback also asks a UserBannedViewModel, taken from the popup's
 * Koin scope at build time, to ban the user with the optional reason.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.content.Intent
import android.net.Uri

import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewPopupBannedUserBinding
import co.tortano.langmate.utils.popup.userBanned.UserBannedViewModel

import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.userBannedDialog(
    userId: String,
    dispatchBan: Boolean,
    reason: String? = null
) = PopupDialog(false).also { popup ->
    val viewModel = popup.getKoinScope().get<UserBannedViewModel>(UserBannedViewModel::class)

    popup.viewCreatedCallback = { context ->
        val binding = ViewPopupBannedUserBinding.inflate(
            popup.layoutInflater,
            popup.customViewRoot,
            false
        )
        popup.customView = binding.root
        binding.userIdText.text = "User ID:\n$userId"

        popup.addButton(
            PopupButton(
                context,
                PopupButton.Style.Negative,
                context.getString(R.string.popup_user_banned_button),
                popup.buttonsRoot
            ) {
                // The button opens the link but does not dismiss the popup; any exception from
                // building or starting the intent is dropped.
                try {
                    val contactUsIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.link_contact_us))
                    )
                    // NEW_TASK lets the view intent start from whatever context the popup
                    // received.
                    contactUsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(contactUsIntent)
                } catch (e: Exception) { }
            }.apply {
                titleColorHex = "#323D4E"
            })

        if (dispatchBan) {
            // This runs each time the view callback runs, and only when dispatchBan is set.
            viewModel.banUser(reason)
        }
    }
}
