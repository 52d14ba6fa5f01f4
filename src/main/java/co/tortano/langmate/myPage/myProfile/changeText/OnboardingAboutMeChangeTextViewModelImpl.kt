package co.tortano.langmate.myPage.myProfile.changeText

import androidx.lifecycle.viewModelScope
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import kotlinx.coroutines.launch

/**
 * Parameter order must match the parametersOf call in the fragment.
 */
class OnboardingAboutMeChangeTextViewModelImpl(
  title: String,
  description: String?,
  defaultValue: String,
  minLength: Int,
  maxLength: Int
) : OnboardingAboutMeChangeTextViewModel() {

  // Back event
  override val popBackEvent = LiveDataEvent<Unit>()

  // Back button
  override fun backPressed() = popBackEvent.postValue(LiveEvent(Unit))

  // Save button
  override fun savePressed(text: String) {
    // Shows progress, waits for the callback, hides progress, then closes. The Result is ignored,
    // so the screen closes whatever the callback returns.
    viewModelScope.launch {
      // Begin progress popup
      showProgressPopupEvent.postValue(LiveEvent(Unit))

      textChangedCallback?.invoke(text)

      // End progress popup
      hideProgressPopupEvent.postValue(LiveEvent(Unit))

      // Kill screen
      popBackEvent.postValue(LiveEvent(Unit))
    }
  }

  // Show progress popup event
  override val showProgressPopupEvent = LiveDataEvent<Unit>()

  // Hide progress popup event
  override val hideProgressPopupEvent = LiveDataEvent<Unit>()

  // Title
  override val title = title

  // Description
  override val description = description

  // Default data
  override val defaultValue = defaultValue

  // Min length
  override val minLength = minLength

  // Max length
  override val maxLength = maxLength
}
