/*
 * Builds a PopupDialog that, inside viewCreatedCallback, hosts an AddYourTagsFragment resolved
 * through Koin as its customNotFullFragment.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.myPage.addYourTags.AddYourTagsFragment
import org.koin.core.component.get

fun PopupDialog.Companion.addYourTagsDialog(applyCallback: () -> Unit) = PopupDialog().apply {
    viewCreatedCallback = {
        customNotFullFragment = get<AddYourTagsFragment>()
        (customNotFullFragment as AddYourTagsFragment).apply {
            // The dialog is dismissed before applyCallback runs, while close only dismisses.
            applyPressed = {
                dismiss()
                applyCallback.invoke()
            }
            closePressed = {
                dismiss()
            }
        }
    }
}
