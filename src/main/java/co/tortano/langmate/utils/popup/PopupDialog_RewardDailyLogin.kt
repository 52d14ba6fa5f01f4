/*
 * Builds the daily login reward popup as a companion extension on PopupDialog. All view setup is
 * deferred into viewCreatedCallback, which receives a context used for dimensions and strings, so
 * no dialog view is touched before the dialog creates its views. Two buttons are added in turn:
 * the positive one only dismisses, while the negative one runs getCoinsPressed and then dismisses.
 */
package co.tortano.langmate.utils.popup

import android.graphics.Color
import co.tortano.langmate.R

/**
 * The popup dialog showing the daily login reward, with a button that triggers [getCoinsPressed].
 */
fun PopupDialog.Companion.rewardDailyLogin(amount: Int, getCoinsPressed: () -> Unit): PopupDialog {
    val dialog = PopupDialog()

    // Runs once the dialog's views exist; the amount is turned into text before formatting, so an
    // amount of 50 fills the title placeholder with "50".
    dialog.viewCreatedCallback = {
        dialog.imagePreTitle = R.drawable.ic_daily_smile
        dialog.defaultView.setPadding(0, it.resources.getDimensionPixelSize(R.dimen.padding_top_daily_smile), 0, 0)
        dialog.mainBackground = R.drawable.dialog_background_ads
        dialog.titleText = it.getString(R.string.popup_reward_daily_login_title, amount.toString())
        dialog.titleTextMarginTop = it.resources.getDimensionPixelSize(R.dimen.margin_top_daily_smile_title)
        dialog.titleTextMarginHorizontal = 0
        dialog.titleTextSize = 30f
        dialog.titleTextColor = Color.WHITE

        dialog.addButton(
            PopupButton(it, PopupButton.Style.Positive, it.getString(R.string.popup_reward_daily_login_button_positive), dialog.buttonsRoot) {
                dialog.dismiss()
            }.apply {
                bg = R.drawable.bg_white_information_corner
                titleColorHex = "#FF3C71"
            }
        )

        dialog.addButton(
                PopupButton(it, PopupButton.Style.Negative, it.getString(R.string.popup_reward_daily_login_button_negative), dialog.buttonsRoot) {
                    // The caller's callback runs before dismiss is requested, so it executes while
                    // this dialog is still showing.
                    getCoinsPressed()
                    dialog.dismiss()
                }.apply {
                    titleColorHex = "#CCFFFFFF"
                }
        )
    }

    return dialog
}
