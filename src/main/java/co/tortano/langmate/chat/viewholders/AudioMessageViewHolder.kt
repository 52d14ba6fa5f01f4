/*
 * Binds one audio chat message to its row: it sets the margins, lock state, date and sender
 * styling, and loads the audio into a MediaPlayer whose progress drives the play button, time
 * label and progress bar. Each call to setup first releases the previous player and cancels any
 * pending load, because recycled holders are reused for other messages. The audio is taken from
 * cacheURI when present; otherwise a coroutine on the main dispatcher resolves a local file,
 * stores it in the cache and then builds the player. A Timer and the player's listeners call
 * updateAudioProgress on the main looper, and onDestroy tears down both player and scope.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.content.res.ColorStateList
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseMessageViewHolder
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageAudioBinding
import co.tortano.langmate.utils.extensions.loadProfileImage
import java.io.File
import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AudioMessageViewHolder(private val binding: ListItemChatMessageAudioBinding
) : BaseMessageViewHolder(binding) {

    companion object {
        private const val TIME_INTERVAL_MS = 100
    }

    /**
     * Replaced on every setup and nulled by cleanupMediaPlayer, so null means no audio is ready
     * and the UI stays in its disabled reset state.
     */
    private var audioPlayer: MediaPlayer? = null
    private var timer: Timer? = null
    /**
     * Kept so a load started for a previous message can be cancelled before this holder is rebound
     * to another one.
     */
    private var loadJob: Job? = null
    /**
     * All loads run on this scope; once onDestroy cancels it, later launches are cancelled at once
     * and uncached audio is no longer loaded.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Runs both from player callbacks and every TIME_INTERVAL_MS from the timer, so it must stay
     * cheap and run on the main thread.
     */
    fun updateAudioProgress() {
        audioPlayer?.let { player ->
            try {
                // Integer division turns milliseconds into the label; for example 125000 ms gives
                // 2 minutes and 5 seconds, shown as 02:05.
                val minutes = player.currentPosition / 1000 / 60
                val seconds = player.currentPosition / 1000 % 60
                binding.contentAudioTimeLabel.text = String.format("%02d:%02d", minutes, seconds)
                binding.contentAudioProgressBar.max = player.duration
                binding.contentAudioProgressBar.progress = player.currentPosition
                // The button is only re-enabled here, which happens once the player is prepared,
                // so taps before preparation do nothing visible.
                binding.contentAudioPlayButton.isClickable = true
                binding.contentAudioPlayButton.alpha = 1.0f
                if (player.isPlaying) {
                    binding.contentAudioPlayButton.setImageDrawable(ContextCompat.getDrawable(MainApplication.context, R.drawable.ic_chat_message_pause_button))
                } else {
                    binding.contentAudioPlayButton.setImageDrawable(ContextCompat.getDrawable(MainApplication.context, R.drawable.ic_chat_message_play_button))
                }
            } catch (e: IllegalStateException) {
                resetAudioUI()
            }
        } ?: run {
            resetAudioUI()
        }
    }

    /**
     * Shared fallback for missing, unreadable, failed or still-loading audio: it disables the
     * button and shows a placeholder time.
     */
    private fun resetAudioUI() {
        binding.contentAudioTimeLabel.text = "--:--"
        binding.contentAudioProgressBar.progress = 0
        binding.contentAudioPlayButton.isClickable = false
        binding.contentAudioPlayButton.alpha = 0.5f
        binding.contentAudioPlayButton.setImageDrawable(ContextCompat.getDrawable(MainApplication.context, R.drawable.ic_chat_message_play_button))
    }

    override fun setup(
        message: Message, isCurrentUser: Boolean, shouldShowDate: Boolean,
        shouldShowUserImage: Boolean, isFirstMessage: Boolean,
        isLastMessage: Boolean, isDifferentSender: Boolean,
        cacheURI: HashMap<String, URI>, isLock: Boolean,
        isListen: Boolean, isTranslate: Boolean, isRomanize: Boolean) {

        (binding.rootMessageContent.layoutParams as? RecyclerView.LayoutParams)?.bottomMargin =
            if (isLastMessage)
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin) else 0

        (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
            if (isDifferentSender)
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin) else 0

        // The first message is always shown; any later message is replaced by the lock image while
        // isLock is true.
        if (!isFirstMessage && isLock) {
            binding.contentAudioContainer.visibility = View.GONE
            binding.lockImageView.visibility = View.VISIBLE
        } else {
            binding.contentAudioContainer.visibility = View.VISIBLE
            binding.lockImageView.visibility = View.GONE
        }
        // Must run before the new load so a player or timer from the previous bound message cannot
        // keep updating this row.
        cleanupMediaPlayer()
        loadJob?.cancel()
        if (cacheURI.containsKey(message.id)) {
            setupAudioPlayer(cacheURI[message.id])
        } else {
            // The cache entry is written even if this job has been cancelled, but the player is
            // only built while the job is still active, so a stale result never binds to a reused
            // row.
            loadJob = scope.launch {
                resetAudioUI()
                val content = message.content as Message.Content.AudioUri
                content.content.localFileUri()
                    .success { uri ->
                        cacheURI[message.id] = uri
                        if (isActive) setupAudioPlayer(uri)
                    }
                    .failure { if (isActive) resetAudioUI() }
            }
        }

        // Today's messages get a relative span with day resolution; older ones get a short locale
        // date.
        if (DateUtils.isToday(message.date.time)) {
            binding.dateLabel.text = DateUtils.getRelativeTimeSpanString(
                message.date.time,
                Date().time,
                DateUtils.DAY_IN_MILLIS
            )
        } else {
            binding.dateLabel.text =
                DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
        }
        binding.dateLabel.visibility = if (!shouldShowDate) View.GONE else View.VISIBLE
        // Own messages show the user's image and time on one side and align the bubble to the end
        // with bias 1; others mirror this with bias 0.
        if (isCurrentUser) {
            binding.userImageView.loadProfileImage(message.user, false, null)
            binding.userImageViewContainer.visibility =
                if (!shouldShowUserImage) View.INVISIBLE else View.VISIBLE
            binding.userTimeLabel.text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            binding.userTimeLabel.visibility = View.VISIBLE
            binding.otherUserImageViewContainer.visibility = View.INVISIBLE
            binding.otherUserTimeLabel.visibility = View.GONE
            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#5959fd"))
            binding.contentAudioTimeLabel.setTextColor(Color.parseColor("#ffffff"))
            binding.contentAudioProgressBar.progressTintList = ColorStateList.valueOf(0xffffffff.toInt())
            binding.contentAudioProgressBar.progressBackgroundTintList = ColorStateList.valueOf(0xffffffff.toInt())
            binding.contentAudioPlayButton.imageTintList = ColorStateList.valueOf(0xffffffff.toInt())
            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)
                ?.horizontalBias = 1f
        } else {
            binding.userImageViewContainer.visibility = View.INVISIBLE
            binding.userTimeLabel.visibility = View.GONE
            binding.otherUserImageView.loadProfileImage(message.user, false, null)
            binding.otherUserImageViewContainer.visibility =
                if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            binding.otherUserTimeLabel.visibility = View.VISIBLE
            binding.otherUserTimeLabel.text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            binding.contentAudioTimeLabel.setTextColor(Color.parseColor("#000000"))
            binding.contentAudioProgressBar.progressTintList = ColorStateList.valueOf(0xff000000.toInt())
            binding.contentAudioProgressBar.progressBackgroundTintList = ColorStateList.valueOf(0xff000000.toInt())
            binding.contentAudioPlayButton.imageTintList = ColorStateList.valueOf(0xff000000.toInt())
            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)
                ?.horizontalBias = 0f
        }
        bindReaction(message.reaction, binding.reactionView)
        // With no prepared player both branches do nothing to playback, because every player call
        // is null-safe.
        binding.contentAudioPlayButton.setOnClickListener {
            if (audioPlayer?.isPlaying == true) {
                audioPlayer?.pause()
                timer?.cancel()
                updateAudioProgress()
            } else {
                // Play always restarts from the start: seekTo(0) below triggers this listener,
                // which replaces the timer and only then starts playback.
                audioPlayer?.setOnSeekCompleteListener {
                    updateAudioProgress()
                    timer?.cancel()
                    Timer(false).also { newTimer ->
                        newTimer.schedule(object : TimerTask() {
                            override fun run() {
                                // TimerTask runs on the Timer's own thread, so the UI update is
                                // posted to the main looper.
                                Handler(Looper.getMainLooper()).post {
                                    updateAudioProgress()
                                }
                            }
                        }, 0, TIME_INTERVAL_MS.toLong())
                        timer = newTimer
                    }
                    audioPlayer?.start()
                }
                audioPlayer?.seekTo(0)
            }
        }
    }

    /**
     * Errors from stop, reset or release are swallowed; the finally block still drops the
     * reference and stops the timer so no further updates arrive.
     */
    private fun cleanupMediaPlayer() {
        try {
            audioPlayer?.apply {
                if (isPlaying) stop()
                reset()
                release()
            }
        } catch (e: Exception) {
        } finally {
            audioPlayer = null
            timer?.cancel()
            timer = null
        }
    }

    private fun setupAudioPlayer(uri: URI?) {
        // A null URI, or one with no path component, leaves the row in the disabled state.
        if (uri == null || uri.path == null) {
            resetAudioUI()
            return
        }
        try {
            val audioFile = File(uri.path!!)
            if (!audioFile.exists() || !audioFile.canRead()) {
                resetAudioUI()
                return
            }
            // Preparation is asynchronous: the prepared listener calls updateAudioProgress, which
            // is what enables the play button.
            audioPlayer = MediaPlayer().apply {
                // Returning true marks the error as handled; the player is released and the row
                // reset.
                setOnErrorListener { _, _, _ ->
                    resetAudioUI()
                    cleanupMediaPlayer()
                    true
                }
                setOnPreparedListener {
                    updateAudioProgress()
                }
                val fileInputStream = audioFile.inputStream()
                // The player reads through the file descriptor; the stream is closed right after
                // the data source is set.
                setDataSource(fileInputStream.fd)
                fileInputStream.close()
                prepareAsync()
            }
        } catch (e: Exception) {
            resetAudioUI()
            cleanupMediaPlayer()
        }
    }

    /**
     * Not called by anything shown here; the owner must call it when the holder is discarded so
     * the player, timer and pending loads stop.
     */
    fun onDestroy() {
        cleanupMediaPlayer()
        scope.cancel()
    }
}
