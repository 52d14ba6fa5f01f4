/*
 * Builds a popup that shows one image through ImageFragment. The URI is stored in its string form,
 * along with a placeholder resource and an isRemote flag, and the fragment's back action dismisses
 * the dialog.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.utils.popup.image.ImageFragment

import java.net.URI

fun PopupDialog.Companion.imageDialog (
        image: URI,
        placeholder: Int,
        isRemote: Boolean
): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        val fragment = ImageFragment()
        val bundle = Bundle()
        bundle.putString("image", image.toString())
        bundle.putInt("placeholder", placeholder)
        bundle.putBoolean("isRemote", isRemote)
        fragment.arguments = bundle

        dialog.customFragment = fragment

        fragment.backPressedCallback = {
            dialog.dismiss()
        }
    }

    return dialog
}
