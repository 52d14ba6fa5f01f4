package co.tortano.langmate.myPage.myProfile.changeText

import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result

/**
 * Events are LiveDataEvent, so each one is delivered once to the observer.
 */
abstract class OnboardingAboutMeChangeTextViewModel : ViewModel() {

  // Back button
  abstract fun backPressed()

  // Back event
  abstract val popBackEvent: LiveDataEvent<Unit>

  // Save button
  abstract fun savePressed(text: String)

  // Show progress popup event
  abstract val showProgressPopupEvent: LiveDataEvent<Unit>

  // Hide progress popup event
  abstract val hideProgressPopupEvent: LiveDataEvent<Unit>

  // Title
  abstract val title: String

  // Description
  abstract val description: String?

  // Default data
  abstract val defaultValue: String

  // Min length
  abstract val minLength: Int

  // Max length
  abstract val maxLength: Int

  companion object {
    /**
     * Companion state is shared by every instance. When it is null, saving only shows and hides
     * the popup and closes.
     */
    var textChangedCallback: (suspend (editedName: String) -> Result<Unit>)? =
      null
  }
}
