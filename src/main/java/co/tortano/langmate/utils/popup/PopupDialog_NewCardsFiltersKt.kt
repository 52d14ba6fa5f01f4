/*
 * Builds a PopupDialog that hosts a NewCardsFiltersFragment from Koin as its customNotFullFragment
 * and relays the fragment's apply result to the caller.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.myPage.newCardsFilters.NewCardsFiltersFragment
import org.koin.core.component.get

fun PopupDialog.Companion.newCardsFiltersDialog(applyCallback: (Boolean) -> Unit) = PopupDialog().apply {
    viewCreatedCallback = {
        customNotFullFragment = get<NewCardsFiltersFragment>()
        (customNotFullFragment as NewCardsFiltersFragment).apply {
            // it is the Boolean the fragment passes on apply, and the dialog is dismissed first,
            // then applyCallback receives that value unchanged.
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
