/*
 * Builds a PopupDialog that hosts a NewVirtualTripFragment from Koin as its customNotFullFragment,
 * and both the fragment's apply and close actions dismiss it.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.myPage.newVirtualTrip.NewVirtualTripFragment
import org.koin.core.component.get

fun PopupDialog.Companion.newVirtualTripDialog(applyCallback: (Boolean) -> Unit) = PopupDialog().apply {
    viewCreatedCallback = {
        customNotFullFragment = get<NewVirtualTripFragment>()
        (customNotFullFragment as NewVirtualTripFragment).apply {
            // Forwards the fragment's Boolean argument to applyCallback after dismissing, while
            // closing reports nothing to the caller.
            applyPressed = {
                dismiss()
                applyCallback.invoke(it)
            }
            closePressed = {
                dismiss()
            }
        }
    }
}
