/*
 * Binds a chat item whose content is a reply that carries a location. It supplies this layout's
 * views through the getters the base holder calls, and wires a reply label that passes the replied
 * message id to onRepliedMessageClicked. setup runs in a fixed order: the base layout, then reply
 * styling, then the optional listen, translate and romanize sections, and finally the reaction
 * position. The translation and romanization caches, the loading id set and the text view map come
 * from the caller and go unchanged into each section's load, so all holders built with the same
 * collections share that state.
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
import co.tortano.langmate.databinding.ListItemChatMessageFeatureLocationBinding

import com.google.android.material.card.MaterialCardView

import java.net.URI

class FeatureLocationMessageViewHolder(
    private val binding: ListItemChatMessageFeatureLocationBinding,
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
     * The reply slots resolve into locationReplyMessageSection, so base reply styling acts on the
     * location reply views.
     */
    override fun getReplyIconImageView(): ImageView = binding.locationReplyMessageSection.replyIconImageView
    override fun getReplyIndicatorTextView(): TextView = binding.locationReplyMessageSection.replyIndicatorTextView
    override fun getReplyMainMessageTextView(): TextView = binding.locationReplyMessageSection.replyMainMessageTextView
    override fun getReplyMessageContainer(): View = binding.locationReplyMessageSection
    override fun getReplyCardView(): CardView = binding.locationReplyContainer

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

        // The cast throws ClassCastException for any other content type, so this holder must only
        // be bound to ReplyLocation messages.
        val location = message.content as Message.Content.ReplyLocation
        getReplyMainMessageTextView().text = location.content

        binding.locationReplyLabelContainer.setOnClickListener {
            onRepliedMessageClicked?.invoke(location.reply.messageId)
        }

        applyBaseReplyStyles(isCurrentUser)
        // The style values are read after applyBaseReplyStyles, so the label's text color and top
        // drawable use the same sender-dependent palette.
        val replyStyle = getReplyStyleValues(isCurrentUser)
        binding.locationReplyLabelTextView.setTextColor(replyStyle.indicatorColor)
        binding.locationReplyLabelContainer.setBackgroundResource(replyStyle.topBgDrawableRes)

        val isFeatured = isListen || isTranslate || isRomanize
        // minimumWidth is written on every bind, including 0 when no feature is on; otherwise a
        // recycled holder would keep the wider minimum from an earlier featured message.
        val minWidth = if (isFeatured) {
            itemView.context.resources.getDimensionPixelSize(R.dimen.listen_section_min_width)
        } else 0
        binding.locationReplyContainer.minimumWidth = minWidth

        if (isFeatured) {
            // These hex literals exceed Int range and are Long in Kotlin, so toInt yields the ARGB
            // int. Because this runs after setBackgroundResource, the flat color replaces the
            // label's style drawable.
            val featuredBackground = if (isCurrentUser) 0xFF4949CF.toInt() else 0xFFEFEFF1.toInt()
            binding.locationReplyLabelContainer.setBackgroundColor(featuredBackground)
            getReplyMessageContainer().setBackgroundColor(featuredBackground)
        }

        // Each feature sets its section both ways, so a reused holder never keeps a section left
        // visible by a previous message.
        if (isListen) {
            binding.listenMessageSection.visibility = View.VISIBLE
            binding.listenMessageSection.setText(location.content)
            binding.listenMessageSection.setIcon(isCurrentUser)
        } else {
            binding.listenMessageSection.visibility = View.GONE
        }

        if (isTranslate) {
            // Translate and romanize get separate caches but share one loading set and view map,
            // and both key their work on message.id.
            binding.translateMessageSection.load(location.content, message.id,translateMessageCache,loadingMessageIds,loadingTextViewMap)
            binding.translateMessageSection.visibility = View.VISIBLE
            binding.translateMessageSection.setIcon(isCurrentUser)
        } else {
            binding.translateMessageSection.visibility = View.GONE
        }

        if (isRomanize) {
            binding.romanizeMessageSection.load(location.content, message.id,romanizeMessageCache,loadingMessageIds,loadingTextViewMap)
            binding.romanizeMessageSection.visibility = View.VISIBLE
            binding.romanizeMessageSection.setIcon(isCurrentUser)
        } else {
            binding.romanizeMessageSection.visibility = View.GONE
        }

        bindReaction(message.reaction, binding.reactionView)

        if (isFeatured) {
            // Lift the reaction above the visible feature sections once they are measured
            binding.reactionView.post {
                // Only sections still VISIBLE count toward the offset. For example, listen at
                // 48px, translate GONE and romanize at 40px give an offset of 88 and a
                // translationY of -88.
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
            // translationY persists on a recycled view, so it is reset here. Otherwise a plain
            // message would inherit a stale lift from an earlier featured bind.
            binding.reactionView.translationY = 0f
        }
    }
}
