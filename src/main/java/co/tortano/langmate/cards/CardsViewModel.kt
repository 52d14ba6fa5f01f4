package co.tortano.langmate.cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.entities.User
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Date

/**
 * Contract for the cards screen. The UI observes the LiveData state and events below and reports
 * user actions through the abstract functions.
 */
abstract class CardsViewModel : ViewModel() {

    /**
     * The current filter value.
     */
    abstract var currentFilter: Filter?

    /**
     * The amount of coins the current user has.
     */
    abstract val coinsAmount: LiveData<Long>

    /**
     * The users list to display.
     */
    abstract val users: LiveData<List<User>>

    /**
     * A user that is currently being displayed in a detailed view.
     */
    abstract val viewedUser: LiveData<User>

    /**
     * When true, the rewind button is enabled.
     */
    abstract val isRewindEnabled: LiveData<Boolean>

    /**
     * When true, it is too early to swipe again. When false, it is fine to swipe.
     */
    abstract val isSwipeCooldownActive: LiveData<Boolean>

    /**
     * When true, the loading spinner at the center of the screen is visible.
     */
    abstract val isLoadingVisible: LiveData<Boolean>

    /**
     * Emitted when the UI must perform a swipe.
     */
    abstract val swipeEvent: LiveDataEvent<Boolean>

    /**
     * When emitted, the UI must rewind to a past user.
     */
    abstract val rewindUserEvent: LiveDataEvent<Unit>

    /**
     * When emitted, the empty view is shown or hidden.
     */
    abstract val showEmptyViewEvent: LiveDataEvent<Boolean>

    /**
     * When emitted, the given interstitial ad must be shown.
     */
    abstract val showInterstitialAdsEvent: LiveDataEvent<InterstitialAd>
    /**
     * Each popup event carries the data the popup needs, where there is any: a Date for the
     * running boost, a Product for the boost offer, a User for the profile, a String for the
     * error.
     */
    abstract val showNoAdsEvent: LiveDataEvent<Unit>

    abstract val showBoostInProgressPopupEvent: LiveDataEvent<Date>
    abstract val showBoostPopupEvent: LiveDataEvent<Product>
    abstract val showBoostSuccessfulPopupEvent: LiveDataEvent<Unit>
    abstract val showFilterPopupEvent: LiveDataEvent<Unit>
    abstract val showOutOfCoinPopupEvent: LiveDataEvent<Unit>
    abstract val showNotiPermissionPopupEvent: LiveDataEvent<Unit>
    abstract val showProfilePopupEvent: LiveDataEvent<User>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyVipPopupEvent: LiveDataEvent<Boolean>
    abstract val showBuySmilePopupEvent: LiveDataEvent<Boolean>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>

    /**
     * These are the inputs the UI sends for taps, swipes and popup choices.
     */
    abstract fun selectedUser(user: User)
    abstract fun dislikeSelected(user: User)
    abstract fun rewindPressed()
    abstract fun reportSelected(user: User)
    abstract fun hideUserSelected(user: User)
    abstract fun likeSelected(user: User)
    abstract fun boostFinished()
    abstract fun boostPressed()
    abstract fun checkShowAd()
    abstract fun checkSwipe(isLike: Boolean)
    abstract fun coinsPressed()
    abstract fun filterPressed()
    /**
     * Takes the Product delivered by showBoostPopupEvent.
     */
    abstract fun purchaseBoost(product: Product)
    abstract fun reloadCachedUsers()
    /**
     * Receives the Filter chosen after showFilterPopupEvent.
     */
    abstract fun selectedFilter(filter: Filter)

}
