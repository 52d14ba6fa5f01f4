/*
 * Declares the contract for the third onboarding screen: nationality and residence as writable
 * state flows, display labels as read-only flows, and shared-flow events the screen collects to
 * open pickers, navigate or show notices.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.utils.popup.SimpleNoticePayload
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage3ViewModel : ViewModel() {
    abstract val nationality: MutableStateFlow<Nationality?>
    abstract val countryOfResidence: MutableStateFlow<Country?>
    abstract val nationalityLabel: StateFlow<String?>
    abstract val residenceLabel: StateFlow<String?>
    abstract val presentEvent: SharedFlow<NavDirections>
    /**
     * Each emission carries the nationalities the picker popup should list.
     */
    abstract val showPickNationalityPopupEvent: SharedFlow<List<Nationality>>
    abstract val goBackEvent: SharedFlow<Unit>
    /**
     * The residence picker is given only Country.NewCountry entries, not every Country.
     */
    abstract val showPickCountryOfResidencePopupEvent: SharedFlow<List<Country.NewCountry>>
    abstract val showSimpleNoticeEvent: SharedFlow<SimpleNoticePayload>

    abstract fun editNationalityPressed()
    abstract fun editResidencePressed()
    abstract fun nextPressed()
    abstract fun backPressed()
}
