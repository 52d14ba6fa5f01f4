/*
 * Builds a popup that previews an image before sending, with ImagePreviewFragment receiving the
 * URI as a string. Back only dismisses, while send runs the caller's sendPressed before
 * dismissing. This is the reverse of the dismiss-then-call order used by the match and
 * blocked-image popups.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.utils.popup.ImagePrview.ImagePreviewFragment

import java.net.URI

fun PopupDialog.Companion.imagePreviewDialog (imageUri: URI, sendPressed: () -> Unit): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        val fragment = ImagePreviewFragment()
        val bundle = Bundle()
        bundle.putString("image", imageUri.toString())
        fragment.arguments = bundle

        dialog.customFragment = fragment

        fragment.backPressedCallback = {
            dialog.dismiss()
        }
        fragment.sendPressedCallback = {
            sendPressed.invoke()
            dialog.dismiss()
        }
    }

    return dialog
}
