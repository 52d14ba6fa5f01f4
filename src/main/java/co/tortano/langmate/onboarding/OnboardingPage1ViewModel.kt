/*
 * Declares the contract for the first onboarding page's view model. It exposes an editable name, a
 * Next-enabled flag, one-shot popup and navigation events, and the button handlers that the screen
 * calls.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage1ViewModel : ViewModel() {

    abstract val showTextCensoredPopupEvent: LiveDataEvent<Unit>
    abstract val showExitConfirmPopupEvent: LiveDataEvent<Unit>

    abstract val presentEvent: SharedFlow<NavDirections>
    abstract val name: MutableStateFlow<String?>
    abstract val isNextEnabled: StateFlow<Boolean>

    abstract fun nextPressed()

    abstract fun backPressed()

    abstract fun goToIntroPressed()

    companion object {
        // Inclusive upper bound on the name's character count. The implementation accepts names of
        // 1 through 20 characters.
        const val MAX_NAME_LENGTH = 20
    }
}
