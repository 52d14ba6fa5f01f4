/*
 * Binds a chat message whose content is an image or drawing into a photo bubble. The thumbnail
 * width is worked out once from the current activity's screen. Each setup then applies margins,
 * loads the picture, and sets the date, time, avatar and side styling. The file comes from the
 * shared cacheURI map when the message id is present. Otherwise a coroutine on the main dispatcher
 * resolves the local file, stores it in that map and loads it. Each bind first cancels the
 * previous lookup job, so a recycled holder does not receive an image meant for an earlier
 * message.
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
import co.tortano.langmate.databinding.ListItemChatMessagePhotoBinding
import co.tortano.langmate.utils.extensions.widthScreen
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.bumptech.glide.Glide
import java.io.File
import java.net.URI
import java.text.DateFormat
import java.util.Date
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PhotoMessageViewHolder(val binding: ListItemChatMessagePhotoBinding) :
    BaseMessageViewHolder(binding) {

    /**
     * Main-dispatcher scope with its own Job, so lookups launched here can update views directly;
     * cancelling lookupJob stops only the latest lookup, not the scope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /** The lookup started by the latest bind, cancelled when the holder is bound again. */
    private var lookupJob: Job? = null

    /**
     * Computed on first access from whichever activity MainApplication reports as current. For
     * example, a 1080 px screen with margin 16, avatar 40 and spacing 8 gives 1080 - (16+40+8)*2 =
     * 952 px. It falls back to 0 when no activity is available.
     */
    private val widthThumbnail by lazy {
        val currentActivity = MainApplication.currentActivity
        if (currentActivity != null) {
            currentActivity.widthScreen -
                    (currentActivity.resources.getDimensionPixelSize(R.dimen.chat_list_margin) +
                            currentActivity.resources.getDimensionPixelSize(R.dimen.chat_avatar_size) +
                            currentActivity.resources.getDimensionPixelSize(R.dimen.space_user_avatar_chat_item)) *
                    2
        } else {
            0
        }
    }

    init {
        // Zero means no activity was known, so the width from the layout file is kept.
        if (widthThumbnail != 0) {
            // Thumbnail takes the screen width minus margins and avatars on both sides
            (binding.contentImageView.layoutParams as? ConstraintLayout.LayoutParams)?.width = widthThumbnail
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

        // The extra bottom margin goes only on the last message; the else branch resets it to 0
        // because holders are reused for other positions.
        val layoutParamsRoot = binding.rootMessageContent.layoutParams as? RecyclerView.LayoutParams
        layoutParamsRoot?.bottomMargin = if (isLastMessage) {
            MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
        } else {
            0
        }

        val layoutParams = binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams

        // A top gap marks a change of sender; setting 0 otherwise removes a gap left over from a
        // previous bind.
        layoutParams?.topMargin = if (isDifferentSender) {
            MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
        } else {
            0
        }

        // Cancel before anything else, so a lookup started for the previous message cannot load
        // its image into this holder.
        lookupJob?.cancel()
        if (cacheURI.containsKey(message.id)) {
            val builder = Glide.with(itemView)
                .load(File(cacheURI[message.id]!!))

            // When the chat is locked, the image is blurred with radius 40, except for the first
            // message, which stays sharp; the lookup path below repeats this rule.
            if (!isFirstMessage && isLock) {
                builder.transform(BlurTransformation(40))
            }

            builder.into(binding.contentImageView)
        } else {
            // Clearing removes the previously shown image while the file for this message is being
            // resolved.
            Glide.with(itemView).clear(binding.contentImageView)
            lookupJob = scope.launch {
                // Content must be ImageUri or DrawingUri; any other type fails the cast to
                // DrawingUri.
                val content = (message.content as? Message.Content.ImageUri)?.content
                    ?: (message.content as Message.Content.DrawingUri).content
                content.localFileUri().success {
                    // The map is filled before the isActive check, so even a cancelled lookup
                    // leaves the file ready for the next bind of this message.
                    cacheURI[message.id] = it
                    // Stops here if the holder was rebound while the file was being resolved.
                    if (!isActive) return@success

                    val builder = Glide.with(itemView)
                        .load(File(it))

                    if (!isFirstMessage && isLock) {
                        builder.transform(BlurTransformation(40))
                    }

                    builder.into(binding.contentImageView)
                }
            }
        }

        // DAY_IN_MILLIS (86400000 ms) is one day, so today's messages get a day-level label
        // instead of minutes or hours.
        if (DateUtils.isToday(message.date.time)) {
            binding.dateLabel.text = DateUtils.getRelativeTimeSpanString(
                message.date.time,
                Date().time,
                DateUtils.DAY_IN_MILLIS,
            )
        } else {
            // Messages from earlier days show only the short locale date, without a time.
            binding.dateLabel.text =
                DateFormat.getDateInstance(DateFormat.SHORT)
                    .format(message.date)
        }

        binding.dateLabel.visibility = if (!shouldShowDate) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // For the current user, the holder uses the right-side avatar and time, a colored card and
        // bias 1 (right-aligned). Other users get the left-side views, a white card and bias 0.
        if (isCurrentUser) {
            //set user image
            binding.userImageView.loadProfileImage(message.user, false, null)

            //set user image container visibility
            binding.userImageViewContainer.visibility = if (!shouldShowUserImage) {
                // INVISIBLE rather than GONE keeps the avatar's space in the layout when the image
                // is hidden.
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            //set time
            binding.userTimeLabel.text = DateFormat.getTimeInstance(DateFormat.SHORT)
                .format(message.date)
            binding.userTimeLabel.visibility = View.VISIBLE

            //hide other user image and time
            binding.otherUserImageViewContainer.visibility = View.INVISIBLE
            binding.otherUserTimeLabel.visibility = View.GONE

            //set style
            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#5959fd"))
            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias =
                1f
        } else {
            //hide user image and time
            binding.userImageViewContainer.visibility = View.INVISIBLE
            binding.userTimeLabel.visibility = View.GONE

            //set other user image
            binding.otherUserImageView.loadProfileImage(message.user, false, null)

            //set user image container visibility
            binding.otherUserImageViewContainer.visibility = if (!shouldShowUserImage) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            //set time
            binding.otherUserTimeLabel.visibility = View.VISIBLE
            binding.otherUserTimeLabel.text = DateFormat.getTimeInstance(DateFormat.SHORT)
                .format(message.date)
            //set style
            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias =
                0f
        }
        // Bind reaction using base class helper
        bindReaction(
            message.reaction,
            binding.reactionView
        )
    }
}
