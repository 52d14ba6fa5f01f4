package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.chat.BaseFeatureMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageListenTextBinding
import com.google.android.material.card.MaterialCardView
import java.net.URI
import java.util.HashMap

/**
 * ViewHolder for displaying listen text messages in the chat
 */
class ListenTextMessageViewHolder(
    private val binding: ListItemChatMessageListenTextBinding,
    private val listenMessageCache: HashMap<String, String>
) : BaseFeatureMessageViewHolder(binding) {

    // Implement abstract properties to access views
    override fun getRootMessageContent(): ConstraintLayout = binding.rootMessageContent
        
    override fun getMessageContainerWrapper(): View = binding.messageContainerWrapper

    override fun getDateLabel(): TextView = binding.dateLabel
        
    override fun getUserImageView(): ImageView = binding.userImageView
        
    override fun getUserImageViewContainer(): MaterialCardView = binding.userImageViewContainer
        
    override fun getUserTimeLabel(): TextView = binding.userTimeLabel
        
    override fun getOtherUserImageView(): ImageView = binding.otherUserImageView
        
    override fun getOtherUserImageViewContainer(): MaterialCardView = binding.otherUserImageViewContainer
        
    override fun getOtherUserTimeLabel(): TextView = binding.otherUserTimeLabel

    override fun getReplyIconImageView(): ImageView = binding.listenMessageSection.listenIconImageView
        
    override fun getReplyIndicatorTextView(): TextView = binding.listenMessageSection.listenIndicatorTextView
        
    /**
     * Here the base class's main-message view is the listen section's audio time label.
     */
    override fun getReplyMainMessageTextView(): TextView = binding.listenMessageSection.listenAudioTimeLabel
        
    override fun getReplyMessageContainer(): View = binding.listenMessageSection
        
    override fun getReplyCardView(): CardView = binding.listenContentContainer

    /**
     * Setup the listen text message view
     */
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

        // Set up the base layout
        setupBaseLayout(message, isCurrentUser, shouldShowDate, shouldShowUserImage, isLastMessage, isDifferentSender)

        // Setup the listen text message
        val content = message.content as Message.Content.Text
        // The cast above throws ClassCastException unless the content is Text.
        val messageContent = content.content

        binding.quotedMessageTextView.text = messageContent

        // Use cached duration if available
        val cachedDuration = listenMessageCache[message.id]?.toIntOrNull()
        if (cachedDuration != null && cachedDuration > 0) {
            // If we have a cached duration, use it immediately
            binding.listenMessageSection.setTextWithCachedDuration(messageContent, cachedDuration)
        } else {
            // No cached duration, set up listener to cache it when ready
            binding.listenMessageSection.onDurationPrepared = { duration ->
                // Cache the duration for future use
                listenMessageCache[message.id] = duration.toString()
            }
            
            // Set the text
            binding.listenMessageSection.setText(messageContent)
        }

        // Apply text color and indicator from centralized system
        val styleValues = getReplyStyleValues(isCurrentUser)
        // For the current user the style's content color is ignored and white is forced.
        val textColorOfRepliedMessage = if (isCurrentUser) Color.WHITE else styleValues.contentTextColor
        val backgroundOfRepliedMessageTextView = styleValues.topBgDrawableRes
        
        binding.quotedMessageTextView.setTextColor(textColorOfRepliedMessage)
        binding.quotedMessageTextView.setBackgroundResource(backgroundOfRepliedMessageTextView)
        
        // Apply indicator from centralized system
        getReplyIndicatorTextView().setTextColor(styleValues.indicatorColor)

        binding.listenMessageSection.setIcon(isCurrentUser)
        
        // Initialize reaction view with the message's current reaction
        bindReaction(message.reaction, binding.reactionView)
    }
    
    /**
     * Clean up the listen section
     */
    fun cleanup() {
        // Not called from setup. The owner of this holder must call it.
        binding.listenMessageSection.cleanup()
    }
}
