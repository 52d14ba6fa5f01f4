/*
 * Backs the onboarding step where the user writes an about-me text held in the onboarding
 * manager's description flow. Dialog text is clipped to 250 characters and counted, a collector
 * started in init enables Continue whenever that text is non-blank, and button presses become
 * one-shot navigation events.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class OnboardingPage7ViewModelImpl(
    private val onboardingManager: OnboardingManagerInterface
) : OnboardingPage7ViewModel() {

    companion object {
        private const val MAX_LENGTH = 250
    }

    override val inputText get() = onboardingManager.description

    /**
     * Starts at zero and changes only in applyAboutMeFromDialog.
     */
    override val counterText = MutableStateFlow("0/$MAX_LENGTH")

    override val isContinueEnabled = MutableStateFlow(false)

    /**
     * A buffer of one lets tryEmit from plain click handlers succeed while a collector is still
     * busy.
     */
    override val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)

    override val goBackEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    private val isValid = inputText.map {
        it?.isNotBlank()
    }

    init {
        viewModelScope.launch {
            isValid.collect {
                // Null text maps to null, so comparing with true keeps Continue disabled for null,
                // empty or whitespace-only text.
                isContinueEnabled.value = it == true
            }
        }
    }

    private fun goToNextPage() {
        val action = OnboardingPage7FragmentDirections.actionOnboardingPage8()
        presentEvent.tryEmit(action)
    }

    override fun applyAboutMeFromDialog(text: String) {
        // For example, a 300-character text keeps its first 250 characters and the counter reads
        // 250/250.
        val clipped = if (text.length > MAX_LENGTH) text.take(MAX_LENGTH) else text
        inputText.value = clipped
        counterText.value = "${clipped.length}/$MAX_LENGTH"
    }

    override fun nextPressed() {
        goToNextPage()
    }

    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }
}
