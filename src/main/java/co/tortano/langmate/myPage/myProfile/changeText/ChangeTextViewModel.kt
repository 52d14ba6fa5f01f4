/*
 * Defines what ChangeTextFragment reads and calls: fixed texts and length limits for display,
 * three events for progress and closing, and two user actions. The saved text goes to the shared
 * companion callback.
 */
package co.tortano.langmate.myPage.myProfile.changeText

import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result

abstract class ChangeTextViewModel : ViewModel() {

  companion object {
    /**
     * Lives in the companion, so one value serves every instance and must be set before save is
     * pressed.
     */
    var textChangedCallback: (suspend (String) -> Result<Unit>)? = null
  }

  abstract val title: String
  abstract val description: String?
  abstract val defaultValue: String

  abstract val minLength: Int
  abstract val maxLength: Int

  abstract val showProgressPopupEvent: LiveDataEvent<Unit>
  abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
  abstract val popBackEvent: LiveDataEvent<Unit>

  abstract fun backPressed()
  abstract fun savePressed(text: String)

}
