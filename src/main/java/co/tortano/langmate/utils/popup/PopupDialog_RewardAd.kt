/*
 * Builds a reward dialog whose title shows coinsCount, with a smile image above the title, spacing
 * taken from dimension resources and one positive button.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

fun PopupDialog.Companion.rewardAd(coinsCount: Int): PopupDialog {
    val popupDialog = PopupDialog()
    popupDialog.viewCreatedCallback = {
        popupDialog.imagePreTitle = R.drawable.ic_smile_introduction
        popupDialog.titleTextMarginTop = it.resources.getDimensionPixelSize(R.dimen.margin_top_free_smile)
        popupDialog.titleTextMarginBottom = it.resources.getDimensionPixelSize(R.dimen.margin_daily_premium_title_info)

        popupDialog.defaultView.setPadding(0, it.resources.getDimensionPixelSize(R.dimen.padding_top_daily_smile), 0, 0)
        popupDialog.titleText = it.getString(R.string.popup_reward_ad_title, coinsCount)

        popupDialog.heightBottomSpace = it.resources.getDimensionPixelSize(R.dimen.margin_daily_premium_title_info)
        popupDialog.offsetContainerHorizontalMargin = it.resources.getDimensionPixelSize(R.dimen.margin_popup_free_smile)
        popupDialog.titleTextMarginHorizontal = 0

        popupDialog.addButton(PopupButton(it, PopupButton.Style.Positive, it.getString(R.string.popup_reward_ad_button), popupDialog.buttonsRoot) {
            // The button only dismisses the dialog, so no reward is granted here; its text size is
            // raised to 20 after construction.
            popupDialog.dismiss()
        }.also { button -> button.textSize = 20 })
    }

    return popupDialog
}
