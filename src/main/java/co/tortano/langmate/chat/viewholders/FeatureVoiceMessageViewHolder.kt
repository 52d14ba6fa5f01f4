/*
 * Binds a chat row that shows a voice reply together with optional listen, translate and romanize
 * sections. The view getters hand the binding's views to BaseFeatureMessageViewHolder, which uses
 * them in setupBaseLayout and applyBaseReplyStyles. setup then styles the voice player from
 * getReplyStyleValues and shows or hides each feature section. Last, it shifts the reaction view
 * up by the height of the sections it shows. The translate and romanize caches, the loading id set
 * and the loading view map come in through the constructor and are passed unchanged to each
 * section's load call.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseFeatureMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageFeatureVoiceBinding
import com.google.android.material.card.MaterialCardView
import java.net.URI
import java.util.HashMap

/**
 * ViewHolder for displaying feature voice messages in the chat
 */
class FeatureVoiceMessageViewHolder(
    private val binding: ListItemChatMessageFeatureVoiceBinding,
    private val translateMessageCache: HashMap<String, String>,
    private val romanizeMessageCache: HashMap<String, String>,
    private val loadingMessageIds: MutableSet<String>,
    private val loadingTextViewMap: HashMap<String, TextView>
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

    /**
     * The reply views come from voiceReplyMessageSection, so the base class's reply styling
     * applies to this voice layout.
     */
    override fun getReplyIconImageView(): ImageView = binding.voiceReplyMessageSection.replyIconImageView
    
    override fun getReplyIndicatorTextView(): TextView = binding.voiceReplyMessageSection.replyIndicatorTextView
    
    override fun getReplyMainMessageTextView(): TextView = binding.voiceReplyMessageSection.replyMainMessageTextView
    
    override fun getReplyMessageContainer(): View = binding.voiceReplyMessageSection
        
    override fun getReplyCardView(): CardView = binding.voiceReplyContainer

    /**
     * Setup the feature voice message view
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

        // Setup the feature voice message
        val content = message.content as Message.Content.ReplyVoice
        
        // The cast above throws if the message content is not ReplyVoice. The same text is passed
        // to all three feature sections below.
        getReplyMainMessageTextView().text = content.content

        // The player click passes the replied message's id, not this message's id. Nothing happens
        // when onRepliedMessageClicked is null.
        binding.voicePlayerContainer.setOnClickListener {
            onRepliedMessageClicked?.invoke(content.reply.messageId)
        }

        // The base reply styles are applied first, and the lines below then override the player
        // and progress colours for this layout.
        applyBaseReplyStyles(isCurrentUser)
        val styleValues = getReplyStyleValues(isCurrentUser)

        // Use the values from the centralized styling system
        val playButtonIconResId = if (isCurrentUser)
            R.drawable.ic_voice_play_white
        else
            R.drawable.ic_voice_play_gray

        val textInfoColor = styleValues.contentTextColor
        // topAlpha is scaled to the 0–255 alpha range, so 0.5 gives 127 because toInt truncates
        // 127.5.
        val alphaAmount = (styleValues.topAlpha * 255).toInt()
        binding.voiceDurationTextView.setTextColor(ColorUtils.setAlphaComponent(textInfoColor, alphaAmount))
        binding.voicePlayIconImageView.setImageResource(playButtonIconResId)

        val progressBarBackgroundColor = if (isCurrentUser)
            // An alpha of 102 is 40% opacity (102/255) on white for the sender, or on a dark
            // grey-blue otherwise.
            Color.argb(102, 255, 255, 255)
        else 
            Color.argb(102, 50, 61, 79)
        binding.voiceProgressView.setBackgroundColor(progressBarBackgroundColor)
        // When any feature flag is set, this drawable is replaced by the solid colour set further
        // down, so the order of these two steps decides which background shows.
        binding.voicePlayerContainer.setBackgroundResource(styleValues.topBgDrawableRes)

        // Set minimum width if any features are enabled
        val minimumWidth = if (isListen || isTranslate || isRomanize)
            // The value is reset to 0 when no feature is on, so a recycled row does not keep the
            // wider minimum from an earlier bind.
            itemView.context.resources.getDimensionPixelSize(R.dimen.listen_section_min_width)
        else 0

        binding.voiceReplyContainer.minimumWidth = minimumWidth
        
        if (isListen || isTranslate || isRomanize) {
            
            val backgroundColor = if (isCurrentUser) {
                // The literal is ARGB with full alpha. It does not fit in an Int, so Kotlin types
                // it as a Long, and toInt keeps the same bits as a negative Int.
                0xFF4949CF.toInt()
            } else {
                0xFFEFEFF1.toInt()
            }
            
            binding.voicePlayerContainer.setBackgroundColor(backgroundColor)
            getReplyMessageContainer().setBackgroundColor(backgroundColor)
        }

        // Setup the listen, translate, and romanize sections if needed
        if (isListen) {
            // Each section is set to VISIBLE or GONE on every bind, because a reused holder could
            // otherwise keep a section from a previous message.
            binding.listenMessageSection.visibility = View.VISIBLE
            binding.listenMessageSection.setText(content.content)
            binding.listenMessageSection.setIcon(isCurrentUser)
        } else {
            binding.listenMessageSection.visibility = View.GONE
        }

        if (isTranslate) {
            // load gets the message id and the shared caches before the section is shown. The same
            // loading id set and view map are shared with the romanize section.
            binding.translateMessageSection.load(content.content, message.id, translateMessageCache, loadingMessageIds, loadingTextViewMap)
            binding.translateMessageSection.visibility = View.VISIBLE
            binding.translateMessageSection.setIcon(isCurrentUser)
        } else {
            binding.translateMessageSection.visibility = View.GONE
        }

        if (isRomanize) {
            binding.romanizeMessageSection.load(content.content, message.id, romanizeMessageCache, loadingMessageIds, loadingTextViewMap)
            binding.romanizeMessageSection.visibility = View.VISIBLE
            binding.romanizeMessageSection.setIcon(isCurrentUser)
        } else {
            binding.romanizeMessageSection.visibility = View.GONE
        }
        
        // Initialize reaction view with the message's current reaction
        bindReaction(message.reaction, binding.reactionView)

        // Move reaction icon up when any enhancement section is visible
        if (isListen || isTranslate || isRomanize) {
            // The heights are read inside post, after the pending layout pass has run. Before
            // that, newly shown sections can still report a height of 0.
            binding.reactionView.post {
                // Calculate total offset based on which sections are visible
                var offset = 0
                
                if (binding.listenMessageSection.visibility == View.VISIBLE) {
                    offset += binding.listenMessageSection.height
                }
                
                if (binding.translateMessageSection.visibility == View.VISIBLE) {
                    offset += binding.translateMessageSection.height
                }
                
                if (binding.romanizeMessageSection.visibility == View.VISIBLE) {
                    offset += binding.romanizeMessageSection.height
                }
                
                // The offset is the sum of the visible section heights. For example, listen at 48
                // px plus translate at 60 px gives a translationY of -108.
                binding.reactionView.translationY = -offset.toFloat()
            }
        } else {
            // The offset is cleared so a recycled row does not keep an earlier upward shift.
            binding.reactionView.translationY = 0f
        }
    }
}
