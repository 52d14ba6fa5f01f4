/*
 * Binds a text message that carries a translation section below the quoted original. The getters
 * hand this layout's views to BaseFeatureMessageViewHolder, and setupBaseLayout uses them for
 * margins, date, avatars and time labels. The reply getters point into the translation section, so
 * the base class's reply styling applies there. setup runs the base layout first, then fills the
 * original text and asks the translation section to load with the message id and the three
 * collections from the constructor. After that it applies side-dependent colours, the icon and the
 * reaction.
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
import co.tortano.langmate.databinding.ListItemChatMessageTranslateTextBinding

import com.google.android.material.card.MaterialCardView

import java.net.URI
import java.util.HashMap

/**
 * The three collections are only passed unchanged to translateMessageSection.load on each setup.
 * The holder shares whatever instances its creator supplies.
 */
class TranslateTextMessageViewHolder(private val binding: ListItemChatMessageTranslateTextBinding,
                                     private val messageCache: HashMap<String, String>,
                                     private val loadingMessageIds: MutableSet<String>,
                                     private val loadingTextViewMap: HashMap<String, TextView>) : BaseFeatureMessageViewHolder(binding) {
    override fun getRootMessageContent(): ConstraintLayout {
        return binding.rootMessageContent
    }

    override fun getMessageContainerWrapper(): View {
        return binding.messageContainerWrapper
    }

    override fun getDateLabel(): TextView {
        return binding.dateLabel
    }

    override fun getUserImageView(): ImageView {
        return binding.userImageView
    }

    override fun getUserImageViewContainer(): MaterialCardView {
        return binding.userImageViewContainer
    }

    override fun getUserTimeLabel(): TextView {
        return binding.userTimeLabel
    }

    override fun getOtherUserImageView(): ImageView {
        return binding.otherUserImageView
    }

    override fun getOtherUserImageViewContainer(): MaterialCardView {
        return binding.otherUserImageViewContainer
    }

    override fun getOtherUserTimeLabel(): TextView {
        return binding.otherUserTimeLabel
    }

    /**
     * The reply slots map onto the translation section: the icon, indicator, content text and
     * container come from translateMessageSection, and the card is translateContentContainer.
     */
    override fun getReplyIconImageView(): ImageView {
        return binding.translateMessageSection.translateIconImageView
    }

    override fun getReplyIndicatorTextView(): TextView {
        return binding.translateMessageSection.translateIndicatorTextView
    }

    override fun getReplyMainMessageTextView(): TextView {
        return binding.translateMessageSection.translateContentTextView
    }

    override fun getReplyMessageContainer(): View {
        return binding.translateMessageSection
    }

    override fun getReplyCardView(): CardView {
        return binding.translateContentContainer
    }

    override fun setup(
        message: Message, isCurrentUser: Boolean, shouldShowDate: Boolean, shouldShowUserImage: Boolean,
        isFirstMessage: Boolean, isLastMessage: Boolean, isDifferentSender: Boolean,
        cacheURI: HashMap<String, URI>,
        isLock: Boolean, isListen: Boolean, isTranslate: Boolean, isRomanize: Boolean
    ) {
        // This must run first because it sets the shared layout and side placement that the
        // styling below relies on.
        setupBaseLayout(message, isCurrentUser, shouldShowDate, shouldShowUserImage, isLastMessage, isDifferentSender)

        // As in the plain text holder, non-Text content makes this cast throw.
        val originalMsgLabel = (message.content as Message.Content.Text).content
        binding.quotedMessageTextView.text = originalMsgLabel

        // The message id is passed so the section can keep its work tied to this message while the
        // row is recycled for other messages.
        binding.translateMessageSection.load(
            originalMsgLabel,
            message.id,
            messageCache,
            loadingMessageIds,
            loadingTextViewMap
        )

        val styles = getReplyStyleValues(isCurrentUser)
        // On the current user's side the quoted text is always white, whatever the style's content
        // colour is.
        val textColor = if (isCurrentUser) Color.WHITE else styles.contentTextColor

        binding.quotedMessageTextView.setTextColor(textColor)
        binding.quotedMessageTextView.setBackgroundResource(styles.topBgDrawableRes)

        // This goes through the reply getter, so it colours translateIndicatorTextView.
        getReplyIndicatorTextView().setTextColor(styles.indicatorColor)

        binding.translateMessageSection.setIcon(isCurrentUser)

        // The reaction is bound last, as in the plain text holder.
        bindReaction(message.reaction, binding.reactionView)
    }
}
