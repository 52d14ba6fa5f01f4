/*
 * Renders a chat row for a message whose content is a correction, drawing the original and
 * corrected text into two views and styling the correction section by sender. The shared row
 * layout comes from the base holder, and the listen, translate and romanize sections are each
 * shown or hidden from their own flag. The translate and romanize caches, the loading id set and
 * the loading view map are handed in by the constructor and passed on to each section's load call,
 * so every holder built with the same objects shares them. Once the sections are laid out, the
 * reaction view is lifted by their combined height.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import co.tortano.langmate.chat.BaseFeatureMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageCorrectTextBinding

import com.google.android.material.card.MaterialCardView

import java.net.URI
import java.util.HashMap

/**
 * The two caches are kept apart because translate and romanize results for one message id are
 * stored under the same key in different maps.
 */
class CorrectTextMessageViewHolder(
    private val binding: ListItemChatMessageCorrectTextBinding,
    private val translateMessageCache: HashMap<String, String>,
    private val romanizeMessageCache: HashMap<String, String>,
    private val loadingMessageIds: MutableSet<String>,
    private val loadingTextViewMap: HashMap<String, TextView>
) : BaseFeatureMessageViewHolder(binding) {

    var onCorrectCompleted: (() -> Unit)? = null

    override fun getRootMessageContent(): ConstraintLayout = binding.rootMessageContent

    override fun getMessageContainerWrapper(): View = binding.messageContainerWrapper

    override fun getDateLabel(): TextView = binding.dateLabel
    override fun getUserImageView(): ImageView = binding.userImageView
    override fun getUserImageViewContainer(): MaterialCardView = binding.userImageViewContainer
    override fun getUserTimeLabel(): TextView = binding.userTimeLabel
    override fun getOtherUserImageView(): ImageView = binding.otherUserImageView
    override fun getOtherUserImageViewContainer(): MaterialCardView =
        binding.otherUserImageViewContainer

    override fun getOtherUserTimeLabel(): TextView = binding.otherUserTimeLabel

    // Reply View - Mapping specific UI elements
    override fun getReplyIconImageView(): ImageView = binding.correctMessageSection.correctIconImageView

    override fun getReplyIndicatorTextView(): TextView = binding.correctMessageSection.correctIndicatorTextView

    override fun getReplyMainMessageTextView(): TextView = binding.correctMessageSection.correctContentTextView

    override fun getReplyMessageContainer(): View = binding.correctMessageSection
    override fun getReplyCardView(): CardView = binding.correctContentContainer

    override fun setup(
        message: Message, isCurrentUser: Boolean, shouldShowDate: Boolean,
        shouldShowUserImage: Boolean, isFirstMessage: Boolean, isLastMessage: Boolean, isDifferentSender: Boolean,
        cacheURI: HashMap<String, URI>, isLock: Boolean,
        isListen: Boolean, isTranslate: Boolean, isRomanize: Boolean,
    ) {
        setupBaseLayout(
            message,
            isCurrentUser,
            shouldShowDate,
            shouldShowUserImage,
            isLastMessage,
            isDifferentSender
        )
        // setup must only be called for CorrectionText content; any other content type makes this
        // cast throw ClassCastException.
        val content = message.content as Message.Content.CorrectionText
        binding.quotedMessageTextView.setDiffText(content.correction.originalText, content.correction.correctedText, isCurrentUser)
        binding.correctMessageSection.setDiffText(content.correction.originalText, content.correction.correctedText, isCurrentUser)

        // Prepare styles for reply section using base class helper
        val styleValues = getReplyStyleValues(isCurrentUser)

        // Only the current user's quoted text gets fixed white, while the other side takes its
        // colour from the shared reply style values.
        binding.quotedMessageTextView.setTextColor(if (isCurrentUser) Color.WHITE else styleValues.contentTextColor)
        binding.quotedMessageTextView.setBackgroundResource(styleValues.topBgDrawableRes)

        // Apply dynamic Correct indicator color
        getReplyIndicatorTextView().setTextColor(styleValues.indicatorColor)

        // Fill the container background only when a feature section is shown below it
        if (isListen || isTranslate || isRomanize) {
            getReplyMessageContainer().setBackgroundColor(
                if (isCurrentUser) {
                    Color.parseColor("#4949CF")
                } else {
                    Color.parseColor("#EFEFF1")
                }
            )
        } else {
            // Both branches set a background, so a fill left over from an earlier bind does not
            // linger when this holder is reused for a message without feature sections.
            getReplyMessageContainer().setBackgroundColor(Color.TRANSPARENT)
        }
        binding.correctMessageSection.setIcon(isCurrentUser, message.user.name)

        // Handle Listen
        if (isListen) {
            binding.listenMessageSection.visibility = View.VISIBLE
            // The listen section reads content.content, not the original or corrected text shown
            // above it.
            binding.listenMessageSection.setText(content.content)
            binding.listenMessageSection.setIcon(isCurrentUser)
        } else {
            binding.listenMessageSection.visibility = View.GONE
        }

        // Handle Translate
        if (isTranslate) {
            // load runs before the section is made visible, and the message id is passed so the
            // section can use the caches and loading structures it was given.
            binding.translateMessageSection.load(
                text = content.content,
                messageId = message.id,
                cache = translateMessageCache,
                loadingSet = loadingMessageIds,
                loadingMap = loadingTextViewMap
            )
            binding.translateMessageSection.visibility = View.VISIBLE
            binding.translateMessageSection.setIcon(isCurrentUser)
        } else {
            binding.translateMessageSection.visibility = View.GONE
        }

        // Handle Romanize
        if (isRomanize) {
            binding.romanizeMessageSection.load(
                text = content.content,
                messageId = message.id,
                cache = romanizeMessageCache,
                loadingSet = loadingMessageIds,
                loadingMap = loadingTextViewMap
            )
            binding.romanizeMessageSection.visibility = View.VISIBLE
            binding.romanizeMessageSection.setIcon(isCurrentUser)
        } else {
            binding.romanizeMessageSection.visibility = View.GONE
        }

        // The reaction is bound before it is positioned, so the offset below applies to the
        // reaction for this message.
        bindReaction(message.reaction, binding.reactionView)

        // Handle dynamic positioning of Reaction (after hooking up above sections)
        if (isListen || isTranslate || isRomanize) {
            // post defers the measurement until after layout, because section heights read during
            // binding would not yet reflect this message's content. For example, with listen at
            // 120 px, translate at 80 px and romanize hidden, the offset is 200 and translationY
            // becomes -200.
            binding.reactionView.post {
                var offset = 0
                if (binding.listenMessageSection.visibility == View.VISIBLE) offset += binding.listenMessageSection.height
                if (binding.translateMessageSection.visibility == View.VISIBLE) offset += binding.translateMessageSection.height
                if (binding.romanizeMessageSection.visibility == View.VISIBLE) offset += binding.romanizeMessageSection.height
                binding.reactionView.translationY = -offset.toFloat()
            }
        } else {
            // The lift is reset explicitly so a lift from an earlier bind does not carry over to a
            // row without feature sections.
            binding.reactionView.translationY = 0f
        }
    }
}
