/*
 * Defines the recorder popup's contract as an abstract ViewModel. The view calls the six input
 * methods and observes the six LiveData fields, which AudioRecorderViewModel posts in response.
 */
package co.tortano.langmate.utils.popup.audioRecorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.Result
import java.net.URI

abstract class AudioRecorderViewModelInterface: ViewModel() {
    abstract fun permissionUpdated(isGranted: Boolean)
    abstract fun backPressed()
    abstract fun playPressed()
    abstract fun resetPressed()
    abstract fun recordHeld()
    abstract fun recordReleased()
    abstract val playButtonState: LiveData<PlayButtonState>
    abstract val recordButtonState: LiveData<RecordButtonState>
    abstract val isResetEnabled: LiveData<Boolean>
    abstract val timerString: LiveData<String>
    abstract val backPressedEvent: LiveData<Unit>
    abstract val recordingFinishedEvent: LiveData<Result<URI>>
}
