package co.tortano.langmate.utils.popup

import co.tortano.langmate.utils.popup.buyPremium.BuyPremiumFragment
import org.koin.core.get

fun PopupDialog.Companion.buyPremiumDialog(
    startingPromoImage: BuyVipPromoImage = BuyVipPromoImage.UnlimitedFriend,
) = PopupDialog(isCustom = true).apply {
    // The promo index is set before any callback; with no argument, UnlimitedFriend's index is
    // used.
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
