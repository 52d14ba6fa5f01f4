/*
 * Implements the first onboarding page by reading and writing the name directly through the
 * onboarding manager's state flow, so its length drives whether Next is enabled. Pressing Next
 * runs a spam and bad-word check on the name. Success emits the navigation to page 2, and a
 * bad-word failure posts the censored-text popup. Back only requests an exit confirmation, while
 * returning to the intro happens through goToIntroPressed.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.CensorManagerInterface
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OnboardingPage1ViewModelImpl(
    private val onboardingManager: OnboardingManagerInterface,
    private val censorManager: CensorManagerInterface,
) : OnboardingPage1ViewModel() {

    override val showTextCensoredPopupEvent = LiveDataEvent<Unit>()
    override val showExitConfirmPopupEvent = LiveDataEvent<Unit>()

    /**
     * The single extra buffer slot lets the non-suspending tryEmit calls succeed while a collector
     * is busy. If the slot is already full, tryEmit returns false and the direction is dropped.
     */
    override val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)

    override val name: MutableStateFlow<String?>
        get() = onboardingManager.name

    override val isNextEnabled = MutableStateFlow(false)

    /**
     * A null name counts as length 0. For example, a 21-character name maps to false because 21
     * falls outside 1..20, so Next stays disabled.
     */
    private val isValid = name.map {
        val charCount = it?.length ?: 0
        charCount in 1 until MAX_NAME_LENGTH + 1
    }

    init {
        viewModelScope.launch {
            isValid.collect { isNextEnabled.value = it }
        }
    }

    private fun handleError(failure: Result.Failure<*>) {
        // Only bad-word failures give the user feedback, and any other failure is ignored without
        // a message.
        if (failure is Result.Failure.BadWord) {
            showTextCensoredPopupEvent.postEvent(Unit)
        }
    }

    private fun goToNextPage() {
        val navDirections = OnboardingPage1FragmentDirections.actionOnboardingPage2()
        presentEvent.tryEmit(navDirections)
    }

    private fun goToIntro() {
        val navDirections = OnboardingPage1FragmentDirections.actionBackToIntro()
        presentEvent.tryEmit(navDirections)
    }

    override fun nextPressed() {
        viewModelScope.launch {
            // A null name is checked as an empty string.
            censorManager.checkSpamBadWord(name.value ?: "", null)
                .successSuspend { goToNextPage() }
                .failureSuspend(::handleError)
        }
    }

    override fun backPressed() {
        showExitConfirmPopupEvent.postEvent(Unit)
    }

    override fun goToIntroPressed() {
        goToIntro()
    }
}
