/*
 * Binds a plain text chat message into a row and handles its left or right placement. setup
 * adjusts the margins for the message's place in the thread, shows the text, and blurs locked
 * text. It formats the date label and picks the sender's side: avatar, time label, bubble colours
 * and horizontal alignment. Last, it binds the reaction. styleContextPopup changes only the bubble
 * and text colours, either to highlight the row while a context popup shows or to restore the
 * colours that setup applies.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseMessageViewHolder
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageTextBinding
import co.tortano.langmate.utils.extensions.loadProfileImage

import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.HashMap

class TextMessageViewHolder(private val binding: ListItemChatMessageTextBinding) :
    BaseMessageViewHolder(binding) {

    /**
     * Holds the side chosen by the last setup call; styleContextPopup takes its own flag rather
     * than reading this.
     */
    private var isCurrentUser: Boolean = false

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
        (binding.rootMessageContent.layoutParams as? RecyclerView.LayoutParams)?.apply {
            // Rows are recycled, so the margin is reset to zero explicitly; otherwise a row that
            // was once last would keep the extra space.
            bottomMargin =
                if (isLastMessage) MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin) else 0
        }

        (binding.messageContainerWrapper.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Extra top gap separates a change of sender; it is zeroed for the same recycling
            // reason.
            topMargin = if (isDifferentSender) MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin) else 0
        }

        // setup expects Text content, and any other Content subtype makes this cast throw
        // ClassCastException.
        val msgLabel = (message.content as Message.Content.Text).content

        binding.apply {
            contentTextLabel.apply {
                text = msgLabel
                // Mask filters are not drawn under hardware acceleration, so the label uses a
                // software layer. The blur radius scales with the text size: a 42px text size
                // gives a 14px radius.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // Locked messages are blurred, except the first one
                paint.maskFilter =
                    if (isFirstMessage || !isLock) null else BlurMaskFilter(
                        textSize / 3,
                        BlurMaskFilter.Blur.NORMAL
                    )
            }
        }

        binding.apply {
            // For today's messages the relative span with day resolution yields a label such as
            // "Today"; older messages get the locale's short numeric date.
            if (DateUtils.isToday(message.date.time)) dateLabel.text = DateUtils.getRelativeTimeSpanString(
                message.date.time,
                Date().time,
                DateUtils.DAY_IN_MILLIS)
            else dateLabel.apply {
                text = DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
            }

            // The text is filled even when hidden, so turning on shouldShowDate later needs no
            // other step.
            dateLabel.visibility = if (shouldShowDate) View.VISIBLE else View.GONE
        }

        this.isCurrentUser = isCurrentUser

        // Each branch sets every visibility and colour on both sides, so a recycled row never
        // keeps the other sender's layout.
        if (isCurrentUser) binding.apply {
            userImageView.loadProfileImage(message.user, false, null)
            userImageViewContainer.visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            userTimeLabel.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            userTimeLabel.visibility = View.VISIBLE
            otherUserImageViewContainer.visibility = View.INVISIBLE
            otherUserTimeLabel.visibility = View.GONE
            // The hex literal exceeds Int range and is a Long in Kotlin, so toInt gives the ARGB
            // colour int. styleContextPopup repeats this value for the unselected state, and the
            // two must match.
            contentContainer.setCardBackgroundColor(0xFF5959FD.toInt())
            contentTextLabel.setTextColor(Color.WHITE)
            (messageContainerWrapper.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = 1f
            }
        }
        else binding.apply {
            // The avatar container is INVISIBLE rather than GONE so its space stays reserved and
            // the bubbles line up. The unused time label collapses with GONE.
            userImageViewContainer.visibility = View.INVISIBLE
            userTimeLabel.visibility = View.GONE
            otherUserImageView.loadProfileImage(message.user, false, null)
            otherUserImageViewContainer.visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            otherUserTimeLabel.visibility = View.VISIBLE
            otherUserTimeLabel.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)

            contentContainer.setCardBackgroundColor(Color.WHITE)
            contentTextLabel.setTextColor(Color.BLACK)
            (messageContainerWrapper.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = 0f
            }
        }

        bindReaction(message.reaction, binding.reactionView)
    }

    /**
     * While showing, the bubble takes resource colours for the selected state. When hidden, it
     * gets back exactly the colours setup applies for that side.
     */
    fun styleContextPopup(isShowing: Boolean, isCurrentUser: Boolean) {
        val bgColor = if (isShowing) {
            ContextCompat.getColor(MainApplication.context,
                if (isCurrentUser) R.color.chat_bubble_selected_background_blue else R.color.chat_bubble_selected_background)
        }
        else {
            if (isCurrentUser) 0xFF5959FD.toInt() else Color.WHITE
        }
        val textColor = if (isShowing){
            // The current user's text stays white in both states; only the other user's text
            // changes colour.
            if (isCurrentUser) Color.WHITE else ContextCompat.getColor(MainApplication.context, R.color.chat_bubble_selected_text)
        }
        else {
            if (isCurrentUser) Color.WHITE else Color.BLACK
        }
        binding.apply {
            contentContainer.setCardBackgroundColor(bgColor)
            contentTextLabel.setTextColor(textColor)
        }
    }
}
