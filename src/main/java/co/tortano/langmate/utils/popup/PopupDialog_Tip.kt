/*
 * Builds a bottom popup that hosts a TipsFragment, whose onClose dismisses the popup.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import co.tortano.langmate.myPage.tips.TipsFragment

fun PopupDialog.Companion.tip(): PopupDialog {
    return PopupDialog(animUpForBottomPopup = true)
        .also { popup ->
            popup.viewCreatedCallback = { _: Context ->
                val tipsFragment = TipsFragment()
                tipsFragment.onClose = { popup.dismiss() }
                popup.customFragment = tipsFragment
            }
        }
}
