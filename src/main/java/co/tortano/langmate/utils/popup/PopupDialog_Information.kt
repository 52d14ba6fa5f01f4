/*
 * Builds a compact information popup with InformationFragment as the dialog's not-full custom
 * fragment. The fragment receives an icon resource, title, description and two margins through its
 * arguments, and closing it dismisses the dialog.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.utils.popup.information.InformationFragment

fun PopupDialog.Companion.showInformation(
    icon: Int,
    title: String,
    description: String,
    marginImage: Int,
    marginTitle: Int = 0
): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = lambda@ { context ->
        val fragment = InformationFragment()
        val bundle = Bundle()
        bundle.putInt("icon", icon)
        bundle.putString("title", title)
        bundle.putString("description", description)
        bundle.putInt("marginImage", marginImage)
        // marginTitle defaults to 0 when the caller omits it, but it is always written, so the
        // fragment always finds the key.
        bundle.putInt("marginTitle", marginTitle)
        fragment.arguments = bundle
        dialog.customNotFullFragment = fragment

        fragment.closePressed = {
            dialog.dismiss()
        }
    }

    return dialog
}
