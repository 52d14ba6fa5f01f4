/*
 * Builds the login-message popup from a LoginMessage. The closable flag sets both the outside-tap
 * dismissal and which single button is added, so a message that is not closable leaves no way out
 * of the popup. The content and buttons are filled in only once the dialog's view exists.
 */
package co.tortano.langmate.utils.popup

import android.content.Intent
import android.net.Uri
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.LoginMessage

/**
 * Shows the message the server has for users at login. A closable message gets an OK button and
 * can be tapped away; any other one only offers to update the app from the store, and stays.
 */
fun PopupDialog.Companion.loginMessageDialog(message: LoginMessage): PopupDialog =
    PopupDialog(shouldDismissOnOutsideTap = message.isClosable).apply {
        // Runs when the dialog's view is created, so the buttons can be attached to buttonsRoot
        // and given the view's context.
        viewCreatedCallback = { context ->
            descriptionText = message.content
            if (message.isClosable) {
                // The only button of a closable message; it dismisses the popup.
                addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_login_message_button), buttonsRoot) {
                    dismiss()
                })
            } else {
                // Opens this app's own store page by its package name through the market scheme.
                // It never dismisses the popup.
                addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_login_message_update), buttonsRoot) {
                    // There may be no store app; the popup stays either way.
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not an
                        // Activity.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (e: Exception) { }
                })
            }
        }
    }
