/*
 * Backs a pick list popup: it keeps the full list of picks given at construction and republishes a
 * filtered copy in picks whenever filterText changes, and turns taps into events for the view. In
 * multi-pick mode, taps toggle entries in the shared currentPicks list, capped at three, and keep
 * the submit title and select button state in step. selectPressed then sends that list.
 */
package co.tortano.langmate.utils.popup.picksList

import android.view.View
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.providers.LocationProvider
import co.tortano.langmate.utils.popup.PickInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PicksListViewModelImpl(
        title: String,
        picks: List<PickInterface>,
        override val currentPicks: MutableList<PickInterface>,
        display: Display,
        override val hideSearchAndPopulate: Boolean,
        override val isFullScreen: Boolean,
        override val isMultiPick: Boolean
) : PicksListViewModel() {
    override val title: StateFlow<String> =
            MutableStateFlow(title).asStateFlow()
    override val picks: MutableStateFlow<List<PickInterface>> =
            MutableStateFlow(emptyList())
    override val isSelectEnabled: MutableStateFlow<Boolean> =
            MutableStateFlow(false)
    override val display: StateFlow<Display> =
            MutableStateFlow(display).asStateFlow()
    override val filterText: MutableStateFlow<String?> =
            MutableStateFlow(null)
    override val submitTitleText: MutableStateFlow<String> =
            MutableStateFlow("")

    override val showLocationIllustrationPopupEvent: LiveDataEvent<Unit> =
            LiveDataEvent()
    override val pickSelectedEvent: LiveDataEvent<List<PickInterface>> =
            LiveDataEvent()
    override val closePressedEvent: LiveDataEvent<Unit> =
            LiveDataEvent()

    override val searchVisibility: Int
        get() = if(hideSearchAndPopulate) { View.GONE } else { View.VISIBLE }
    override val visibilityCancelButton: Int
        get() = if(isMultiPick) {
            View.VISIBLE
        } else {
            View.GONE
        }

    /**
     * Country.NewCountry picks are sent at once, even in multi-pick mode. The exception is the
     * around-me entry while location access is not granted, which asks for the location
     * illustration popup instead.
     */
    override fun selectedPick(pick: PickInterface) {
        when(pick) {
            is Country.NewCountry -> {
                val locationProvider = LocationProvider()
                val isAroundMe = ((pick.code == Country.aroundMe.code) && !locationProvider.isAccessGranted())
                if (!isAroundMe) {
                    pickSelectedEvent.postEvent(listOf(pick))
                } else {
                    showLocationIllustrationPopupEvent.postEvent(Unit)
                }
            }
            else -> {
                if(isMultiPick) {
                    if(currentPicks.contains(pick)) {
                        this.currentPicks.remove(pick)
                    } else {
                        // At most three picks: with three already chosen, tapping a fourth is
                        // ignored and the text stays 3/3.
                        if(this.currentPicks.size < 3) {
                            this.currentPicks.add(pick)
                        }
                    }
                    // This also runs after a removal, so going from one pick to none shows 0/3 and
                    // disables select.
                    updateSubmitButtonText()
                } else {
                    pickSelectedEvent.postEvent(listOf(pick))
                }
            }
        }
    }

    /**
     * Puts the count as size/3 into the select string, e.g. two picks give 2/3, and enables select
     * only while at least one pick is chosen.
     */
    private fun updateSubmitButtonText() {
        val context = MainApplication.context
        val pickCountText = "${currentPicks.size}/3"
        submitTitleText.value = context.getString(R.string.popup_pick_country_select, pickCountText)
        isSelectEnabled.value = currentPicks.isNotEmpty()
    }

    override fun closePressed() {
        closePressedEvent.postEvent(Unit)
    }
    override fun selectPressed() {
        pickSelectedEvent.postEvent(currentPicks)
    }

    /**
     * Sets the 0/3 title before any tap. filterText starts null, so the first collected value
     * fills picks with the full list; until the collector runs, picks stays empty.
     */
    init {
        updateSubmitButtonText()
        viewModelScope.launch {
            filterText.collect { filterText ->
                this@PicksListViewModelImpl.picks.value =
                if (!filterText.isNullOrEmpty()) {
                    // Here picks is the constructor parameter holding the full list, not the
                    // property. Matching is case-insensitive on toString, so a filter of "po"
                    // keeps entries whose text contains "Po" or "po".
                    picks.filter{ it.toString().contains(filterText, ignoreCase = true) }
                } else {
                    picks
                }
            }
        }
    }
    enum class Display {
        Filter,
        Update
    }
}
