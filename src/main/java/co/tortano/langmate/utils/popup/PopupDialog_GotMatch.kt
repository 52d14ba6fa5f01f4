/*
 * Builds the match popup around a GotMatchFragment, which gets the current user and the other user
 * as parcelables under "user" and "otherUser". Of the fragment's four actions, close only
 * dismisses. Apply, back-to-message and premium each dismiss the dialog first and then call the
 * caller's matching callback, so every callback runs after dismissal has been requested.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.popup.gotMatch.GotMatchFragment

fun PopupDialog.Companion.gotMatchDialog (
        user: User,
        otherUser: User,
        sendMessageCallback: () -> Unit,
        onPremium: () -> Unit,
        onBackToMessage: () -> Unit
): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        val fragment = GotMatchFragment()
        val bundle = Bundle()
        bundle.putParcelable("user", user)
        bundle.putParcelable("otherUser", otherUser)
        fragment.arguments = bundle

        dialog.customFragment = fragment

        fragment.applyPressed = { message ->
            dialog.dismiss()
            sendMessageCallback()
        }
        fragment.closePressed = {
            dialog.dismiss()
        }
        fragment.onBackToMessage = {
            dialog.dismiss()
            onBackToMessage()
        }
        fragment.onPremium = {
            dialog.dismiss()
            onPremium()
        }
    }

    return dialog
}
