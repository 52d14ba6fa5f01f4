/*
 * Loads the landing screen's wallet state. If the wallet manager result succeeds, it may log
 * location-on by gender, requests the daily login reward to post as a popup event, and then starts
 * the screen's observers and checks. Any failure goes to handleError.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.EventsManager

internal suspend fun LandingViewModelImpl.walletLoad() {
    userSupervisor.walletManager.successSuspend { walletManager ->
        if (locationProvider.isAccessGranted()) {
            walletManager.wallet.userGender?.let {
                EventsManager.getInstance().usersSetlocationOn(it)
            }
        }
        walletManager.getDailyLoginReward().success {
            showDailyLoginRewardPopupEvent.postEvent(it)
        }.failure {
            handleError(it)
        }
    }.success {
        thingsToRemove(it)
        observePopups()
        observeRating()
        showMyBasicBanner()
        observeBanned()
        observeReportedUsers()
        recheckRatingData()
        checkPromotion()
        checkSlideUp()
        observeOfferWall()
    }.failure { handleError(it) }
    // Runs after the chain above has finished, so purchases are restored only after the reward
    // request and observers are set up, and only on a Success result.
    userSupervisor.walletManager.let {
        if (it is Result.Success) it.valueData.restorePurchasedProducts()
    }
}
