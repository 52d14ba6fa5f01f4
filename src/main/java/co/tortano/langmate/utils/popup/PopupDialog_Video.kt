/*
 * Shows a VideoFragment for the given URI and dismisses the popup when the fragment reports back.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.utils.popup.video.VideoFragment

import java.net.URI

fun PopupDialog.Companion.videoDialog(uri: URI) = PopupDialog().also { popup ->
    popup.viewCreatedCallback = { context ->
        val fragment = VideoFragment()
        fragment.arguments = Bundle().apply {
            // Bundles cannot hold a java.net.URI, so it is passed as a string under the key "uri".
            putString("uri", uri.toString())
        }
        fragment.backPressedCallback = {
            popup.dismiss()
        }
        popup.customFragment = fragment
    }
}
