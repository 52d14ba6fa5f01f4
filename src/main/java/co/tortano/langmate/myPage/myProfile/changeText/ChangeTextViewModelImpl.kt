/*
 * Implements the edit-text view model with values taken from the constructor. Back posts only
 * popBackEvent. Save runs in viewModelScope, showing progress, waiting for the shared
 * textChangedCallback, then hiding progress and closing.
 */
package co.tortano.langmate.myPage.myProfile.changeText

import androidx.lifecycle.viewModelScope
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import kotlinx.coroutines.launch

class ChangeTextViewModelImpl(
  override val title: String,
  override val description: String?,
  override val defaultValue: String,
  override val minLength: Int,
  override val maxLength: Int
) : ChangeTextViewModel() {
  override val showProgressPopupEvent = LiveDataEvent<Unit>()
  override val hideProgressPopupEvent = LiveDataEvent<Unit>()
  override val popBackEvent = LiveDataEvent<Unit>()

  override fun backPressed() {
    popBackEvent.postValue(LiveEvent(Unit))
  }

  override fun savePressed(text: String) {
    viewModelScope.launch {
      showProgressPopupEvent.postValue(LiveEvent(Unit))
      // Suspends until the callback returns, so hiding progress follows completion. If no callback
      // is set, it moves straight on to hiding and closing.
      textChangedCallback?.invoke(text)
      hideProgressPopupEvent.postValue(LiveEvent(Unit))
      popBackEvent.postValue(LiveEvent(Unit))
    }
  }
}
