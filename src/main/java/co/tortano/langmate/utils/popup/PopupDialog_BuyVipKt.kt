/*
 * Builds a PopupDialog that shows a BuyPremiumFragment from Koin, tells it which promo image to
 * start on and lets close dismiss the dialog.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.utils.popup.buyPremium.BuyPremiumFragment
import org.koin.core.component.get

/**
 * Defaults to UnlimitedFriend, and only the enum's index reaches the fragment.
 */
fun PopupDialog.Companion.buyPremiumDialog(
    startingPromoImage: BuyVipPromoImage = BuyVipPromoImage.UnlimitedFriend,
) = PopupDialog().apply {
    viewCreatedCallback = {
        customFragment = get<BuyPremiumFragment>()
        (customFragment as? BuyPremiumFragment)?.startingPromoImageIndex = startingPromoImage.index
        (customFragment as? BuyPremiumFragment)?.apply {
            closePressed = {
                dismiss()
            }
        }
    }
}
