package co.tortano.langmate.utils.popup.picksList

import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.utils.popup.PickInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Picks with the same toString text count as one selection, both in currentPicks and in
 * PickViewHolder.
 */
abstract class PicksListViewModel : ViewModel() {

    /**
     * Define picks list.
     *
     */
    abstract val picks: StateFlow<List<PickInterface>>

    /**
     * Pick-list filter text.
     *
     */
    abstract val filterText: MutableStateFlow<String?>

    /**
     * Define title-text.
     *
     */
    abstract val title: StateFlow<String>

    /**
     * Submit-title-name
     */
    abstract val submitTitleText: StateFlow<String>

    /**
     * Define if multiple picks from the pick-list are allowed.
     *
     */
    abstract val isMultiPick: Boolean

    /**
     * Define if pick-list be displayed full-screen or not ('bottom-sheet style').
     *
     */
    abstract val isFullScreen: Boolean

    /**
     * Define if the search-widget is hidden or not.
     *
     */
    abstract val hideSearchAndPopulate: Boolean

    /**
     * Define the currently selected picks. Use '.toString()' on each pick's and compare the values to find the matches.
     *
     */
    abstract val currentPicks: List<PickInterface>

    /**
     * Define if the 'select-button' is enabled or not.
     *
     */
    abstract val isSelectEnabled: StateFlow<Boolean>
    /**
     * These are plain Int values rather than flows, so observers are not notified when they
     * change.
     */
    abstract val searchVisibility: Int
    abstract val visibilityCancelButton: Int
    /**
     * The Display type is nested in PicksListViewModelImpl, so this abstract class depends on that
     * implementation.
     */
    abstract val display: StateFlow<PicksListViewModelImpl.Display>

    /**
     * LiveData/event for notifying 'pick-selection'.
     *
     */
    abstract val pickSelectedEvent: LiveDataEvent<List<PickInterface>>

    /**
     * LiveData/event for 'pick-selection canceled'.
     *
     */
    abstract val closePressedEvent: LiveDataEvent<Unit>
    abstract val showLocationIllustrationPopupEvent: LiveDataEvent<Unit>

    abstract fun selectedPick(pick: PickInterface)

    abstract fun closePressed()

    abstract fun selectPressed()
}
