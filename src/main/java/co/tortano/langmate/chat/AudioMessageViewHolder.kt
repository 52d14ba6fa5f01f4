/*
 * Shows one audio chat message in a recycled list row: it styles the bubble by sender, fills the
 * date and time labels, and plays the message's audio file through a MediaPlayer. setup runs on
 * each bind. It first tears down the previous timer, load job and player. It then either prepares
 * a player from the cached local file URI or launches a main-dispatcher coroutine that fetches the
 * file, stores its URI in the caller's cacheURI map under the message id and prepares the player.
 * updateAudioProgress is the only method that writes the time text, progress values and button
 * icon. It is called on bind, when the player is prepared, on pause, after a seek and on every
 * timer tick while playing.
 */
package co.tortano.langmate.chat

import androidx.viewbinding.ViewBinding
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.google.android.material.card.MaterialCardView
import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AudioMessageViewHolder(view: View) : BaseMessageViewHolder(ViewBinding { view }) {

    companion object {
        /**
         * Period in milliseconds between progress refreshes while playing, so the label and bar
         * update ten times a second.
         */
        private const val TIME_INTERVAL_MS = 100
    }

    // Player for this row's audio; null until a file is ready, and released and replaced on every
    // setup.
    var audioPlayer: MediaPlayer? = null

    // Repeating timer that refreshes the progress UI during playback; it is recreated on each play
    // and cancelled on pause or rebind.
    private var timer: Timer? = null

    // Main-dispatcher scope, so the load coroutine and its success callback run on the UI thread
    // and may touch views and the player.
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    // Load started by the most recent setup, kept so the next bind can cancel it before it
    // attaches a player to the wrong message.
    private var loadJob: Job? = null

    // With a player, shows elapsed time as mm:ss, sets the bar's max and progress in milliseconds,
    // enables the button and picks the pause or play icon from isPlaying. With no player, shows a
    // disabled placeholder.
    fun updateAudioProgress() {
        audioPlayer?.let { audioPlayer ->
            val minutes = (audioPlayer.currentPosition) / 60000
            // Example: a position of 125400 ms gives minutes 125400 / 60000 = 2 and seconds 125 %
            // 60 = 5, shown as "02:05".
            val seconds = (audioPlayer.currentPosition / 1000) % 60
            itemView.findViewById<TextView>(R.id.contentAudioTimeLabel).text =
                String.format("%02d:%02d", minutes, seconds)
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar).max =
                audioPlayer.duration
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar).progress =
                audioPlayer.currentPosition
            // Re-enables the button, because the null branch below dims it and makes it
            // unclickable while no player exists.
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).alpha = 1f
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).isClickable = true
            if (audioPlayer.isPlaying) {
                itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).setImageDrawable(
                    ContextCompat.getDrawable(
                        MainApplication.context,
                        R.drawable.ic_chat_message_pause_button
                    )
                )
            } else {
                itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).setImageDrawable(
                    ContextCompat.getDrawable(
                        MainApplication.context,
                        R.drawable.ic_chat_message_play_button
                    )
                )
            }
        } ?: kotlin.run {
            // Reached on bind before a player has been created, so the row stays inert until the
            // file is ready.
            itemView.findViewById<TextView>(R.id.contentAudioTimeLabel).text = "--:--"
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar).progress = 0
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).alpha = 0.5f
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).isClickable = false
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).setImageDrawable(
                ContextCompat.getDrawable(
                    MainApplication.context,
                    R.drawable.ic_chat_message_play_button
                )
            )
        }
    }

    // Binds a message to this reused row: margins, audio loading, date and time labels, sender
    // styling, then the play button handler.
    override fun setup(
        message: Message,
        isCurrentUser: Boolean,
        shouldShowDate: Boolean,
        shouldShowUserImage: Boolean,
        isFirstMessage: Boolean,
        isLastMessage: Boolean,
        isDifferentSender: Boolean,
        cacheURI: HashMap<String, URI>,
        isLock: Boolean,
        isListen: Boolean,
        isTranslate: Boolean,
        isRomanize: Boolean
    ) {
        (itemView.findViewById<ConstraintLayout>(R.id.rootMessageContent).layoutParams as? RecyclerView.LayoutParams)?.apply {
            // The last message gets an extra bottom margin; every other row resets it to 0, since
            // recycled params keep old values.
            if (isLastMessage) {
                bottomMargin =
                    MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
            } else {
                bottomMargin = 0
            }
        }
        (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // A top margin separates a change of sender; it is reset to 0 otherwise for the same
            // recycling reason.
            if (isDifferentSender) {
                topMargin =
                    MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
            } else {
                topMargin = 0
            }
        }

        // Teardown must come first because the holder is reused: without it, an old timer, load or
        // player would keep updating or playing into this row for another message.
        timer?.cancel()
        loadJob?.cancel()
        audioPlayer?.release()
        audioPlayer = null

        // Cache hit: the player is built at once from the stored file path. The
        // updateAudioProgress call before it runs while audioPlayer is still null and shows the
        // placeholder.
        if (cacheURI.containsKey(message.id)) {
            updateAudioProgress()
            audioPlayer = MediaPlayer()
            audioPlayer?.setDataSource(cacheURI[message.id]?.path)
            audioPlayer?.setOnPreparedListener {
                updateAudioProgress()
            }
            // prepare blocks on the main thread until the file is ready, and an exception from
            // setDataSource or prepare propagates out of setup.
            audioPlayer?.prepare()
        } else {
            // Cache miss: the file is fetched in a coroutine, and its URI is stored so the next
            // bind of this message takes the cached branch.
            loadJob = scope.launch {
                updateAudioProgress()
                // Expects audio content; any other content type fails this cast inside the
                // coroutine.
                val uriResult = (message.content as Message.Content.AudioUri).content.localFileUri()
                uriResult.success { uri ->
                    cacheURI[message.id] = uri
                    // The URI is cached before this check, so a load that finishes after a rebind
                    // still fills the cache, while a cancelled job stops here and attaches no
                    // player.
                    if (!isActive) return@success
                    audioPlayer = MediaPlayer()
                    audioPlayer?.setDataSource(uri.path)
                    audioPlayer?.setOnPreparedListener {
                        updateAudioProgress()
                    }
                    audioPlayer?.prepare()
                }
            }
        }

        // Today's messages get a time span relative to now with a one-day minimum resolution;
        // older ones get a short locale date.
        if (DateUtils.isToday(message.date.time)) {
            itemView.findViewById<TextView>(R.id.dateLabel).text =
                DateUtils.getRelativeTimeSpanString(
                    message.date.time,
                    Date().time,
                    DateUtils.DAY_IN_MILLIS
                )
        } else {
            itemView.findViewById<TextView>(R.id.dateLabel).text =
                DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
        }
        // GONE rather than INVISIBLE, so a hidden date takes no space.
        itemView.findViewById<TextView>(R.id.dateLabel).visibility =
            if (shouldShowDate) View.VISIBLE else View.GONE

        // Own messages: own avatar and time, a colored bubble with white text and controls, pushed
        // to the end by a horizontal bias of 1.0, with the other sender's avatar and time hidden.
        if (isCurrentUser) {
            itemView.findViewById<ImageView>(R.id.userImageView)
                .loadProfileImage(message.user, false, null)
            // INVISIBLE keeps the avatar's space, so bubbles in a run stay aligned when only some
            // rows show the image.
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility =
                if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE

            itemView.findViewById<TextView>(R.id.userTimeLabel).text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.VISIBLE

            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility =
                View.INVISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.GONE

            itemView.findViewById<MaterialCardView>(R.id.contentContainer)
                .setCardBackgroundColor(Color.parseColor("#5959fd"))
            itemView.findViewById<TextView>(R.id.contentAudioTimeLabel)
                .setTextColor(Color.parseColor("#ffffff"))
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar)
                .setProgressTintList(
                    ColorStateList.valueOf(
                        Color.WHITE
                    )
                )
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar)
                .setProgressBackgroundTintList(
                    ColorStateList.valueOf(
                        Color.WHITE
                    )
                )
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton)
                .setImageTintList(
                    ColorStateList.valueOf(
                        Color.WHITE
                    )
                )
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = 1.0f
            }
        } else {
            // Other senders mirror the layout: the other-side avatar and time, a white bubble with
            // black controls, and a bias of 0.0 to the start.
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility =
                View.INVISIBLE
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.GONE

            itemView.findViewById<ImageView>(R.id.otherUserImageView)
                .loadProfileImage(message.user, false, null)
            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility =
                if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            itemView.findViewById<MaterialCardView>(R.id.contentContainer)
                .setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            itemView.findViewById<TextView>(R.id.contentAudioTimeLabel)
                .setTextColor(Color.parseColor("#000000"))
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar)
                .setProgressTintList(
                    ColorStateList.valueOf(
                        Color.BLACK
                    )
                )
            itemView.findViewById<ProgressBar>(R.id.contentAudioProgressBar)
                .setProgressBackgroundTintList(
                    ColorStateList.valueOf(
                        Color.BLACK
                    )
                )
            itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton)
                .setImageTintList(
                    ColorStateList.valueOf(
                        Color.BLACK
                    )
                )
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = 0.0f
            }
        }

        // A tap while playing pauses, stops the timer and refreshes so the icon switches back to
        // play. Any other tap restarts playback from the beginning.
        itemView.findViewById<ImageButton>(R.id.contentAudioPlayButton).setOnClickListener {
            if (audioPlayer?.isPlaying == true) {
                audioPlayer?.pause()
                timer?.cancel()
                updateAudioProgress()
            } else {
                // The listener is set before seekTo so that it catches this seek's completion;
                // playback only starts inside it.
                audioPlayer?.setOnSeekCompleteListener {
                    updateAudioProgress()
                    // Ticks every TIME_INTERVAL_MS, starting at once. They stop when the timer is
                    // cancelled on pause, on replay or on rebind.
                    timer?.cancel()
                    // Ticks start at once and repeat every TIME_INTERVAL_MS. Timer runs them off
                    // the main thread, so each tick posts updateAudioProgress to the main looper,
                    // where views may be touched.
                    timer = Timer().apply {
                        schedule(object : TimerTask() {
                            override fun run() {
                                val mainHandler = Handler(Looper.getMainLooper())
                                mainHandler.post {
                                    updateAudioProgress()
                                }
                            }
                        }, 0, TIME_INTERVAL_MS.toLong())
                    }
                    audioPlayer?.start()
                }
                // Always seeks to 0, so a tap after a pause replays from the start instead of
                // resuming.
                audioPlayer?.seekTo(0)
            }
        }
    }
}
