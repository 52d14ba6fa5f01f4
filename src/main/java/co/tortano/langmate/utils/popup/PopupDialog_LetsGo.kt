/*
 * Builds a compact call-to-action popup whose LetsGoFragment gets separate male and female titles.
 * Close only dismisses, while the action dismisses and then runs onAction, which the filter popup
 * uses to chain the next dialog.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.utils.popup.information.LetsGoFragment

fun PopupDialog.Companion.letsGo (titleMale: String, titleFemale: String, onAction: () -> Unit): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        val fragment = LetsGoFragment()
        val bundle = Bundle()
        bundle.putString("titleMale", titleMale)
        bundle.putString("titleFemale", titleFemale)
        fragment.arguments = bundle
        dialog.customNotFullFragment = fragment

        fragment.closePressed = {
            dialog.dismiss()
        }
        fragment.onAction = {
            dialog.dismiss()
            onAction.invoke()
        }
    }

    return dialog
}
