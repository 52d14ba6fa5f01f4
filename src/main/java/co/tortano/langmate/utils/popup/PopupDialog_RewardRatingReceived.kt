/*
 * Builds a popup for received ratings whose only button dismisses it. The title, description and
 * button are all set inside viewCreatedCallback. It reuses the daily login popup's top padding
 * dimension.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

fun PopupDialog.Companion.rewardRatingReceived(ratingsCount: Int, coinsAmount: Int): PopupDialog = PopupDialog().apply {
    viewCreatedCallback = {
        imagePreTitle = R.drawable.ic_rated_popup
        defaultView.setPadding(0, it.resources.getDimensionPixelSize(R.dimen.padding_top_daily_smile), 0, 0)
        titleText = it.getString(R.string.popup_reward_rating_received_title)
        descriptionText = it.resources.getQuantityString(R.plurals.popup_reward_rating_received_description, ratingsCount, ratingsCount, coinsAmount, coinsAmount)

        addButton(
            PopupButton(it, PopupButton.Style.Positive, it.getString(R.string.popup_reward_rating_received_button), buttonsRoot) {
                dismiss()
            }
        )
    }
}
