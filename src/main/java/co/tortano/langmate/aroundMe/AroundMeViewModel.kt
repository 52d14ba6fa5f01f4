/*
 * Defines the contract between the around-me screen and its view model, with no logic of its own.
 * The screen observes state through LiveData fields and signals through LiveDataEvent fields, and
 * it reports what the user does by calling the abstract functions. Because each function returns
 * Unit, every outcome reaches the screen only through those observables. Subclasses supply all
 * values and behavior.
 */
package co.tortano.langmate.aroundMe

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.User

/**
 * Every member is abstract, so a concrete subclass must override all of them, and adding a member
 * here breaks each existing subclass until it overrides it.
 */
abstract class AroundMeViewModel : ViewModel() {
    abstract val changeMyLocationBackground: LiveData<Int>
    abstract val changeMyLocationLockedIcon: LiveData<Int>
    abstract val changeMyLocationIcon: LiveData<Int>
    abstract val changeMyLocationName: LiveData<String>
    /**
     * The meaning and order of the Int and Float in this Pair, and in
     * changeMyLocationDescriptionFont, are not fixed here, so implementation and observer must
     * agree on them.
     */
    abstract val changeMyLocationNameFont: LiveData<Pair<Int, Float>>
    abstract val changeMyLocationDescription: LiveData<String>
    abstract val changeMyLocationDescriptionFont: LiveData<Pair<Int, Float>>
    abstract val users: LiveData<List<AroundMeItem>>
    abstract val currentFilter: LiveData<Filter>
    abstract val isHiddenUpgradePremiumButton: LiveData<Boolean>
    abstract val isHiddenChangeMyLocationLockedIcon: LiveData<Boolean>
    /**
     * gender and canUseAroundMe are plain values rather than LiveData, so observers are not
     * notified when they change and see only the value at the moment of reading.
     */
    abstract val gender: Result<Gender?>
    abstract val canUseAroundMe: Boolean

    abstract val showOutOfCoinPopupEvent: LiveDataEvent<Unit>
    abstract val showProfilePopupEvent: LiveDataEvent<User>
    abstract val openMyProfileEvent: LiveDataEvent<Unit>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val scrollToTopEvent: LiveDataEvent<Unit>
    abstract val disableRefreshEvent: LiveDataEvent<Unit>
    abstract val showLocationFilterPopupEvent: LiveDataEvent<LocationFilter>
    abstract val showFilterPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyPremiumPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyPlusPopupEvent: LiveDataEvent<Unit>
    abstract val showNotiPermissionPopupEvent: LiveDataEvent<Unit>
    abstract val updateHiddenUser: LiveDataEvent<User>
    abstract val showLocationIllustrationPopupEvent: LiveDataEvent<Unit>
    abstract val isGhostEvent: LiveDataEvent<Boolean>
    abstract val showShareLocationAccessFiltersPopupEvent: LiveDataEvent<Unit>
    abstract val hideLoadingPopupEvent: LiveDataEvent<Unit>
    abstract val showLoadingPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>

    /**
     * All inputs return Unit, so callers get results only through the observables above.
     */
    abstract fun selectedUser(user: AroundMeUser)
    abstract fun selectedFilter(filter: Filter)
    abstract fun selectedLocationFilter(locationFilter: LocationFilter)
    abstract fun locationFilterPressed()
    abstract fun filterPressed()
    abstract fun locationIllustrationPressed()
    abstract fun upgradePremiumPlusPressed()
    abstract fun locationPermissionUpdated(isGranted: Boolean)
    abstract fun checkGhost()
    abstract fun dislikeSelected(user: User)
    abstract fun likeSelected(user: User)
    abstract fun hideUserSelected(user: User)
    abstract fun reportSelected(user: User)
    abstract fun blockUserSelected(user: User)
    /**
     * Nothing here enforces an order among started, reloadData and loadMoreData, so any required
     * sequence is left to the implementation.
     */
    abstract fun started()
    abstract fun reloadData()
    abstract fun loadMoreData()
}
