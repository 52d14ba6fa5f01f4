/*
 * Builds a popup whose content is a DeleteAccountFragment resolved from the dialog's Koin scope
 * when the view callback runs; the fragment's close action dismisses the dialog.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import co.tortano.langmate.utils.popup.deleteAccount.DeleteAccountFragment
import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.deleteMyAccountDialog(): PopupDialog {
    val dialog = PopupDialog()

    dialog.viewCreatedCallback = { _ ->
        dialog.customFragment = dialog.getKoinScope().get<DeleteAccountFragment>()
        (dialog.customFragment as? DeleteAccountFragment)?.closePressed = {
            dialog.dismiss()
        }
    }
    return dialog
}
