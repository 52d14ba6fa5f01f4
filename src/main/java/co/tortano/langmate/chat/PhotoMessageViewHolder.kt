/*
 * Binds a chat message that carries a picture into a recycled row view. It sizes the picture, then
 * loads it from a shared URI cache or resolves it asynchronously, and lays out the avatars, time
 * labels and bubble alignment for the sender. The thumbnail width is computed once per holder and
 * applied in init, while setup runs on every bind. The cacheURI map is owned by the caller and
 * shared across binds: a resolved file URI is written into it so later binds of the same message
 * load straight from that file. boundMessageId ties each asynchronous load to the message the
 * holder shows when the load finishes.
 */
package co.tortano.langmate.chat

import androidx.viewbinding.ViewBinding
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.utils.extensions.widthScreen
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import java.io.File
import java.net.URI
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoMessageViewHolder(view: View): BaseMessageViewHolder(ViewBinding { view }) {
    // Coroutines launched here run on the main dispatcher, so their callbacks can update views
    // directly.
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    // Updated on every bind; the asynchronous load compares against it so a recycled holder does
    // not show a picture meant for an earlier message.
    private var boundMessageId: String? = null
    // Screen width minus the avatar column, its margin and its spacing, taken on both sides; for
    // example a 1080 px screen with 16 + 40 + 8 px gives 1080 - 64 * 2 = 952 px. Yields 0 when no
    // activity is current.
    private val widthThumbnail: Int by lazy {
        val activity = MainApplication.currentActivity ?: return@lazy 0
        val widthScreen = activity.widthScreen

        val sideMargins = activity.run {
            val constraintMargin = resources.getDimensionPixelSize(R.dimen.chat_list_margin)
            val userImageWidth = resources.getDimensionPixelSize(R.dimen.chat_avatar_size)
            val userImageToContentConstraintMargin = resources.getDimensionPixelSize(R.dimen.space_user_avatar_chat_item)

            constraintMargin + userImageWidth + userImageToContentConstraintMargin
        }

        widthScreen - sideMargins * 2
    }

    init {
        // Zero means the width could not be computed, so the layout's own width is kept.
        if (widthThumbnail != 0) {
            (view.findViewById<ImageView>(R.id.contentImageView).layoutParams as? ConstraintLayout.LayoutParams)?.width = widthThumbnail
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
        // rootMessageContent
        (itemView.findViewById<ConstraintLayout>(R.id.rootMessageContent).layoutParams as? RecyclerView.LayoutParams)?.bottomMargin = if (isLastMessage) {
            // The margin is written on every bind, including the zero case, because a recycled
            // view may still carry the value from its previous message.
            MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
        } else {
            0
        }

        (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = if (isDifferentSender) {
            MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
        } else {
            0
        }

        // Set before the load is launched so the check inside the callback compares against the
        // latest binding.
        boundMessageId = message.id
        if (cacheURI.containsKey(message.id)) {
            // Cache hit: the stored URI already points to a local file, so no resolution step is
            // needed.
            val pictureFile = File(cacheURI[message.id]!!)

            Glide.with(itemView)
                .load(pictureFile)
                .into(itemView.findViewById<ImageView>(R.id.contentImageView))
        } else {
            scope.launch {
                // Content must be ImageUri or DrawingUri; any other content type fails the cast.
                val pictureUri = (message.content as? Message.Content.ImageUri)?.content
                    ?: (message.content as Message.Content.DrawingUri).content

                pictureUri.localFileUri().success {
                    // Cached even when the holder has moved on, so the next bind of this message
                    // takes the cache path.
                    cacheURI[message.id] = it
                    if (boundMessageId != message.id) return@success

                    Glide.with(itemView)
                        .load(File(it))
                        .into(itemView.findViewById<ImageView>(R.id.contentImageView))
                }
            }
        }

        // Date label
        if (DateUtils.isToday(message.date.time)) {
            // Messages from today get a label relative to now at day resolution; older ones get a
            // short date in the device locale.
            itemView.findViewById<TextView>(R.id.dateLabel).text = DateUtils.getRelativeTimeSpanString(message.date.time, Date().time, DateUtils.DAY_IN_MILLIS)
        } else {
            itemView.findViewById<TextView>(R.id.dateLabel).text = DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
        }

        itemView.findViewById<TextView>(R.id.dateLabel).visibility = if (shouldShowDate) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (isCurrentUser) {
            // Both branches set every avatar, time label and container property, because a
            // recycled view keeps whatever the other branch last set.
            itemView.findViewById<ImageView>(R.id.userImageView).loadProfileImage(message.user, false, null)
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = if (shouldShowUserImage) {
                View.VISIBLE
            } else {
                // INVISIBLE keeps the avatar's space, so consecutive bubbles from one sender stay
                // aligned.
                View.INVISIBLE
            }
            itemView.findViewById<TextView>(R.id.userTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.VISIBLE
            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.GONE
            // The card color here and bias 1 on the next line place the bubble at the end edge;
            // the other branch uses its own color and bias 0 for the start edge.
            itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#5959fd"))
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 1f
        } else {
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.otherUserImageView).loadProfileImage(message.user, false, null)
            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = if (shouldShowUserImage) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 0f
        }
    }
}
