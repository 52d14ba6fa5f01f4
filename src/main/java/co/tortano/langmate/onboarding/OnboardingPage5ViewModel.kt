/*
 * Sets out what onboarding page 5's view model must expose. It holds five optional profile fields
 * as mutable state flows that the view may read and write directly. Each field has a press handler
 * that fires a LiveDataEvent asking the view to show that field's picker. Each field also has an
 * update method that takes the picked value back. Navigation forward and back goes out through the
 * presentEvent and goBackEvent shared flows.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.ZodiacSign
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage5ViewModel : ViewModel() {
    /**
     * Null means the field has not been chosen yet.
     */
    abstract val occupation: MutableStateFlow<Occupation?>
    abstract val education: MutableStateFlow<Education?>
    abstract val zodiacSign: MutableStateFlow<ZodiacSign?>
    abstract val status: MutableStateFlow<Status?>
    abstract val heightCm: MutableStateFlow<Height?>
    abstract val showOccupationEvent: LiveDataEvent<Unit>
    abstract val showEducationEvent: LiveDataEvent<Unit>
    abstract val showZodiacSignEvent: LiveDataEvent<Unit>
    abstract val showStatusEvent: LiveDataEvent<Unit>
    abstract val showHeightEvent: LiveDataEvent<Unit>
    /**
     * The implementation fills this with View.VISIBLE or View.GONE.
     */
    abstract val heightVisibility: StateFlow<Int>
    abstract val presentEvent: SharedFlow<NavDirections>
    abstract val goBackEvent: SharedFlow<Unit>
    abstract fun onOccupationPressed()
    abstract fun onEducationPressed()
    abstract fun onZodiacSignPressed()
    abstract fun onStatusPressed()
    abstract fun onHeightPressed()
    /**
     * Passing null clears the stored value.
     */
    abstract fun updateOccupation(occupation: Occupation?)
    abstract fun updateEducation(education: Education?)
    abstract fun updateZodiacSign(zodiacSign: ZodiacSign?)
    abstract fun updateStatus(status: Status?)
    abstract fun updateHeight(height: Height?)
    abstract fun nextPressed()
    abstract fun backPressed()
}
