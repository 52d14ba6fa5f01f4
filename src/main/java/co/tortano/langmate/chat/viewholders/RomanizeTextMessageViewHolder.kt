/*
 * Shows a text message together with its romanized form, reusing the reply layout of
 * BaseFeatureMessageViewHolder. The reply getters point the base at the views of the romanize
 * section. setup first lets the base apply the date, avatar and alignment, then puts the original
 * text in the quoted view and asks the romanize section to load the romanized text. The three
 * collections from the constructor are held outside the holder and passed to that section on every
 * bind, so their contents outlive any single bind.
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
import co.tortano.langmate.databinding.ListItemChatMessageRomanizeTextBinding
import com.google.android.material.card.MaterialCardView
import java.net.URI

/**
 * The holder never reads or changes these collections itself; it only passes them to
 * romanizeMessageSection.load.
 */
class RomanizeTextMessageViewHolder(
    private val binding: ListItemChatMessageRomanizeTextBinding,

    private val romanizeMessageCache: HashMap<String, String>,
    private val loadingMessageIds: MutableSet<String>,
    private val loadingTextViewMap: HashMap<String, TextView>
) :
    BaseFeatureMessageViewHolder(binding) {

    // Overrides for the centralized base
    override fun getRootMessageContent(): ConstraintLayout = binding.rootMessageContent

    // Feature-level container
    override fun getMessageContainerWrapper(): View = binding.messageContainerWrapper
    /**
     * These date and avatar views are handed to the base so setupBaseLayout can fill, show or hide
     * them for either sender.
     */
    override fun getDateLabel(): TextView = binding.dateLabel

    override fun getUserImageView(): ImageView = binding.userImageView
    override fun getUserImageViewContainer(): MaterialCardView = binding.userImageViewContainer
    override fun getUserTimeLabel(): TextView = binding.userTimeLabel

    override fun getOtherUserImageView(): ImageView = binding.otherUserImageView
    override fun getOtherUserImageViewContainer(): MaterialCardView = binding.otherUserImageViewContainer
    override fun getOtherUserTimeLabel(): TextView = binding.otherUserTimeLabel

    // The romanize section takes the place of the reply views
    override fun getReplyIconImageView(): ImageView = binding.romanizeMessageSection.romanizeIconImageView
    override fun getReplyIndicatorTextView(): TextView = binding.romanizeMessageSection.romanizeIndicatorTextView
    override fun getReplyMainMessageTextView(): TextView = binding.romanizeMessageSection.romanizeContentTextView
    override fun getReplyMessageContainer(): View = binding.romanizeMessageSection
    override fun getReplyCardView(): CardView = binding.romanizeContentContainer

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
        // 1. Base Bindings (Date, Avatar, Alignment)
        setupBaseLayout(
            message,
            isCurrentUser,
            shouldShowDate,
            shouldShowUserImage,
            isLastMessage,
            isDifferentSender
        )

        // 2. Text Content
        val content = (message.content as Message.Content.Text).content
        // The cast fails if the message content is not Text; the same string feeds both the quoted
        // view and the romanizer.
        binding.quotedMessageTextView.text = content

        // 3. Romanized text
        binding.romanizeMessageSection.load(
            content,
            message.id,
            romanizeMessageCache,
            loadingMessageIds,
            loadingTextViewMap
        )

        // 4. Styling
        val style = getReplyStyleValues(isCurrentUser)

        // The current user's quoted text is forced to white; other users take the content color
        // from the reply style values.
        val quotedTextColor = if (isCurrentUser) Color.WHITE else style.contentTextColor
        binding.quotedMessageTextView.setTextColor(quotedTextColor)
        binding.quotedMessageTextView.setBackgroundResource(style.topBgDrawableRes)
        // getReplyIndicatorTextView resolves to the romanize indicator, so the reply style's
        // indicator color lands on that label.
        getReplyIndicatorTextView().setTextColor(style.indicatorColor)
        // The icon is chosen by sender, in the same way as the colors above.
        binding.romanizeMessageSection.setIcon(isCurrentUser)

        // 5. Reactions
        bindReaction(
            message.reaction,
            binding.reactionView
        )
    }
}
