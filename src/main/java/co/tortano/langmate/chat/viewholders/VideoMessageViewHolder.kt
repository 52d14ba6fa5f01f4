/*
 * Binds one chat row that shows a video message as a thumbnail, together with its date, the
 * sender's avatar, a time label and side-specific bubble styling. setup first sets the row
 * margins, then loads the thumbnail. If the shared cacheURI map already holds a local file for the
 * message id, it loads that file at once. Otherwise it launches a coroutine that resolves the
 * file, stores it in the map and loads it only if the row still shows that message. The rest of
 * setup picks the date text, shows the avatar and time for one side only, and hands reactions to
 * bindReaction.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseMessageViewHolder
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageVideoBinding
import co.tortano.langmate.utils.extensions.widthScreen
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.HashMap

class VideoMessageViewHolder(
    val binding: ListItemChatMessageVideoBinding
) : BaseMessageViewHolder(binding) {
    /**
     * The scope has its own Job on the main dispatcher, so blocks launched from setup start on the
     * main thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    // Id of the message currently bound to this row
    private var boundMessageId: String? = null

    // Thumbnail width: screen width minus the list margin, avatar and avatar spacing on both sides
    private val widthThumbnail: Int by lazy {
        // For example, with a 1080 px screen, a 16 px list margin, a 40 px avatar and 8 px
        // spacing, the width is 1080 - (16 + 40 + 8) * 2 = 952. It is 0 when no current activity
        // is available.
        MainApplication.currentActivity?.let { activity ->
            activity.widthScreen - (activity.resources.getDimensionPixelSize(R.dimen.chat_list_margin)
                    + activity.resources.getDimensionPixelSize(R.dimen.chat_avatar_size)
                    + activity.resources.getDimensionPixelSize(R.dimen.space_user_avatar_chat_item)) * 2
        } ?: 0
    }

    init {
        // A width of 0 means no activity was found, so the width from the layout file is kept.
        if (widthThumbnail != 0) {
            (binding.contentImageView.layoutParams as? ConstraintLayout.LayoutParams)?.width =
                widthThumbnail
        }
    }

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
        (binding.rootMessageContent.layoutParams as? RecyclerView.LayoutParams)?.bottomMargin =
            if (isLastMessage) MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin) else 0
        (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
            if (isDifferentSender) MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin) else 0
        // This is set before any async load so that the callback at the success step can tell
        // whether the row was rebound meanwhile.
        boundMessageId = message.id

        when {
            // Cache hit: no coroutine is needed, and the file path comes straight from the map
            // entry checked here.
            cacheURI.containsKey(key = message.id) -> {
                Glide.with(itemView)
                    .asBitmap()
                    .load(File(cacheURI[message.id]!!))
                    .apply {
                        if (!isFirstMessage && isLock) {
                            // The blur radius is half the image view's current height. A 600 px
                            // view gives a radius of 300, and a view not yet laid out gives 0.
                            transform(BlurTransformation((binding.contentImageView.height * .5).toInt()))
                        }
                    }
                    .into(binding.contentImageView)
            }
            else -> {
                // Clearing first stops a recycled row from showing the previous message's
                // thumbnail while the new file is resolved.
                Glide.with(itemView).clear(binding.contentImageView)
                scope.launch {
                    (message.content as Message.Content.VideoUri).run {
                        content.localFileUri()
                            .success { uri ->
                                cacheURI[message.id] = uri
                                // If the row now shows a different message, loading here would put
                                // the wrong thumbnail on it.
                                if (boundMessageId != message.id) return@success
                                // now load it
                                Glide.with(itemView)
                                    .asBitmap()
                                    .load(File(uri))
                                    .apply {
                                        if (!isFirstMessage && isLock) {
                                            transform(BlurTransformation((binding.contentImageView.height * .5).toInt()))
                                        }
                                    }.into(binding.contentImageView)
                            }
                    }
                }
            }
        }

        // Messages from today get relative text at day granularity, and older ones a short locale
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

        binding.dateLabel.visibility = if (shouldShowDate) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (isCurrentUser) {
            binding.userImageView.loadProfileImage(message.user, false, null)
            // INVISIBLE rather than GONE keeps the avatar's space, so grouped bubbles stay
            // aligned.
            binding.userImageViewContainer.visibility = when {
                shouldShowUserImage -> View.VISIBLE
                else -> View.INVISIBLE
            }
            binding.userTimeLabel.text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            binding.userTimeLabel.visibility = View.VISIBLE

            binding.otherUserImageViewContainer.visibility = View.INVISIBLE
            binding.otherUserTimeLabel.visibility = View.GONE

            // The current user's bubble is tinted and biased to the end side (1f), while other
            // users get white at the start side (0f).
            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#5959fd"))

            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias =
                1f
        } else {
            binding.userImageViewContainer.visibility = View.INVISIBLE
            binding.userTimeLabel.visibility = View.GONE

            binding.otherUserImageView.loadProfileImage(
                message.user,
                false,
                null
            )
            binding.otherUserImageViewContainer.visibility =
                if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            binding.otherUserTimeLabel.visibility = View.VISIBLE
            binding.otherUserTimeLabel.text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)

            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#FFFFFF"))

            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias =
                0f
        }

        // Reactions are bound by the base class for both sides.
        bindReaction(message.reaction,
            binding.reactionView
        )
    }
}
