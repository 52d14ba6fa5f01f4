package co.tortano.langmate.data.managers

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Implements [TTSManagerInterface] using Android's built-in [TextToSpeech] engine.
 *
 * ## Approach
 * Rather than speaking directly to the audio stream, each utterance is synthesized to a
 * temporary WAV file via [TextToSpeech.synthesizeToFile]. The resulting file is then played
 * back through a [MediaPlayer], which exposes progress and pause/resume capabilities.
 *
 * This means [prepare] gives an accurate duration before playback starts, and [togglePlayPause]
 * can pause/resume playback.
 *
 * ## Temp file caching
 * Synthesized files are cached by text content in [fileCache]. Calling [speak] or [prepare]
 * with text that was already synthesized reuses the existing file without re-synthesizing.
 *
 * ## Thread safety
 * All TTS callbacks arrive on arbitrary background threads. All UI callbacks and state mutations
 * are posted to the main thread via [mainHandler].
 *
 * ## Language detection
 * [LanguageIdentification] is used to detect the text's language before synthesis. The
 * detected locale is applied via [TextToSpeech.setLanguage] so pronunciation is accurate.
 * If detection returns `"und"` (undetermined), the current language is kept.
 *
 * ## Initialization
 * [TextToSpeech] connects to the system TTS engine asynchronously. Any [prepare] or
 * [speak] calls made before the engine is ready are queued and replayed in [initTTS]'s init
 * callback once [ttsReady] flips to true.
 *
 * @param context Application context used to initialize [TextToSpeech] and access the cache dir.
 */
class TTSManager(private val context: Context) : TTSManagerInterface {

    /** One [PrepareTask] per in-flight synthesize-to-file call, keyed by utterance ID. */
    private data class PrepareTask(val text: String, val file: File, val callback: (Int) -> Unit)

    /** One [SpeakTask] per in-flight synthesize-to-file call, keyed by utterance ID. */
    private data class SpeakTask(val text: String, val file: File)

    // ── TTS engine ───────────────────────────────────────────────────────────

    /** The Android TTS engine. Null after [cleanup] has been called. */
    private var tts: TextToSpeech? = null

    /** True once the TTS engine has initialized successfully. False before init and on error. */
    private var ttsReady = false

    // ── MediaPlayer ──────────────────────────────────────────────────────────

    /**
     * The [MediaPlayer] used to play back the synthesized WAV file. Null when stopped or between
     * utterances.
     */
    internal var audioPlayer: MediaPlayer? = null

    /**
     * Timer that fires every [TIME_INTERVAL_MS] to push progress updates from the [MediaPlayer]
     * to [currentListener]. Null when not playing.
     */
    private var progressTimer: Timer? = null

    // ── State ────────────────────────────────────────────────────────────────

    /** The caller that owns the current playback. Receives all progress and lifecycle events. */
    private var currentListener: TTSManagerInterface.PlaybackListener? = null

    /**
     * The listener from a [speak] call that arrived before [ttsReady] was true. Dispatched and
     * cleared in [initTTS]'s init callback. Null when there is no pending request.
     */
    private var pendingSpeakRequest: Pair<String, TTSManagerInterface.PlaybackListener>? = null

    /**
     * Utterances queued by [prepare] that arrived before [ttsReady] was true. Drained in order
     * in [initTTS]'s init callback. Cleared by [cleanup].
     */
    private val pendingPrepareRequests = mutableListOf<Pair<String, (Int) -> Unit>>()

    /** Handle to the language identifier. Closed in [cleanup] and re-created on next use. */
    private var languageIdentifier: LanguageIdentifier = LanguageIdentification.getClient()

    /** True after [languageIdentifier] has been closed via [cleanup], requiring re-creation. */
    private var languageIdentifierClosed = false

    /** Posts callbacks to the main thread from TTS's background synthesis thread. */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ── Temp file caching ────────────────────────────────────────────────────

    /**
     * Maps text content to its synthesized WAV file. Populated after [TextToSpeech.synthesizeToFile]
     * completes. Keyed by the exact text string; two calls with identical text reuse the same file.
     */
    private val fileCache = HashMap<String, File>()

    // ── In-flight tasks ──────────────────────────────────────────────────────

    /**
     * Synthesis jobs started by [prepare], keyed by utterance ID. Entries are removed from this
     * map and added to [fileCache] in [utteranceListener]'s `onDone` callback.
     */
    private val inflightPrepares = HashMap<String, PrepareTask>()
    /**
     * Synthesis jobs started by speak, keyed by utterance ID. Entries are removed in onDone or
     * onError. A completed entry is cached even if a newer speak has replaced it.
     */
    private val inflightSpeaks = HashMap<String, SpeakTask>()

    /** Monotonically incrementing counter used to generate unique utterance IDs. */
    private var utteranceCounter = 0L

    /**
     * The utterance ID of the most recent [speak] call. Used to distinguish a [speak] completion
     * from a [prepare] completion — only the [speak] task's `onDone` triggers playback. If an error
     * arrives for a stale utterance ID, it is silently discarded.
     */
    private var currentSpeakUtteranceId: String? = null

    /** The most recently synthesized file loaded into the [MediaPlayer] for [speak]. */
    private var synthesizedFile: File? = null


    /**
     * Receives [TextToSpeech.synthesizeToFile] completion callbacks and forwards them to the
     * main thread.
     *
     * `onDone` moves the task from [inflightPrepares]/[inflightSpeaks] to [fileCache] and either
     * fires the prepare callback with the duration, or loads the file into the [MediaPlayer] for
     * [speak]. `onError` clears the task and, if it was the current [speak], calls
     * [TTSManagerInterface.PlaybackListener.onError].
     */
    private val utteranceListener = object : UtteranceProgressListener() {
        // Progress is reported from the MediaPlayer, not from synthesis.
        override fun onStart(utteranceId: String?) {}

        // Engine callbacks come on a background thread. Posting keeps every read and write of the
        // in-flight maps and fileCache on the main thread, since those HashMaps are not
        // synchronized.
        override fun onDone(utteranceId: String?) {
            if (utteranceId == null) return
            mainHandler.post { handleUtteranceDone(utteranceId) }
        }

        // The two-argument onError overload in UtteranceProgressListener delegates to this one by
        // default, so engine errors with a code also arrive here.
        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            if (utteranceId == null) return
            mainHandler.post { handleUtteranceError(utteranceId) }
        }
    }

    /**
     * Kotlin runs initializers in textual order, so this block follows all the property
     * initializers it relies on.
     */
    init {
        initTTS()
    }

    // ── Initialization ───────────────────────────────────────────────────────

    /**
     * Initializes [TextToSpeech] and registers [utteranceListener] once the engine is ready.
     *
     * Any [prepare] calls that arrived before the engine was ready are drained from
     * [pendingPrepareRequests] and replayed. If a [speak] call is waiting in [pendingSpeakRequest],
     * it is dispatched last. If init fails, all pending requests are discarded and [pendingSpeakRequest]'s
     * listener receives [TTSManagerInterface.PlaybackListener.onError].
     */
    private fun initTTS() {
        tts = TextToSpeech(context) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
            mainHandler.post {
                if (ttsReady) {
                    tts?.setOnUtteranceProgressListener(utteranceListener)
                    // Replay prepare calls that arrived before ready.
                    val pending = pendingPrepareRequests.toList()
                    pendingPrepareRequests.clear()
                    pending.forEach { (text, callback) -> executePrepare(text, callback) }
                    // Replay speak call if one was waiting.
                    pendingSpeakRequest?.let { (text, listener) ->
                        pendingSpeakRequest = null
                        // Dispatched after all queued prepares have been issued.
                        executeSpeak(text, listener)
                    }
                } else {
                    // On init failure, queued prepare callbacks are dropped without being called.
                    // Only a waiting speak listener is notified.
                    pendingPrepareRequests.clear()
                    pendingSpeakRequest?.let { (_, listener) ->
                        pendingSpeakRequest = null
                        listener.onError()
                    }
                }
            }
        }
    }

    /**
     * Main-thread handler for [UtteranceProgressListener.onDone].
     *
     * Routes to the appropriate handler based on whether [utteranceId] belongs to a [prepare]
     * or [speak] call. A [speak] completion only triggers playback if it is still the current
     * utterance (guards against rapid re-calls to [speak]).
     */
    private fun handleUtteranceDone(utteranceId: String) {
        inflightPrepares.remove(utteranceId)?.let { task ->
            fileCache[task.text] = task.file
            // The duration arrives later, from a second MediaPlayer's prepare. If the file is
            // missing or cannot be prepared, the callback is never invoked.
            getDurationFromFile(task.file) { duration ->
                task.callback(duration)
            }
        }

        // A superseded speak still caches its file, so a later speak or prepare of the same text
        // reuses it. Only the current ID starts playback.
        inflightSpeaks.remove(utteranceId)?.let { task ->
            fileCache[task.text] = task.file

            // Only act if this is still the current speak
            if (utteranceId == currentSpeakUtteranceId) {
                synthesizedFile = task.file
                setupMediaPlayer(task.file)
            }
        }
    }

    /**
     * Main-thread handler for [UtteranceProgressListener.onError].
     *
     * Cleans up the inflight task and fires [TTSManagerInterface.PlaybackListener.onError]
     * only if [utteranceId] matches the current [currentSpeakUtteranceId], so stale errors
     * from previously cancelled calls are ignored.
     */
    private fun handleUtteranceError(utteranceId: String) {
        // A failed prepare is dropped without invoking its duration callback.
        inflightPrepares.remove(utteranceId)

        inflightSpeaks.remove(utteranceId)?.let {
            // Only notify the current listener if this matches the LAST speak request
            if (utteranceId == currentSpeakUtteranceId) {
                currentListener?.onError()
                currentSpeakUtteranceId = null
            }
        }
    }

    // ── TTSManagerInterface ──────────────────────────────────────────────────

    /**
     * Synthesizes [text] to a temp WAV file and delivers its duration in milliseconds to
     * [onDurationReady].
     *
     * If [text] is already in [fileCache] and the file still exists, the duration is read
     * immediately via [MediaPlayer] without re-synthesizing. If not ready, the call is queued.
     *
     * @param text The text to synthesize. Language is auto-detected before synthesis.
     * @param onDurationReady Invoked with the duration in milliseconds.
     */
    override fun prepare(text: String, onDurationReady: (Int) -> Unit) {
        if (!ttsReady) {
            pendingPrepareRequests.add(text to onDurationReady)
            return
        }
        executePrepare(text, onDurationReady)
    }

    private fun executePrepare(text: String, onDurationReady: (Int) -> Unit) {
        // Fast path: already cached
        fileCache[text]?.let { cached ->
            if (cached.exists()) {
                // Even on the cached path, the duration is delivered asynchronously.
                getDurationFromFile(cached, onDurationReady)
                return
            } else {
                // After the stale entry is removed, execution falls through to a fresh synthesis.
                fileCache.remove(text) // Stale entry - file was deleted
            }
        }

        detectLanguageAndRun(text) {
            val id = nextUtteranceId()
            // Each synthesis gets a distinct file, so two requests for the same uncached text do
            // not write to the same path.
            val file = File(context.cacheDir, "tts_prepare_$id.wav")

            // Registered before synthesizeToFile so the posted onDone handler finds the task.
            inflightPrepares[id] = PrepareTask(text, file, onDurationReady)

            // The utterance ID routes the completion callback back to inflightPrepares[id]
            tts?.synthesizeToFile(
                text,
                null,
                file,
                id
            )
        }
    }

    /**
     * Synthesizes [text], caches the result, and starts playback once synthesis completes.
     *
     * Calls [TTSManagerInterface.PlaybackListener.onComplete] on the previous listener before stopping
     * any current playback, then immediately calls [TTSManagerInterface.PlaybackListener.onPreparing]
     * on [listener] while synthesis runs. If [fileCache] already has the file, playback
     * starts immediately without re-synthesizing. If not ready, the call is queued.
     *
     * @param text The text to synthesize and play.
     * @param listener Receives playback events. [onPreparing] is called before synthesis begins.
     */
    override fun speak(text: String, listener: TTSManagerInterface.PlaybackListener) {
        // Stop previous playback and notify its listener.
        currentListener?.onComplete()
        // stop() clears currentSpeakUtteranceId, so an earlier speak's synthesis that is still
        // running caches its file but never starts playback. It also nulls currentListener, which
        // is why onComplete is sent first.
        stop()

        // Assigned after stop(), which would otherwise clear it.
        currentListener = listener
        listener.onPreparing()

        if (!ttsReady) {
            // Only one speak is held. A newer call overwrites it; the older listener was already
            // sent onComplete above.
            pendingSpeakRequest = text to listener
            return
        }

        executeSpeak(text, listener)
    }

    private fun executeSpeak(text: String, listener: TTSManagerInterface.PlaybackListener) {
        // Fast path: already cached
        fileCache[text]?.let { cached ->
            if (cached.exists()) {
                // Playback still starts asynchronously, once the MediaPlayer reports prepared.
                synthesizedFile = cached
                setupMediaPlayer(cached)
                return
            } else {
                fileCache.remove(text) // Stale entry
            }
        }

        val id = nextUtteranceId()
        // Set before detection and synthesis start, so only this utterance's onDone loads the
        // MediaPlayer.
        currentSpeakUtteranceId = id

        detectLanguageAndRun(text) {
            // A stop() or a newer speak during detection has cleared or replaced the ID.
            if (currentSpeakUtteranceId != id) return@detectLanguageAndRun
            val file = File(context.cacheDir, "tts_speak_$id.wav")

            inflightSpeaks[id] = SpeakTask(text, file)

            tts?.synthesizeToFile(text, null, file, id)
        }
    }

    /**
     * Pauses the [MediaPlayer] if it is playing, resumes it if it is paused. Cancels
     * [progressTimer] on pause and restarts it on resume, so [currentListener]
     * always receives the correct `isPlaying` state regardless of pause/resume cycles.
     */
    override fun togglePlayPause() {
        // Does nothing until a player exists, e.g. while language detection or synthesis is still
        // running.
        val player = audioPlayer ?: return

        if (player.isPlaying) {
            player.pause()
            progressTimer?.cancel()
            // The timer is stopped, so this one update is how the listener learns isPlaying is
            // false.
            emitProgress(player)
        } else {
            player.start()
            startProgressTimer()
            emitProgress(player)
        }
    }

    /**
     * Stops playback and clears any pending [speak] request.
     * Does NOT call [TTSManagerInterface.PlaybackListener.onComplete] — the listener
     * is discarded without notification.
     */
    override fun stop() {
        // In-flight syntheses are left running. Clearing the ID only keeps them from starting
        // playback.
        pendingSpeakRequest = null
        currentSpeakUtteranceId = null
        cleanupMediaPlayer()
        currentListener = null
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Returns the next unique utterance ID for use as a [TextToSpeech] utteranceId. */
    private fun nextUtteranceId(): String {
        // One counter serves both prepare and speak, so an ID is never in both in-flight maps. For
        // example, prepare then speak gives "tts_1" and "tts_2", written to tts_prepare_tts_1.wav
        // and tts_speak_tts_2.wav.
        utteranceCounter++
        return "tts_$utteranceCounter"
    }

    /** Reads the duration of [file] with a throwaway [MediaPlayer]; setup errors are ignored. */
    private fun getDurationFromFile(file: File, onDurationReady: (Int) -> Unit) {
        if (file.exists()) {
            try {
                MediaPlayer().apply {
                    setDataSource(file.absolutePath)
                    setOnPreparedListener {
                        onDurationReady(duration)
                        release()
                    }
                    prepareAsync()
                }
            } catch (e: Exception) { /* ignore */ }
        }
    }

    /**
     * Runs [LanguageIdentification] on [text] and calls [onReady] when done, regardless of
     * identification success or failure. Re-creates [languageIdentifier] if it was closed.
     *
     * On success, if the language is not `"und"` (undetermined), sets the TTS locale to the
     * detected language via [TextToSpeech.setLanguage] so pronunciation is accurate.
     * On failure, keeps the current TTS language unchanged.
     */
    private fun detectLanguageAndRun(text: String, onReady: () -> Unit) {
        fun applyLanguageTag(tag: String): Unit {
            // setLanguage changes the engine-wide language, which stays in effect for later
            // utterances, including ones whose detection fails or returns "und".
            if (tag != "und") tts?.setLanguage(Locale.forLanguageTag(tag))
            onReady()
        }
        // After cleanup() has closed the client, a new one is created on the next detection.
        if (languageIdentifierClosed) {
            languageIdentifier = LanguageIdentification.getClient()
            languageIdentifierClosed = false
        }
        // Task listeners added without an executor run on the main thread, so onReady touches the
        // maps on the same thread as everything else.
        languageIdentifier.identifyLanguage(text)
            .addOnSuccessListener { languageTag -> applyLanguageTag(languageTag) }
            .addOnFailureListener { onReady() }
    }

    /**
     * Releases all resources held by this manager.
     *
     * Closes [languageIdentifier], cancels all pending requests and inflight tasks, deletes all
     * synthesized files from [fileCache], stops and releases [tts] and [audioPlayer], and
     * clears all state fields.
     */
    override fun cleanup() {
        languageIdentifier.close()
        languageIdentifierClosed = true

        pendingSpeakRequest = null
        pendingPrepareRequests.clear()

        // Delete cached files
        fileCache.values.forEach { runCatching { it.delete() } }
        fileCache.clear()

        // onDone posts for these IDs may still arrive. They find no task and are ignored.
        inflightPrepares.clear()
        inflightSpeaks.clear()
        currentSpeakUtteranceId = null

        cleanupMediaPlayer()
        // Any queued utterances are stopped before the engine is shut down.
        tts?.stop()
        tts?.shutdown()
        tts = null
        ttsReady = false

        synthesizedFile = null
        currentListener = null
    }

    // ── MediaPlayer ──────────────────────────────────────────────────────────

    /**
     * Creates and starts a new [MediaPlayer] for [file], setting [audioPlayer].
     *
     * If [file] does not exist or is unreadable, calls [TTSManagerInterface.PlaybackListener.onError].
     * If [MediaPlayer] throws during setup, calls [TTSManagerInterface.PlaybackListener.onError]
     * and [cleanupMediaPlayer].
     *
     * During playback, [progressTimer] fires every [TIME_INTERVAL_MS] to call [emitProgress],
     * and [emitProgress] fires once on start. When playback completes, [progressTimer] is
     * cancelled and [currentListener]?.onComplete() is called before [cleanupMediaPlayer].
     *
     * @param file Synthesized WAV file to load.
     */
    private fun setupMediaPlayer(file: File) {
        if (!file.exists() || !file.canRead()) {
            currentListener?.onError()
            return
        }

        try {
            // The callbacks read currentListener when they fire, not the listener that was current
            // at setup.
            audioPlayer = MediaPlayer().apply {
                setOnErrorListener { _, _, _ ->
                    currentListener?.onError()
                    cleanupMediaPlayer()
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and the listener gets onError without a following
                    // onComplete.
                    true
                }

                setOnCompletionListener {
                    // Cancelled before onComplete. Ticks already posted become no-ops once
                    // cleanupMediaPlayer nulls audioPlayer.
                    progressTimer?.cancel()
                    currentListener?.onComplete()
                    cleanupMediaPlayer()
                }

                setOnPreparedListener {
                    // Sent before start(), giving the listener the duration at position 0 with
                    // isPlaying false.
                    emitProgress(this)
                    start()
                    startProgressTimer()
                }

                // The listeners are attached before prepareAsync so that the prepared callback
                // cannot be missed.
                setDataSource(file.absolutePath)
                prepareAsync()
            }

        } catch (e: Exception) {
            currentListener?.onError()
            cleanupMediaPlayer()
        }
    }

    /**
     * Starts [progressTimer] with a [Timer] that fires every [TIME_INTERVAL_MS]
     * and calls [emitProgress] on the main thread via [mainHandler].
     *
     * If already running, the existing timer is cancelled first to prevent duplicate updates.
     */
    private fun startProgressTimer() {
        progressTimer?.cancel()
        // Ticks run on the Timer's own thread. Each one is posted to the main thread because the
        // MediaPlayer and listener are used there. The initial delay of 0 sends the first update
        // at once.
        progressTimer = Timer(false).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    mainHandler.post {
                        // audioPlayer is read when the tick runs, not when it was scheduled, so
                        // ticks queued before cleanup do nothing.
                        audioPlayer?.let { player ->
                            emitProgress(player)
                        }
                    }
                }
            }, 0, TIME_INTERVAL_MS)
        }
    }

    /**
     * Fires [TTSManagerInterface.PlaybackListener.onProgress] once with the current position,
     * duration and playing state of [player].
     *
     * Catches [IllegalStateException] thrown by [MediaPlayer] in an invalid state and calls
     * [TTSManagerInterface.PlaybackListener.onError] instead.
     */
    private fun emitProgress(player: MediaPlayer) {
        try {
            currentListener?.onProgress(player.currentPosition, player.duration, player.isPlaying)
        } catch (_: IllegalStateException) {
            currentListener?.onError()
        }
    }

    /**
     * Stops, resets, and releases [audioPlayer], cancels [progressTimer], and sets both to null.
     * Ignores any [Exception] thrown during stop/reset/release (e.g. if the player was already stopped).
     * Safe to call when neither object is active.
     */
    private fun cleanupMediaPlayer() {
        try {
            audioPlayer?.let {
                // stop() is only called while playing. reset() and release() follow in every case.
                if (it.isPlaying) it.stop()
                it.reset()
                it.release()
            }
        } catch (_: Exception) {} finally {
            // In finally, so the fields are reset even if stop, reset or release throws.
            audioPlayer = null
            progressTimer?.cancel()
            progressTimer = null
        }
    }

    companion object {
        /** Interval in milliseconds between [progressTimer] ticks (100 ms). */
        private const val TIME_INTERVAL_MS = 100L
    }
}
