/*
 * Builds an upward-animating popup that embeds a `SmileFragment`, with `isPaid` set to true, as
 * non-full fragment content, and dismisses the popup when the fragment reports close.
 */
package co.tortano.langmate.utils.popup

import androidx.core.os.bundleOf
import co.tortano.langmate.utils.popup.smile.SmileFragment

fun PopupDialog.Companion.paidSmile(): PopupDialog {

    val dialog = PopupDialog(animUpForBottomPopup = true)

    dialog.viewCreatedCallback = {

        val fragment = SmileFragment()

        fragment.arguments = bundleOf("isPaid" to true)

        fragment.closePressed = {
            dialog.dismiss()
        }

        dialog.customNotFullFragment = fragment

    }

    return dialog

}
