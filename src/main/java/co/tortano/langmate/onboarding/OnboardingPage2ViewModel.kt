/*
 * Declares the contract for the second onboarding page's view model. It shows the name read-only,
 * exposes gender, birthday and height as editable state, and reports notices, birthday-picker
 * requests, back navigation and forward navigation as one-shot events.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.utils.popup.SimpleNoticePayload
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage2ViewModel : ViewModel() {

    /**
     * Read-only here, unlike page 1, where the name is a mutable flow.
     */
    abstract val name: StateFlow<String?>

    abstract val gender: MutableStateFlow<Gender?>
    abstract val birthday: MutableStateFlow<Date?>
    abstract val heightCm: MutableStateFlow<Height?>

    abstract val showSimpleNoticeEvent: SharedFlow<SimpleNoticePayload>
    abstract val showBirthdayEvent: SharedFlow<Unit>
    abstract val goBackEvent: SharedFlow<Unit>
    abstract val showTextCensoredPopupEvent: LiveDataEvent<Unit>

    abstract val presentEvent: SharedFlow<NavDirections>

    abstract fun onMaleSelected()
    abstract fun onFemaleSelected()
    abstract fun birthdayPressed()
    /**
     * This is a suspending call, so callers must invoke it from a coroutine.
     */
    abstract suspend fun fetchMinAgeDate(): Date

    abstract fun nextPressed()
    abstract fun backPressed()
}
