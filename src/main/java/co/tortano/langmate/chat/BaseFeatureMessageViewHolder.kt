/*
 * Holds shared layout logic for chat message holders that show a date header, avatars, timestamps
 * and a quoted reply. Subclasses hand over their views through abstract getters. setupBaseLayout
 * then sets margins, the date label, which side's avatar and time show, the reply card colour and
 * the bubble's position. applyBaseReplyStyles picks one of two fixed style sets from
 * getReplyStyleValues and applies it to the reply views.
 */
package co.tortano.langmate.chat

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.utils.extensions.loadProfileImage

import java.text.DateFormat
import java.util.Date

/**
 * Still abstract: concrete subclasses implement setup and map the getters below to their own
 * binding's views.
 */
abstract class BaseFeatureMessageViewHolder(binding: ViewBinding) :
    BaseMessageViewHolder(binding) {

    /**
     * One bundle of reply colours and drawable ids; the colours are packed ARGB ints.
     */
    data class ReplyStyleValues(
        val indicatorColor: Int,
        val contentTextColor: Int,
        val topAlpha: Float,
        val replyIconRes: Int,
        val topBgDrawableRes: Int,
        val backgroundRes: Int
    )

    /**
     * setupBaseLayout toggles each user/other-user pair in opposite ways, so every subclass layout
     * must provide both views of each pair.
     */
    protected abstract fun getDateLabel(): TextView
    protected abstract fun getUserTimeLabel(): TextView
    protected abstract fun getOtherUserTimeLabel(): TextView
    protected abstract fun getUserImageViewContainer(): View
    protected abstract fun getOtherUserImageViewContainer(): View
    protected abstract fun getUserImageView(): ImageView
    protected abstract fun getOtherUserImageView(): ImageView

    /**
     * The root content must carry RecyclerView.LayoutParams and the wrapper
     * ConstraintLayout.LayoutParams, or the margin and bias changes are silently skipped.
     */
    protected abstract fun getRootMessageContent(): View
    protected abstract fun getMessageContainerWrapper(): View

    var onRepliedMessageClicked: ((String) -> Unit)? = null

    protected abstract fun getReplyMessageContainer(): View
    protected abstract fun getReplyIndicatorTextView(): TextView
    protected abstract fun getReplyMainMessageTextView(): TextView
    protected abstract fun getReplyIconImageView(): ImageView

    // ======================================
    //              Common Logic
    // ======================================

    private var replyCardView: CardView? = null

    /**
     * Returns the card view holding the reply, if any. Subclasses may override it.
     *
     * @return The reply [CardView], or null if there is none.
     */
    protected open fun getReplyCardView(): CardView? {
        return replyCardView
    }

    /**
     * Get reply styles values depending on if the replied message corresponds to the current user.
     */
    protected fun getReplyStyleValues(isCurrentUser: Boolean): ReplyStyleValues {
        return if (isCurrentUser) {
            // Hex colour literals with the top bit set are Longs in Kotlin, so toInt turns them
            // into the signed ARGB Int that Android expects.
            ReplyStyleValues(
                indicatorColor = 0xFFD8D8FF.toInt(),
                contentTextColor = Color.WHITE,
                topAlpha = 0.6f,
                replyIconRes = R.drawable.ic_reply_arrow_white,
                topBgDrawableRes = R.drawable.bg_chat_reply_quoted_me,
                backgroundRes = R.drawable.bg_chat_reply_content_me
            )
        } else {
            ReplyStyleValues(
                indicatorColor = 0xFF848B95.toInt(),
                contentTextColor = 0xFF323D4F.toInt(),
                topAlpha = 0.5f,
                replyIconRes = R.drawable.ic_reply_arrow_gray,
                topBgDrawableRes = R.drawable.bg_chat_reply_quoted_other,
                backgroundRes = R.drawable.bg_chat_reply_content_other
            )
        }
    }

    /**
     * Handles common UI setup for any message type.
     */
    protected fun setupBaseLayout(
        message: Message,
        isCurrentUser: Boolean,
        shouldShowDate: Boolean,
        shouldShowUserImage: Boolean,
        isLastMessage: Boolean,
        isDifferentSender: Boolean
    ) {
        // Apply bottom margin to the root message content
        (getRootMessageContent().layoutParams as? RecyclerView.LayoutParams)?.apply {
            // Only the last message gets the extra bottom gap; every other message resets to 0 so
            // a recycled holder does not keep an old margin.
            bottomMargin = if (isLastMessage) {
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
            } else 0
        }

        // Apply margin to the message bubble wrapper
        (getMessageContainerWrapper().layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // A change of sender adds a top gap that separates groups, while consecutive messages
            // from the same sender sit flush.
            topMargin = if (isDifferentSender) {
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
            } else {
                0
            }
        }

        // Formatting and setting display date header for this message
        if (DateUtils.isToday(message.date.time)) {
            // For today's messages, day resolution yields a relative label such as Today instead
            // of a date.
            getDateLabel().text = DateUtils.getRelativeTimeSpanString(
                message.date.time, Date().time, DateUtils.DAY_IN_MILLIS
            )
        } else {
            // Older messages use the default locale's short date format.
            getDateLabel().text = DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
        }
        getDateLabel().isVisible = shouldShowDate

        // Every view set in one branch is also set in the other, so a recycled holder never keeps
        // the previous message's visibility or colour.
        if (isCurrentUser) {
            getUserImageView().loadProfileImage(message.user, false, null)
            // INVISIBLE rather than GONE keeps the avatar's space, so bubbles in a run stay
            // aligned when only one of them shows the picture.
            getUserImageViewContainer().visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            getUserTimeLabel().text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            getUserTimeLabel().visibility = View.VISIBLE // Show timestamp for current user

            // The unused side's time label is GONE so it takes no room, while its avatar container
            // stays INVISIBLE.
            getOtherUserImageViewContainer().visibility = View.INVISIBLE
            getOtherUserTimeLabel().visibility = View.GONE

            getReplyCardView()?.setCardBackgroundColor(0xFF5959FD.toInt())
            (getMessageContainerWrapper().layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // Bias 1f pushes the bubble fully to one end of its horizontal constraints; the
                // other branch uses 0f, which puts the two senders on opposite sides.
                horizontalBias = 1f
            }
        } else {
            getUserImageViewContainer().visibility = View.INVISIBLE
            getUserTimeLabel().visibility = View.GONE

            getOtherUserTimeLabel().text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            getOtherUserTimeLabel().visibility = View.VISIBLE
            getOtherUserImageView().loadProfileImage(message.user, false, null)
            getOtherUserImageViewContainer().visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE

            getReplyCardView()?.setCardBackgroundColor(Color.WHITE)
            (getMessageContainerWrapper().layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = 0f
            }
        }
    }

    /**
     * Applies the icon, both text colours and the container background from the chosen set; it
     * sets no visibility, so the caller decides whether the reply shows.
     */
    protected fun applyBaseReplyStyles(isCurrentUser: Boolean) {
        val styles = getReplyStyleValues(isCurrentUser)

        getReplyIconImageView().setImageResource(styles.replyIconRes)
        getReplyIndicatorTextView().setTextColor(styles.indicatorColor)
        getReplyMainMessageTextView().setTextColor(styles.contentTextColor)
        getReplyMessageContainer().setBackgroundResource(styles.backgroundRes)
    }
}
