/*
 * Builds a PopupDialog that, inside viewCreatedCallback, shows a BecomePlusFragment from Koin as
 * its customFragment.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.utils.popup.becomePlus.BecomePlusFragment
import org.koin.core.component.get

fun PopupDialog.Companion.becomePlusDialog() = PopupDialog().apply {
    viewCreatedCallback = {
        customFragment = get<BecomePlusFragment>()
        (customFragment as? BecomePlusFragment)?.apply {
            // The close action dismisses the hosting dialog, and the safe cast skips this wiring
            // if Koin returns a different type.
            closePressed = {
                dismiss()
            }
        }
    }
}
