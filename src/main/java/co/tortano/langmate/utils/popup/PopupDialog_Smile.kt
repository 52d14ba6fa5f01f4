/*
 * Shows SmileAndPremiumFragment inside a PopupDialog as its customFragment, resolving the fragment
 * from the Koin scope instead of constructing it, which is why the file opts into Koin's internal
 * API. The opening options reach the fragment through a Bundle under the keys premium and
 * startingPromoImage. On close, when showPromotionOnClose is set, the current user's wallet result
 * is inspected and may trigger onPromotionRequired. Dismiss is called on close either way.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.os.Bundle
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.utils.popup.smile.SmileAndPremiumFragment
import org.koin.android.ext.android.getKoinScope

/**
 * The popup dialog for [SmileAndPremiumFragment]
 */
fun PopupDialog.Companion.smileDialog(startingPromoImage: BuyVipPromoImage = BuyVipPromoImage.UnlimitedFriend, openPremiumAsDefault: Boolean = false, showPromotionOnClose: Boolean = false, onPromotionRequired: () -> Unit = {} ): PopupDialog = PopupDialog().apply {
    viewCreatedCallback = {
        val fragment: SmileAndPremiumFragment = getKoinScope().get<SmileAndPremiumFragment>()

        // pass parameters from function call onto SmileAndPremiumFragment
        val bundle = Bundle()
        bundle.putBoolean("premium", openPremiumAsDefault)
        bundle.putInt("startingPromoImage", startingPromoImage.index)
        fragment.arguments = bundle

        fragment.closePressed = {
            if (showPromotionOnClose) {
                // canUseVip is read inside the success handler of walletResult; for example, with
                // showPromotionOnClose true and canUseVip false, onPromotionRequired is invoked,
                // while canUseVip true invokes nothing.
                getKoinScope().get<CurrentUserSupervisorInterface>().walletResult.success {
                    if (!it.canUseVip) {
                        onPromotionRequired.invoke()
                    }
                }
            }
            dismiss()
        }

        customFragment = fragment
    }
}
