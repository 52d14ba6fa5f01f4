/*
 * Drives a hold-to-record audio popup. The view calls the press and hold handlers, and the class
 * answers by posting button states, a running mm:ss timer string and one-shot events to LiveData.
 * A private State value gates each handler: holding and releasing record captures a clip into a
 * randomly named file in the cache directory, and a later press and release sends that file's URI.
 * A background timer refreshes the clock every half second and stops the recording on its own once
 * the limit passes. Playback uses one MediaPlayer at a time, released before a new one is made.
 */
package co.tortano.langmate.utils.popup.audioRecorder

import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.lifecycle.MutableLiveData
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.utils.extensions.MINUTE_IN_MILLISECOND
import java.io.File
import java.net.URI
import java.util.Date
import java.util.Timer
import java.util.UUID
import kotlin.concurrent.timer
import org.koin.core.component.KoinComponent

class AudioRecorderViewModel: AudioRecorderViewModelInterface(), KoinComponent {
    override val playButtonState = MutableLiveData<PlayButtonState>()
    override val recordButtonState = MutableLiveData<RecordButtonState>()
    override val isResetEnabled = MutableLiveData<Boolean>()
    override val timerString = MutableLiveData<String>()
    override val backPressedEvent = MutableLiveData<Unit>()
    override val recordingFinishedEvent = MutableLiveData<Result<URI>>()
    /**
     * Moves from Waiting to Recording, then to Recorded either directly or through AutoStopped
     * when the time limit ends the clip, then to Sent. resetPressed and a failed stop return it to
     * Waiting.
     */
    private var state = State.Waiting
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var recordingUri: URI? = null
    private var timerStartDate: Date? = null
    private var timer: Timer? = null

    /**
     * The buttons stay disabled until permissionUpdated(true) calls resetRecording.
     */
    init {
        playButtonState.postValue(PlayButtonState.Disabled)
        recordButtonState.postValue(RecordButtonState.Disabled)
        isResetEnabled.postValue(false)
    }

    /**
     * Runs on the timer's background thread as well as the caller's, so it may change state and
     * stop the recorder. Example: 16200 ms elapsed gives seconds 16 and minutes 0, which stops the
     * recording and returns "00:16". Because the clip stops at 16 whole seconds, minutes stays 0.
     */
    private fun elapsedTimeString(startDate: Date, currentDate: Date): String {
        val seconds = (currentDate.time - startDate.time) / 1000
        val minutes = (currentDate.time - startDate.time) / MINUTE_IN_MILLISECOND

        // Recordings stop automatically after 15 seconds
        if (seconds > 15) {
            // AutoStopped tells recordReleased that the press still being held only ends the clip
            // rather than sending it.
            state = State.AutoStopped
            stopRecording()
        }
        return String.format("%02d:%02d", minutes, seconds)
    }

    private fun startRecording() {
        recordButtonState.postValue(RecordButtonState.Recording)
        playButtonState.postValue(PlayButtonState.Disabled)
        isResetEnabled.postValue(false)
        try {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Each recording gets a new random file name, so an earlier clip's file is not
                // overwritten.
                val file = File(MainApplication.context.cacheDir, UUID.randomUUID().toString())
                setOutputFile(file.absolutePath)
                recordingUri = file.toURI()
                prepare()
                start()
            }
        } catch (e: Exception) {
            recordingFinishedEvent.postValue(Result.Failure(e))
        }
        // The first post shows "00:00" at once. The timer then refreshes every TIME_INTERVAL_MS
        // from a background thread, which is why postValue is used.
        timerStartDate = Date()
        timerString.postValue(elapsedTimeString(timerStartDate!!, timerStartDate!!))
        timer = timer(period = TIME_INTERVAL_MS.toLong()) {
            timerStartDate?.let {
                timerString.postValue(elapsedTimeString(it, Date()))
            }
        }
    }

    private fun stopRecording() {
        recordButtonState.postValue(RecordButtonState.Send)
        playButtonState.postValue(PlayButtonState.Enabled)
        isResetEnabled.postValue(true)
        timer?.cancel()
        // MediaRecorder.stop throws when no valid audio was captured, such as after a very short
        // hold. The catch then returns to Waiting and resets the UI, and finally releases the
        // recorder in every case.
        try {
            recorder?.stop()
        } catch (e: Exception) {
            state = State.Waiting
            resetRecording()
        } finally {
            recorder?.release()
            recorder = null
        }
    }

    private fun stopPlayback() {
        // MediaPlayer.stop throws in states that do not allow stopping, so it is wrapped; release
        // and null follow in every case.
        try { player?.stop() } catch (_: Exception) {}
        player?.release()
        player = null
    }

    private fun sendRecording() {
        // A null URI, such as when no recording was started, becomes Result.Failure.Unknown.
        val result: Result<URI> = if (recordingUri != null) {
            Result.Success(recordingUri!!)
        } else {
            Result.Failure.Unknown()
        }
        recordingFinishedEvent.postValue(result)
    }

    private fun resetRecording() {
        playButtonState.postValue(PlayButtonState.Disabled)
        recordButtonState.postValue(RecordButtonState.Record)
        isResetEnabled.postValue(false)
        stopPlayback()
        // The timer text shows the hold-to-record prompt instead of a time.
        timerString.postValue(MainApplication.context.getString(R.string.popup_audio_recorder_hold_to_record))
    }

    /**
     * A denied permission closes the popup through backPressedEvent.
     */
    override fun permissionUpdated(isGranted: Boolean) {
        if (isGranted) {
            resetRecording()
        } else {
            backPressedEvent.postValue(Unit)
        }
    }

    override fun backPressed() {
        stopPlayback()
        backPressedEvent.postValue(Unit)
    }

    /**
     * Toggles playback. A playing clip is stopped and the button returns to Enabled. Otherwise a
     * fresh player is built for the current recording file, and the button shows Pause until
     * completion posts Enabled. Any error during setup is swallowed, and the button keeps its
     * state.
     */
    override fun playPressed() {
        if ((player?.isPlaying) == true) {
            playButtonState.postValue(PlayButtonState.Enabled)
            stopPlayback()
        } else {
            try {
                // Releases a finished player left from an earlier run before it is replaced.
                player?.release()
                player = MediaPlayer()
                player?.apply {
                    setDataSource(recordingUri?.path)
                    prepare()
                    setOnCompletionListener {
                        playButtonState.postValue(PlayButtonState.Enabled)
                    }
                    start()
                }
                playButtonState.postValue(PlayButtonState.Pause)
            } catch (_: Exception) {}
        }
    }

    override fun resetPressed() {
        state = State.Waiting
        resetRecording()
    }

    /**
     * Ignored unless the state is Waiting, so holding the Send button does not start a new
     * recording.
     */
    override fun recordHeld() {
        if (state == State.Waiting) {
            state = State.Recording
            startRecording()
        }
    }

    /**
     * A release after Recording stops the clip, and a release after AutoStopped only marks it
     * Recorded. The next press and release, now on Send, sends it. Waiting and Sent ignore the
     * release.
     */
    override fun recordReleased() {
        when (this.state) {
            State.Recording -> {
                state = State.Recorded
                stopRecording()
            }
            State.AutoStopped -> {
                state = State.Recorded
            }
            State.Recorded -> {
                state = State.Sent
                sendRecording()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Period of the clock refresh timer, in milliseconds.
         */
        private const val TIME_INTERVAL_MS = 500
    }
}
