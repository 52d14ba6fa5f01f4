/*
 * Binds a plain text chat message into a recycled row view. It sets spacing from the message's
 * position in the thread, fills in the text and formats the date and time labels. It then chooses
 * which side's avatar and time label to show, depending on whether the current user sent the
 * message. Each bind writes every affected property in both branches, so no state from a previous
 * message stays on the recycled view.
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
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.google.android.material.card.MaterialCardView
import java.net.URI
import java.text.DateFormat
import java.util.Date

class TextMessageViewHolder(view: View): BaseMessageViewHolder(ViewBinding { view }) {
    var pressedCallback: (() -> Unit)? = null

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
            // Only the last row gets extra bottom space; other rows are reset to 0 so a recycled
            // former last row loses it.
            MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
        } else {
            0
        }

        (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = if (isDifferentSender) {
            // A top gap marks a change of sender; consecutive messages from one sender sit flush.
            MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
        } else {
            0
        }

        // Content must be Text, and any other content type fails the cast, so only text messages
        // can be bound here.
        itemView.findViewById<TextView>(R.id.contentTextLabel).text = (message.content as Message.Content.Text).content

        // Date label
        if (DateUtils.isToday(message.date.time)) {
            // For today, a string relative to now at day resolution; for other days, a short date
            // in the device locale.
            itemView.findViewById<TextView>(R.id.dateLabel).text = DateUtils.getRelativeTimeSpanString(message.date.time, Date().time, DateUtils.DAY_IN_MILLIS)
        } else {
            itemView.findViewById<TextView>(R.id.dateLabel).text = DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
        }
        // GONE removes the date label from the layout, so rows without a date take no extra
        // height.
        itemView.findViewById<TextView>(R.id.dateLabel).visibility = if (shouldShowDate) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (isCurrentUser) {
            // The current user's messages show the avatar and time on the user side and hide the
            // other side's views.
            itemView.findViewById<ImageView>(R.id.userImageView).loadProfileImage(message.user, false, null)
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = if (shouldShowUserImage) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the avatar column's width, so grouped bubbles
                // line up.
                View.INVISIBLE
            }
            itemView.findViewById<TextView>(R.id.userTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.VISIBLE
            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.GONE
            itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#5959fd"))
            // Text color is set together with the card color in both branches, so a recycled row
            // never keeps the other sender's combination. The bias that follows places the card at
            // the end edge here and at the start edge in the other branch.
            itemView.findViewById<TextView>(R.id.contentTextLabel).setTextColor(Color.parseColor("#ffffff"))
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 1f
        } else {
            // Other users' messages mirror the layout: the user-side avatar and time are hidden
            // and the other-side views are shown.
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
            // Written in this branch too, since a recycled row may still carry the current user's
            // text color.
            itemView.findViewById<TextView>(R.id.contentTextLabel).setTextColor(Color.parseColor("#000000"))
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 0f
        }
    }
}
