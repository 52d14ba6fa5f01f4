/*
 * Renders a chat row for a message that replies to an image, showing the replied image beside the
 * reply text and styling both by sender and by which feature sections are on. The image comes
 * straight from the caller's cacheURI map when the replied message id is present. Otherwise the
 * view is cleared and a coroutine in the holder's own main-thread scope resolves the local file,
 * stores its URI in the map and loads it. Each setup cancels the previous lookup through
 * replyImageJob before starting a new one, so on a reused holder a late result for an earlier
 * message does not paint over the current one. The listen, translate and romanize sections and the
 * reaction lift follow the same pattern as the correction row.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseFeatureMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageFeatureImageBinding

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

import java.io.File
import java.net.URI
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FeatureImageMessageViewHolder(
    internal val binding: ListItemChatMessageFeatureImageBinding,
    private val translateMessageCache: HashMap<String, String>,
    private val romanizeMessageCache: HashMap<String, String>,
    private val loadingMessageIds: MutableSet<String>,
    private val loadingTextViewMap: HashMap<String, TextView>
) : BaseFeatureMessageViewHolder(binding) {

    /**
     * The scope runs on Dispatchers.Main, so coroutines launched here can touch views and Glide
     * targets directly.
     */
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    // Pending lookup of the replied image for the message this holder currently shows.
    private var replyImageJob: Job? = null

    override fun getRootMessageContent(): ConstraintLayout = binding.rootMessageContent

    override fun getMessageContainerWrapper(): View = binding.messageContainerWrapper

    // Mappings
    override fun getDateLabel(): TextView = binding.dateLabel

    override fun getUserImageView(): ImageView = binding.userImageView
    override fun getUserImageViewContainer(): MaterialCardView =
        binding.userImageViewContainer

    override fun getUserTimeLabel(): TextView = binding.userTimeLabel
    override fun getOtherUserImageView(): ImageView = binding.otherUserImageView
    override fun getOtherUserImageViewContainer(): MaterialCardView =
        binding.otherUserImageViewContainer

    override fun getOtherUserTimeLabel(): TextView = binding.otherUserTimeLabel

    // Reply View
    override fun getReplyIconImageView(): ImageView = binding.imageReplyMessageSection.replyIconImageView

    override fun getReplyIndicatorTextView(): TextView = binding.imageReplyMessageSection.replyIndicatorTextView

    override fun getReplyMainMessageTextView(): TextView = binding.imageReplyMessageSection.replyMainMessageTextView

    override fun getReplyMessageContainer(): View = binding.imageReplyMessageSection
    override fun getReplyCardView(): CardView = binding.imageReplyContainer

    override fun setup(
        message: Message, isCurrentUser: Boolean, shouldShowDate: Boolean,
        shouldShowUserImage: Boolean, isFirstMessage: Boolean, isLastMessage: Boolean, isDifferentSender: Boolean,
        cacheURI: HashMap<String, URI>, isLock: Boolean, isListen: Boolean, isTranslate: Boolean,
        isRomanize: Boolean
    ) {

        // With any feature section on, the reply card is widened to at least the listen section's
        // minimum width, and 0 removes that floor again on rebind.
        fun setListenStyle(enabled: Boolean) {
            binding.imageReplyContainer.minimumWidth =
                if (enabled) itemView.context.resources.getDimensionPixelSize(R.dimen.listen_section_min_width)
                else 0
        }

        setupBaseLayout(
            message,
            isCurrentUser,
            shouldShowDate,
            shouldShowUserImage,
            isLastMessage,
            isDifferentSender
        )

        // setup must only be called for ReplyImage content; any other content type makes this cast
        // throw ClassCastException.
        val content = message.content as Message.Content.ReplyImage

        // Load the replied image from the cache, otherwise resolve its local file and cache it
        replyImageJob?.cancel()
        // The cache is keyed by the replied message's id, not this message's id, so every reply to
        // the same image reuses one resolved URI.
        if (cacheURI.containsKey(content.reply.messageId)) {
            Glide.with(itemView).load(File(cacheURI[content.reply.messageId]!!)).centerCrop()
                .into(binding.imageReplyImageView)
        } else {
            // Clearing first stops the previous message's image from showing in the reused view
            // while the lookup runs.
            Glide.with(itemView).clear(binding.imageReplyImageView)
            replyImageJob = scope.launch {
                // If the reply has no cached file, uriResult is null and the image view stays
                // cleared.
                val uriResult = content.reply.cachedFile?.localFileUri()
                uriResult?.success { uri ->
                    cacheURI[content.reply.messageId] = uri
                    // isActive turns false once a later setup cancels this job, and returning here
                    // stops a stale image from being loaded into the view.
                    if (!isActive) return@success
                    Glide.with(itemView).load(File(uri)).centerCrop()
                        .into(binding.imageReplyImageView)
                }
            }
        }

        // --- Reply Setup ---
        getReplyMainMessageTextView().text = content.content

        // Handle clicking on reply image view
        binding.imageReplyImageContainer.setOnClickListener {
            // The click reports the replied message's id, which lets a listener jump to the
            // original image message.
            onRepliedMessageClicked?.invoke(content.reply.messageId)
        }

        // Apply the base reply styles
        applyBaseReplyStyles(isCurrentUser)

        // Override reply styling based on Listen Feature State
        val forceListenStyle = isListen || isTranslate || isRomanize
        setListenStyle(forceListenStyle)

        // These are the same fills that the correction row uses when a feature section is on,
        // which keeps both reply kinds visually consistent.
        val replyBgColor = if (forceListenStyle) {
            if (isCurrentUser) Color.parseColor("#4949CF")
            else Color.parseColor("#EFEFF1")
        } else {
            Color.TRANSPARENT
        }

        // Apply styles using base class helper
        val styleValues = getReplyStyleValues(isCurrentUser)

        binding.imageReplyLabel.setTextColor(styleValues.indicatorColor)
        binding.imageReplyImageContainer.setBackgroundResource(styleValues.topBgDrawableRes)

        // Order matters here: the style drawable is set first and setBackgroundColor then replaces
        // it, so with a feature section on, the image container shows a flat fill instead of the
        // top drawable.
        if (forceListenStyle) {
            binding.imageReplyImageContainer.setBackgroundColor(replyBgColor)
            getReplyMessageContainer().setBackgroundColor(replyBgColor)
        }

        // --- Listen Feature Setup ---
        if (isListen) {
            binding.listenMessageSection.visibility = View.VISIBLE
            // The listen section reads the reply text, not anything from the replied image.
            binding.listenMessageSection.setText(content.content)
            binding.listenMessageSection.setIcon(isCurrentUser)
        } else {
            binding.listenMessageSection.visibility = View.GONE
        }

        // Handle Translate
        if (isTranslate) {
            // load gets this message's id, so translate results are cached per reply message,
            // while the image above is cached per replied message.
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

        bindReaction(message.reaction, binding.reactionView)

        // Lift the reaction above the visible feature sections once they are laid out
        if (forceListenStyle) {
            // Heights are read in post, after layout. For example, with translate at 90 px and
            // romanize at 60 px and listen hidden, the offset is 150 and translationY becomes
            // -150.
            binding.reactionView.post {
                var offset = 0
                if (binding.listenMessageSection.visibility == View.VISIBLE) offset += binding.listenMessageSection.height
                if (binding.translateMessageSection.visibility == View.VISIBLE) offset += binding.translateMessageSection.height
                if (binding.romanizeMessageSection.visibility == View.VISIBLE) offset += binding.romanizeMessageSection.height
                binding.reactionView.translationY = -offset.toFloat()
            }
        } else {
            // The lift is reset explicitly so a reused holder does not keep an offset from an
            // earlier message that had feature sections.
            binding.reactionView.translationY = 0f
        }
    }
}
