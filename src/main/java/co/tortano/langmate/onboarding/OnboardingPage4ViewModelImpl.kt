/*
 * Backs the onboarding page where the user picks the languages they speak and the ones they are
 * learning. Both lists live in the onboarding manager's state flows, so edits made here land in
 * shared state. A coroutine started in init keeps isNextEnabled true only while both lists are
 * non-empty. Button handlers emit one-shot events on shared flows, which the view collects to open
 * a language picker, move on to page 5 or go back.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class OnboardingPage4ViewModelImpl(
    private val onboardingManager: OnboardingManagerInterface,
) : OnboardingPage4ViewModel() {
    /**
     * Each read returns the manager's own flow, so updateSpeakingLanguages writes straight into
     * the manager.
     */
    override val speakingLanguages: MutableStateFlow<List<Language>>
        get() = onboardingManager.speakingLanguages

    override val learningLanguages: MutableStateFlow<List<Language>>
        get() = onboardingManager.learningLanguages

    override val isNextEnabled = MutableStateFlow(false)

    /**
     * One extra buffer slot lets tryEmit hand over an event without suspending while a collector
     * is still busy. An event sent while nobody collects is not kept.
     */
    override val showPickSpeakingLanguagesPopupEvent =
        MutableSharedFlow<List<Language.NewLanguage>>(extraBufferCapacity = 1)

    override val showPickLearningLanguagesPopupEvent =
        MutableSharedFlow<List<Language.NewLanguage>>(extraBufferCapacity = 1)

    override val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)

    override val goBackEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * True only when both lists have an entry: speaking [English] with learning [] gives false.
     */
    private val isValid =
        combine(speakingLanguages, learningLanguages) { speaking, learning ->
            speaking.isNotEmpty() && learning.isNotEmpty()
        }

    /**
     * Runs for the life of viewModelScope, so isNextEnabled follows any change to either list,
     * including changes made through the manager.
     */
    init {
        // Mirror the combined validity flow into isNextEnabled
        viewModelScope.launch {
            isValid.collect { isValid ->
                isNextEnabled.value = isValid
            }
        }
    }

    private fun goToNextPage() {
        val directions = OnboardingPage4FragmentDirections.actionOnboardingPage5()
        presentEvent.tryEmit(directions)
    }

    override fun editSpeakingPressed() {
        // The picker is offered the full Language.allLanguages list, not only the current
        // selection.
        showPickSpeakingLanguagesPopupEvent.tryEmit(Language.allLanguages)
    }

    override fun editLearningPressed() {
        showPickLearningLanguagesPopupEvent.tryEmit(Language.allLanguages)
    }

    override fun updateSpeakingLanguages(languages: List<Language>) {
        speakingLanguages.value = languages
    }

    override fun updateLearningLanguages(languages: List<Language>) {
        learningLanguages.value = languages
    }

    override fun nextPressed() {
        goToNextPage()
    }

    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }


    companion object {
        private const val MAX_LANGUAGES = 3
    }
}
