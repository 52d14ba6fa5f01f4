package co.tortano.langmate.data.managers

/**
 * Abstraction over our TTS implementation.
 *
 * [prepare] allows the consumer to pre-warm synthesis and get playback timing details upfront (duration).
 *
 * ## Typical flow
 * 1. Call [prepare] to synthesize the text and receive its duration, enabling a seek bar.
 * 2. Call [speak] with a [PlaybackListener].
 * 3. [PlaybackListener.onPreparing] fires immediately, letting you disable the speak button.
 * 4. Progress callbacks fire every ~100 ms during playback.
 * 5. [PlaybackListener.onComplete] or [PlaybackListener.onError] fires when playback ends.
 */
interface TTSManagerInterface {

    /**
     * Synthesizes [text] ahead of time and delivers its duration in milliseconds to [onDurationReady].
     *
     * Implementations cache the synthesized result so a subsequent [speak] call with the same text can skip re-synthesis.
     *
     * @param text The text to synthesize.
     * @param onDurationReady Invoked once the duration in milliseconds is determined.
     */
    fun prepare(text: String, onDurationReady: (Int) -> Unit)

    /**
     * Begins playback of [text], stopping any currently active playback first.
     *
     * The sequence of callbacks is:
     * 1. [PlaybackListener.onComplete] on the previous listener, if any.
     * 2. [PlaybackListener.onPreparing] on [listener], fired immediately and before synthesis begins. This is where the speak button should be disabled.
     * 3. Repeated [PlaybackListener.onProgress] calls (≈100 ms intervals) once audio is ready.
     * 4. [PlaybackListener.onComplete] or [PlaybackListener.onError].
     *
     * @param text The text to synthesize and play.
     * @param listener Receives lifecycle and progress events for this utterance.
     */
    fun speak(text: String, listener: PlaybackListener)

    /** Toggles between playing and paused for the current utterance. */
    fun togglePlayPause()

    /** Stops the current utterance and discards its listener. */
    fun stop()

    /**
     * Releases all resources held by this manager (TTS engine, media player, temp files).
     */
    fun cleanup()

    /**
     * Interface for receiving lifecycle callbacks during text-to-speech playback.
     * Intended for UI controllers that need to update
     * interface elements (progress bars, play/pause buttons, etc.).
     */
    interface PlaybackListener {
        /**
         * Called as soon as [speak] receives the text, before synthesis begins
         * and before the first [onProgress] update is sent.
         * Use this to disable the play/speak button to prevent concurrent requests.
         */
        fun onPreparing()
        /**
         * Called periodically during playback to report the current state.
         * @param currentMs The current position in the audio stream (ms).
         * @param durationMs The total duration of the utterance (ms).
         * @param isPlaying True if audio is currently playing; False if paused.
         */
        fun onProgress(currentMs: Int, durationMs: Int, isPlaying: Boolean)
        /**
         * Called when playback finishes successfully.
         * Use this to re-enable the play/speak button and reset the UI state.
         */
        fun onComplete()
        /**
         * Called if the TTS engine fails to synthesize the text or an
         * audio playback error occurs.
         * Note: Errors from previous speak calls are ignored.
         */
        fun onError()
    }
}
