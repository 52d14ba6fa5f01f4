/*
 * Builds the popup shown when a chat is closed, choosing its description from isBanned and calling
 * onDismiss only after its single button dismisses it.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

fun PopupDialog.Companion.chatClosed(isBanned: Boolean, onDismiss: () -> Unit): PopupDialog {
    // Outside taps are set not to dismiss, and within this function the button press is the only
    // place onDismiss is invoked.
    val dialog = PopupDialog(shouldDismissOnOutsideTap = false)
    dialog.viewCreatedCallback = { context ->
        dialog.imagePreTitle = R.drawable.ic_chat_closed_info
        dialog.defaultView.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.padding_top_daily_smile), 0, 0)
        dialog.titleText = context.getString(R.string.popup_discussion_closed_title)
        dialog.descriptionText = context.getString(
                if (isBanned) {
                    // For example, isBanned = true selects the banned text and false selects the
                    // unfriend text, while the title stays the same either way.
                    R.string.popup_discussion_closed_banned_description
                } else {
                    R.string.popup_discussion_closed_unfriend_description
                }
        )
        dialog.addButton(
                PopupButton(
                        context = context,
                        style = PopupButton.Style.Positive,
                        title = context.getString(R.string.popup_discussion_closed_back),
                        parent = dialog.buttonsRoot,
                        pressedCallback = {
                            dialog.dismiss()
                            onDismiss.invoke()
                        }
                )
        )
    }

    return dialog
}
