/*
 * Builds a popup telling the user they have already rated. It shows an alert image above the title
 * and one button that dismisses it. Content is set in viewCreatedCallback, once a context is
 * available.
 */
package co.tortano.langmate.utils.popup

import android.widget.LinearLayout

import co.tortano.langmate.R

fun PopupDialog.Companion.alreadyRatedDialog(): PopupDialog {
    val dialog = PopupDialog()
    // The margin change uses a safe cast, so it is skipped when the pre-title image does not have
    // LinearLayout params.
    dialog.viewCreatedCallback = { context ->
        dialog.imagePreTitle = R.drawable.ic_alert
        (dialog.preTitleImage.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
            0,
            context.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user),
            0,
            context.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user)
        )
        dialog.titleTextMarginHorizontal = 0
        dialog.titleText = context.getString(R.string.popup_already_rated_title)
        val buttonAction = PopupButton(
            context,
            PopupButton.Style.Positive,
            context.getString(R.string.popup_already_rated_button),
            dialog.buttonsRoot
        ) {
            dialog.dismiss()
        }
        dialog.addButton(buttonAction)
    }
    return dialog
}
