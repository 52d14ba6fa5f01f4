/*
 * Builds a PopupDialog whose customFragment is a BuyCoinsFragment resolved through Koin when
 * viewCreatedCallback runs.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.utils.popup.buyCoins.BuyCoinsFragment
import org.koin.core.component.get

fun PopupDialog.Companion.buyCoinsDialog() = PopupDialog()
    .apply {
    viewCreatedCallback = {
        customFragment = get<BuyCoinsFragment>()
        (customFragment as? BuyCoinsFragment)?.apply {
            // Close only dismisses, and no result is reported back to the caller.
            closePressed = {
                dismiss()
            }
        }
    }
}
