/*
 * Declares the contract for the fourth onboarding page's view model: learning and speaking
 * languages as writable state flows, picker, navigation and back events as shared flows the view
 * collects, press handlers, setters for picker results, and an isNextEnabled state.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.data.entities.Language
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage4ViewModel : ViewModel() {
  abstract val learningLanguages: MutableStateFlow<List<Language>>
  abstract val speakingLanguages: MutableStateFlow<List<Language>>

  /**
   * Pickers offer Language.NewLanguage items, while the selections hold the broader Language type.
   */
  abstract val showPickLearningLanguagesPopupEvent: SharedFlow<List<Language.NewLanguage>>
  abstract val showPickSpeakingLanguagesPopupEvent: SharedFlow<List<Language.NewLanguage>>
  abstract val presentEvent: SharedFlow<NavDirections>
  abstract val goBackEvent: SharedFlow<Unit>

  abstract fun editLearningPressed()
  abstract fun editSpeakingPressed()
  abstract fun nextPressed()
  abstract fun backPressed()

  abstract fun updateLearningLanguages(languages: List<Language>)
  abstract fun updateSpeakingLanguages(languages: List<Language>)

  abstract val isNextEnabled: StateFlow<Boolean>
}
