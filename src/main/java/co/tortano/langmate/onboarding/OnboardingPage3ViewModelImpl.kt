/*
 * Drives the onboarding page where the user picks a nationality and a country of residence, both
 * held in the onboarding manager's flows. Selections are mapped to text labels, and button presses
 * become one-shot events that the view collects to show pickers, notices or the next page.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.utils.popup.SimpleNoticePayload
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OnboardingPage3ViewModelImpl(private val onboardingManager: OnboardingManagerInterface) : OnboardingPage3ViewModel() {
  /**
   * Reads through to the manager's flow, so selections are held by the manager.
   */
  override val nationality: MutableStateFlow<Nationality?>
    get() = onboardingManager.nationality

  override val countryOfResidence: MutableStateFlow<Country?>
    get() = onboardingManager.countryOfResidence

  /**
   * Eagerly starts mapping in viewModelScope at construction, so the label is ready before the
   * view subscribes; a null selection yields a null label.
   */
  override val nationalityLabel: StateFlow<String?> = nationality.map { it?.toString() }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
  override val residenceLabel: StateFlow<String?> = countryOfResidence.map { it?.toString() }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

  /**
   * With no replay, an event emitted while nothing collects is lost; the one-slot buffer only lets
   * tryEmit succeed while a collector is still busy with the previous event.
   */
  override val showPickNationalityPopupEvent: MutableSharedFlow<List<Nationality>> = MutableSharedFlow(extraBufferCapacity = 1)
  override val showPickCountryOfResidencePopupEvent: MutableSharedFlow<List<Country.NewCountry>> = MutableSharedFlow(extraBufferCapacity = 1)
  override val showSimpleNoticeEvent: MutableSharedFlow<SimpleNoticePayload> = MutableSharedFlow(extraBufferCapacity = 1)
  override val presentEvent: MutableSharedFlow<NavDirections> = MutableSharedFlow(extraBufferCapacity = 1)
  override val goBackEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

  private fun goToNextPage() {
    val directions = OnboardingPage3FragmentDirections.actionOnboardingPage4()
    presentEvent.tryEmit(directions)
  }

  override fun editNationalityPressed() {
    showPickNationalityPopupEvent.tryEmit(Nationality.allNationalities)
  }

  override fun editResidencePressed() {
    // Unlike the other handlers, this uses the suspending emit, which waits for buffer space
    // instead of dropping the event.
    viewModelScope.launch {
      showPickCountryOfResidencePopupEvent.emit(Country.allCountries)
    }
  }

  override fun nextPressed() {
    val nationality = this.nationality.value
    val countryOfResidence = this.countryOfResidence.value
    // For example, a null nationality with a residence set shows the missing-nationality notice,
    // whose callback still moves on; only when both are set does it navigate straight away.
    if (nationality == null && countryOfResidence != null) {
      showSimpleNoticeEvent.tryEmit(SimpleNoticePayload(R.string.onboarding_missing_nationality, { goToNextPage()
      }))
      return
    }
    if (countryOfResidence == null && nationality != null) {
      showSimpleNoticeEvent.tryEmit(SimpleNoticePayload(R.string.onboarding_missing_residence, { goToNextPage()
      }))
      return
    }
    if (nationality == null && countryOfResidence == null) {
      showSimpleNoticeEvent.tryEmit(SimpleNoticePayload(R.string.onboarding_select_more_than_one, { goToNextPage()
      }))
      return
    }
    goToNextPage()
  }

  override fun backPressed() {
    goBackEvent.tryEmit(Unit)
  }
}
