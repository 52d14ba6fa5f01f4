/*
 * A vertical section that reads a message aloud through an injected TTS manager, with a play/pause
 * button, a progress bar and an MM:SS time label. setText asks the manager to prepare the text and
 * shows a spinning loader until the duration comes back. setTextWithCachedDuration skips
 * preparation when the caller already has the duration. The first click starts a speak session and
 * later clicks toggle play/pause. playbackListener updates the controls from manager callbacks and
 * ends the session on completion or error, and cleanup stops an active session and returns the
 * controls to idle.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.TTSManagerInterface
import co.tortano.langmate.databinding.ViewChatListenMessageSectionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatListenMessageSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val binding = ViewChatListenMessageSectionBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Koin resolves this lazily the first time it is used, which works because this view
     * implements KoinComponent.
     */
    private val ttsManager: TTSManagerInterface by inject()
    
    /**
     * This text is spoken if play is pressed before any setText or setTextWithCachedDuration call.
     */
    private var textToSpeak: String = "hello. what's your name ?"
    /**
     * Zero means the duration is not known yet; resetAudioUI then shows --:-- instead of a time.
     */
    private var totalDurationMs: Int = 0
    /**
     * True from the speak call until completion, error or cleanup; it decides whether a click
     * starts speaking or only toggles.
     */
    private var isSessionActive = false
    
    // Listener for when the item is prepared and duration is known
    var onDurationPrepared: ((Int) -> Unit)? = null

    /**
     * Dims and disables the button while preparing, re-enables it and moves the bar and time on
     * each progress tick, and closes the session on completion or error.
     */
    private val playbackListener = object : TTSManagerInterface.PlaybackListener {
        override fun onPreparing() {
            listenPlayIconImageView.alpha = 0.5f
            listenPlayIconImageView.isClickable = false
        }

        override fun onProgress(currentMs: Int, durationMs: Int, isPlaying: Boolean) {
            // Integer division truncates, so 75,500 ms gives sec 75 and the label 01:15.
            val sec = currentMs / 1000
            listenAudioTimeLabel.text = String.format("%02d:%02d", sec / 60, sec % 60)
            // The max is refreshed on every tick, so the bar follows the duration reported during
            // playback even if it differs from the prepared one.
            listenAudioProgressBar.max = durationMs
            listenAudioProgressBar.progress = currentMs
            
            listenPlayIconImageView.alpha = 1.0f
            listenPlayIconImageView.isClickable = true
            listenPlayIconImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (isPlaying) R.drawable.ic_chat_message_pause_button else R.drawable.ic_chat_message_play_button
                )
            )
        }

        override fun onComplete() {
            // Clearing the flag makes the next click call speak again rather than togglePlayPause.
            isSessionActive = false
            resetAudioUI()
        }

        override fun onError() {
            isSessionActive = false
            resetAudioUI()
        }
    }

    init {
        orientation = VERTICAL

        minimumWidth = resources.getDimensionPixelSize(R.dimen.listen_section_min_width)

        val parentSidePadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_horizontal)
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_bottom)
        val topPadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_top)
        setPadding(parentSidePadding, topPadding, parentSidePadding, bottomPadding)
        
        // Starts the controls idle with --:-- until a duration is known.
        resetAudioUI()
        listenPlayIconImageView.setOnClickListener { handlePlayPauseClick() }
    }

    val listenIconImageView: ImageView
        get() = binding.listenIconImageView

    val listenIndicatorTextView: TextView
        get() = binding.listenIndicatorTextView

    val listenPlayIconImageView: ImageView
        get() = binding.listenPlayIconImageView

    val listenAudioProgressBar: ProgressBar
        get() = binding.listenAudioProgressBar

    val listenAudioTimeLabel: TextView
        get() = binding.listenAudioTimeLabel

    fun setText(text: String) {
        // The same text with a known duration skips a new prepare and only restores the idle
        // controls.
        if (this.textToSpeak == text && totalDurationMs > 0) {
            // Already prepared with this text and duration, just ensure UI is reset
            listenAudioProgressBar.max = totalDurationMs
            hideLoading()
            resetAudioUI()
            return
        }

        this.textToSpeak = text
        // The duration is reset before loading so that resetAudioUI shows --:-- meanwhile.
        this.totalDurationMs = 0
        isSessionActive = false
        showLoading()
        resetAudioUI()

        // The text is checked again because setText may have been called with other text before
        // preparation finished. A stale duration is then dropped, and the loader stays up for the
        // newer request.
        ttsManager.prepare(text) { durationMs ->
            // Check if text hasn't changed since prepare started
            if (this.textToSpeak == text) {
                totalDurationMs = durationMs
                listenAudioProgressBar.max = durationMs
                hideLoading()
                resetAudioUI()
                
                // Notify listener
                onDurationPrepared?.invoke(durationMs)
            }
        }
    }

    /**
     * Has the same effect as setText, but uses a duration the caller already has instead of
     * calling prepare, so no loader appears.
     */
    fun setTextWithCachedDuration(text: String, durationMs: Int) {
        // A matching text and duration means nothing changed. A zero duration passed in leaves the
        // label at --:--.
        if (this.textToSpeak == text && totalDurationMs == durationMs) {
            // Already set, just ensure UI is reset
            listenAudioProgressBar.max = durationMs
            hideLoading()
            resetAudioUI()
            return
        }

        this.textToSpeak = text
        this.totalDurationMs = durationMs
        isSessionActive = false
        
        listenAudioProgressBar.max = durationMs
        hideLoading()
        resetAudioUI()
    }

    /**
     * The first click speaks from the start with playbackListener. Later clicks in the same
     * session only pause or resume.
     */
    private fun handlePlayPauseClick() {
        if (!isSessionActive) {
            isSessionActive = true
            ttsManager.speak(textToSpeak, playbackListener)
        } else {
            ttsManager.togglePlayPause()
        }
    }

    private fun resetAudioUI() {
        // Set initial time to total duration (MM:SS)
        val initialTime = if (totalDurationMs > 0) {
            val sec = totalDurationMs / 1000
            String.format("%02d:%02d", sec / 60, sec % 60)
        } else {
            "--:--"
        }
        listenAudioTimeLabel.text = initialTime
        listenAudioProgressBar.progress = 0
        listenPlayIconImageView.alpha = 1.0f
        listenPlayIconImageView.isClickable = true
        listenPlayIconImageView.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_chat_message_play_button)
        )
    }

    /**
     * Playback is stopped only when this view started a session; the controls are reset either
     * way.
     */
    fun cleanup() {
        if (isSessionActive) {
            ttsManager.stop()
            isSessionActive = false
        }
        resetAudioUI()
    }

    fun setIcon(isCurrentUser: Boolean) {
        val iconRes = if (isCurrentUser) R.drawable.ic_listen_chat_me else R.drawable.ic_listen_chat
        listenIconImageView.setImageResource(iconRes)

        // 0x66FFFFFF fits in an Int as written. Literals starting with 0xFF exceed the Int range
        // and are Longs, hence the toInt calls.
        val progressBackgroundColor = if (isCurrentUser) 0x66FFFFFF else 0xFFADB1B9.toInt()
        
        listenAudioProgressBar.apply {
            progressBackgroundTintList = ColorStateList.valueOf(progressBackgroundColor)
            progressTintList = ColorStateList.valueOf(progressBackgroundColor)
        }

        listenPlayIconImageView.imageTintList = ColorStateList.valueOf(if (isCurrentUser) Color.WHITE else Color.BLACK)
        listenAudioTimeLabel.setTextColor(if (isCurrentUser) Color.WHITE else Color.BLACK)

        val indicatorColor = if (isCurrentUser) 0xFFD8D8FF.toInt() else 0xFF848B95.toInt()
        listenIndicatorTextView.setTextColor(indicatorColor)
    }
    
    /**
     * If the loader is still visible on reattach, it gets a fresh rotation so it spins again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (binding.listenLoadingImageView.visibility == View.VISIBLE) {
            showLoading()
        }
    }

    /**
     * The audio controls stay hidden while the loader turns once per second, repeating until
     * hideLoading clears the animation.
     */
    private fun showLoading() {
        binding.listenLoadingImageView.visibility = View.VISIBLE
        binding.listenAudioContainer.visibility = View.GONE
        
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        binding.listenLoadingImageView.startAnimation(rotate)
    }

    /**
     * This only swaps the loader for the audio controls; it sets no duration and does not reset
     * the controls.
     */
    fun hideLoading() {
        binding.listenLoadingImageView.clearAnimation()
        binding.listenLoadingImageView.visibility = View.GONE
        binding.listenAudioContainer.visibility = View.VISIBLE
    }
}
