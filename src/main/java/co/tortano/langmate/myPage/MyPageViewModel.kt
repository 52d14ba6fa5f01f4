/*
 * Declares, without implementing, everything a screen binds to: LiveData values it renders,
 * LiveDataEvent streams for popups and navigation, and handler methods it calls on user input. A
 * concrete subclass must supply every member, since nothing here holds state or defines behaviour.
 */
package co.tortano.langmate.myPage

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.utils.popup.BuyVipPromoImage

abstract class MyPageViewModel : ViewModel() {

    abstract val user: LiveData<User?>
    /**
     * The second element is already a String, so any formatting of that part happens in the
     * implementation, not in the view.
     */
    abstract val ratingAndCount: LiveData<Pair<Float, String>>
    abstract val name: LiveData<String>
    abstract val showBadgeTipIcon: LiveData<Boolean>
    abstract val wallet: LiveData<Wallet?>
    abstract val friendsCountString: LiveData<String>
    abstract val coinsAmount: LiveData<String>
    abstract val showAdsMissionEvent: LiveData<Boolean>
    abstract val showMyStatus: LiveData<Boolean>

    /**
     * Carries NavDirections, leaving the observing view to perform the navigation itself.
     */
    abstract val presentEvent: LiveDataEvent<NavDirections>

    abstract fun myProfilePressed(isAddingYourTags: Boolean)
    abstract fun friendsPressed()
    abstract fun coinsPressed()
    abstract fun plusPremiumPressed(startingPromoImage: BuyVipPromoImage)
    abstract fun newsPressed()
    abstract fun settingsPressed()
    abstract fun supportPressed()

    abstract val showErrorPopupEvent: LiveDataEvent<String>

    /**
     * Answers synchronously, unlike the LiveData members; callers must handle both a failed Result
     * and a successful one holding null.
     */
    abstract fun offerWallUrl(): Result<String?>

    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>

    abstract fun tipPressed()
    abstract val showTipPopupEvent: LiveDataEvent<Unit>

    abstract fun isAllowedToWatchAd(): Result<Boolean?>
    abstract fun watchAdPressed()
    abstract val showBuyPremiumPopupEvent: LiveDataEvent<BuyVipPromoImage>
    /**
     * The payload is nullable, so observers must cope with an event that carries no number.
     */
    abstract val showAdRewardPopupEvent: LiveDataEvent<Int?>
    abstract val showAdsExceededPopupEvent: LiveDataEvent<Unit>
    abstract val showBuySmilePopupEvent: LiveDataEvent<Boolean>
    abstract val showBuyPlusPopupEvent: LiveDataEvent<Unit>
}
