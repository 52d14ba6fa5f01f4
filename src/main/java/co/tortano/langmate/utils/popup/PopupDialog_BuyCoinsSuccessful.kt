/*
 * Builds a coin purchase confirmation popup. All view setup waits in viewCreatedCallback, which
 * supplies the context used for resources. That callback sets the smile image, extra top padding,
 * the title, and a description formatted with the purchased amount. It then adds one positive
 * button.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

fun PopupDialog.Companion.buyCoinsSuccessfulDialog(
    amount: Int
) = PopupDialog().also { popupDialog ->
    popupDialog.viewCreatedCallback = { context ->
        popupDialog.imagePreTitle = R.drawable.ic_smile_introduction

        popupDialog.defaultView.setPadding(
            0, context.resources.getDimensionPixelSize(R.dimen.padding_top_daily_smile),
            0, 0
        )

        popupDialog.titleText = context.getString(R.string.popup_buy_coins_successful_title)
        popupDialog.descriptionText = context.getString(
                R.string.popup_buy_coins_successful_description,
                amount
            )

        PopupButton(
            context,
            PopupButton.Style.Positive,
            context.getString(R.string.popup_buy_coins_successful_button),
            popupDialog.buttonsRoot
        ) {
            // The only button just closes the popup; nothing is reported back to the caller.
            popupDialog.dismiss()
        }.also { popupDialog.addButton(it) }
    }
}
