/*
 * Pays out offer-wall rewards inside the user and wallet manager success blocks: each map is
 * parsed, shown in a popup, credited as coins, then marked completed.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.entities.OfferWall

suspend fun LandingViewModelImpl.observeOfferWallRewards(list: List<Map<String, Any>>) {
    userSupervisor.userManager.successSuspend { userManager ->
        userSupervisor.walletManager.successSuspend { walletManager ->
            for (item in list) {
                val offerWall = OfferWall(item)
                //show popup to user for offer wall
                showOfferWallPopupEvent.postEvent(offerWall.smilesReward)
                walletManager.receiveCoins(offerWall.smilesReward)
                // Completion is recorded by offer id only after its coins are credited.
                userManager.completeOfferWall(offerWall.id)
            }
        }
    }
}
