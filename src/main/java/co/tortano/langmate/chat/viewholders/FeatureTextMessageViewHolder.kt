/*
 * Binds a chat item whose content is a text reply. It shows the quoted snippet above the new text
 * and wires that quote to report the replied message id through onRepliedMessageClicked. The
 * getters hand this layout's views to the base holder, and setup uses them in order: base layout,
 * quote text, reply styling, then the optional listen, translate and romanize sections, then the
 * reaction position. The translation and romanization caches, the loading id set and the text view
 * map are supplied by the caller and passed straight to each section's load, so holders created
 * with the same collections share loading and cached results.
 */
package co.tortano.langmate.chat.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseFeatureMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageFeatureTextBinding

import com.google.android.material.card.MaterialCardView

import java.net.URI

class FeatureTextMessageViewHolder(
    private val binding: ListItemChatMessageFeatureTextBinding,
    private val translateMessageCache: HashMap<String, String>,
    private val romanizeMessageCache: HashMap<String, String>,
    private val loadingMessageIds: MutableSet<String>,
    private val loadingTextViewMap: HashMap<String, TextView>
) : BaseFeatureMessageViewHolder(binding) {

    override fun getRootMessageContent(): ConstraintLayout = binding.rootMessageContent
    override fun getMessageContainerWrapper(): View = binding.messageContainerWrapper
    override fun getDateLabel(): TextView = binding.dateLabel
    override fun getUserImageView(): ImageView = binding.userImageView
    override fun getUserImageViewContainer(): MaterialCardView = binding.userImageViewContainer
    override fun getUserTimeLabel(): TextView = binding.userTimeLabel
    override fun getOtherUserImageView(): ImageView = binding.otherUserImageView
    override fun getOtherUserImageViewContainer(): MaterialCardView = binding.otherUserImageViewContainer
    override fun getOtherUserTimeLabel(): TextView = binding.otherUserTimeLabel
    /**
     * The reply slots resolve into replyMessageSection and replyContentContainer, so base reply
     * styling lands on these views.
     */
    override fun getReplyIconImageView(): ImageView = binding.replyMessageSection.replyIconImageView
    override fun getReplyIndicatorTextView(): TextView = binding.replyMessageSection.replyIndicatorTextView
    override fun getReplyMainMessageTextView(): TextView = binding.replyMessageSection.replyMainMessageTextView
    override fun getReplyMessageContainer(): View = binding.replyMessageSection
    override fun getReplyCardView(): CardView = binding.replyContentContainer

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
        setupBaseLayout(message, isCurrentUser, shouldShowDate, shouldShowUserImage, isLastMessage, isDifferentSender)

        // The cast throws ClassCastException unless the content is ReplyText, so this holder must
        // only receive text replies.
        val textMessage = message.content as Message.Content.ReplyText
        val correction = textMessage.reply.correction
        // A null correction and a correction without originalText both fall to the plain snippet
        // branch. Only a present originalText takes the diff path, which receives it together with
        // the snippet.
        val diffText = correction?.originalText
        if (diffText != null) {
            binding.quotedMessageTextView.setDiffText(diffText, textMessage.reply.snippet, isCurrentUser)
        } else {
            binding.quotedMessageTextView.text = textMessage.reply.snippet
        }

        getReplyMainMessageTextView().text = textMessage.content

        binding.quotedMessageTextView.setOnClickListener {
            onRepliedMessageClicked?.invoke(textMessage.reply.messageId)
        }

        applyBaseReplyStyles(isCurrentUser)
        val replyStyle = getReplyStyleValues(isCurrentUser)
        // The quote text is fixed to the hex white value for the current user and follows the
        // style palette otherwise. Its alpha is scaled to 0–255 and truncated, so a topAlpha of
        // 0.6 gives 153.
        val topTextColor = if (isCurrentUser) 0xFFFFFFFF.toInt() else replyStyle.contentTextColor
        binding.quotedMessageTextView.setTextColorWithAlpha(topTextColor, (replyStyle.topAlpha * 255).toInt())
        binding.quotedMessageTextView.setBackgroundResource(replyStyle.topBgDrawableRes)

        val isFeatured = isListen || isTranslate || isRomanize
        // minimumWidth is written on every bind, including 0 when no feature is on, so a recycled
        // holder does not keep the wider width from a featured message.
        val minWidth = if (isFeatured) {
            itemView.context.resources.getDimensionPixelSize(R.dimen.listen_section_min_width)
        } else 0
        binding.replyContentContainer.minimumWidth = minWidth

        if (isFeatured) {
            // Both hex literals exceed Int range and are Long in Kotlin, hence toInt. Because this
            // runs after setBackgroundResource on the quote, the flat color replaces that style
            // drawable whenever a feature is on.
            val featuredBackground = if (isCurrentUser) 0xFF4949CF.toInt() else 0xFFEFEFF1.toInt()
            binding.quotedMessageTextView.setBackgroundColor(featuredBackground)
            getReplyMessageContainer().setBackgroundColor(featuredBackground)
        }

        // Every section is shown or hidden explicitly on each bind, because a reused holder would
        // otherwise keep a section left visible by a prior message.
        if (isListen) {
            binding.listenMessageSection.visibility = View.VISIBLE
            binding.listenMessageSection.setText(textMessage.content)
            binding.listenMessageSection.setIcon(isCurrentUser)
        } else {
            binding.listenMessageSection.visibility = View.GONE
        }

        if (isTranslate) {
            // The translate and romanize sections use different caches but the same loading set
            // and view map, and both are keyed by message.id.
            binding.translateMessageSection.load(textMessage.content, message.id,translateMessageCache,loadingMessageIds,loadingTextViewMap)
            binding.translateMessageSection.visibility = View.VISIBLE
            binding.translateMessageSection.setIcon(isCurrentUser)
        } else {
            binding.translateMessageSection.visibility = View.GONE
        }

        if (isRomanize) {
            binding.romanizeMessageSection.load(textMessage.content, message.id,romanizeMessageCache,loadingMessageIds,loadingTextViewMap)
            binding.romanizeMessageSection.visibility = View.VISIBLE
            binding.romanizeMessageSection.setIcon(isCurrentUser)
        } else {
            binding.romanizeMessageSection.visibility = View.GONE
        }

        bindReaction(message.reaction, binding.reactionView)

        if (isFeatured) {
            // Lift the reaction above the visible feature sections once they are measured
            binding.reactionView.post {
                // Hidden sections add nothing to the offset. For example, listen at 48px and
                // translate at 56px with romanize GONE give an offset of 104 and a translationY of
                // -104.
                var offset = 0
                if (binding.listenMessageSection.visibility == View.VISIBLE)
                    offset += binding.listenMessageSection.height
                if (binding.translateMessageSection.visibility == View.VISIBLE)
                    offset += binding.translateMessageSection.height
                if (binding.romanizeMessageSection.visibility == View.VISIBLE)
                    offset += binding.romanizeMessageSection.height
                binding.reactionView.translationY = -offset.toFloat()
            }
        } else {
            // A recycled view keeps its translationY, so the reset stops a plain message from
            // showing the reaction lifted by an earlier featured bind.
            binding.reactionView.translationY = 0f
        }
    }
}
