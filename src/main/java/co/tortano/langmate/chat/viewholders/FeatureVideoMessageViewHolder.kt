/*
 * Binds a chat row whose message content is a reply to a video. The overridden getters give the
 * base class this layout's views for its shared layout and reply-style code. setup then fills in
 * the reply thumbnail, text and colors, shows or hides the listen, translate and romanize
 * sections, and shifts the reaction above them. Thumbnail file URIs go through the caller's
 * cacheURI map, and a miss is resolved in a coroutine on the main dispatcher. The translation and
 * romanization caches, loading ids and text-view map come from the creator and are passed to the
 * sections, so rows built with the same maps share them.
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
import co.tortano.langmate.databinding.ListItemChatMessageFeatureVideoBinding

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

/**
 * All four maps are held by reference and passed straight to the feature sections, so their
 * contents outlive this holder.
 */
class FeatureVideoMessageViewHolder(
    val binding: ListItemChatMessageFeatureVideoBinding,
    private val translateMessageCache: HashMap<String, String>,
    private val romanizeMessageCache: HashMap<String, String>,
    private val loadingMessageIds: MutableSet<String>,
    private val loadingTextViewMap: HashMap<String, TextView>
) :
    BaseFeatureMessageViewHolder(binding) {

        /**
         * Each getter hands one view from this binding to BaseFeatureMessageViewHolder, so its
         * shared methods act on this layout.
         */
        override fun getRootMessageContent(): ConstraintLayout= binding.rootMessageContent

        override fun getMessageContainerWrapper(): View = binding.messageContainerWrapper

        override fun getDateLabel(): TextView = binding.dateLabel

        override fun getUserImageView(): ImageView = binding.userImageView

        override fun getUserImageViewContainer(): MaterialCardView = binding.userImageViewContainer

        override fun getUserTimeLabel(): TextView = binding.userTimeLabel

        override fun getOtherUserImageView(): ImageView = binding.otherUserImageView

        override fun getOtherUserImageViewContainer(): MaterialCardView = binding.otherUserImageViewContainer

        override fun getOtherUserTimeLabel(): TextView = binding.otherUserTimeLabel

        override fun getReplyIconImageView(): ImageView = binding.videoReplyMessageSection.replyIconImageView

        override fun getReplyIndicatorTextView(): TextView = binding.videoReplyMessageSection.replyIndicatorTextView

        override fun getReplyMainMessageTextView(): TextView = binding.videoReplyMessageSection.replyMainMessageTextView

        override fun getReplyMessageContainer(): View = binding.videoReplyMessageSection

        override fun getReplyCardView(): CardView = binding.videoReplyContainer

    /**
     * The main dispatcher lets the launched block set the image view directly, and one Job parents
     * every launch from this holder.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Held so the next setup call can cancel a lookup that is still running before binding
     * different content.
     */
    private var replyThumbnailJob: Job? = null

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

        // 1. Setup Base Layout
        setupBaseLayout(message, isCurrentUser, shouldShowDate, shouldShowUserImage, isLastMessage, isDifferentSender)

        // 2. Get Video-specific content
        val videoContent = (message.content as Message.Content.ReplyVideo)

        // 3. Video Reply Section
        replyThumbnailJob?.cancel()
        // On a cache hit, keyed by the replied message's id, the thumbnail loads at once with no
        // coroutine.
        if (cacheURI.containsKey(videoContent.reply.messageId)) {
            Glide.with(itemView)
                .asBitmap()
                .load(File(cacheURI[videoContent.reply.messageId]))
                .centerCrop()
                .into(binding.videoReplyImageView)
        } else {
            // Clearing first keeps a reused row from showing the previous message's thumbnail
            // while the lookup runs.
            Glide.with(itemView).clear(binding.videoReplyImageView)
            replyThumbnailJob = scope.launch {
                // With no cached file the block ends and the image view stays empty.
                val uriResult = videoContent.reply.cachedFile?.localFileUri() ?: return@launch
                uriResult.success {
                    // The URI is cached before the cancellation check, so even a superseded lookup
                    // lets a later bind take the fast path.
                    cacheURI[videoContent.reply.messageId] = it
                    // If a rebind cancelled this job, the view now belongs to other content and
                    // must not receive this image.
                    if (!isActive) return@success
                    Glide.with(itemView)
                        .asBitmap()
                        .load(File(it))
                        .centerCrop()
                        .into(binding.videoReplyImageView)
                }
            }
        }
        getReplyMainMessageTextView().text = videoContent.content
        // The click reports the replied message's id, not this message's id.
        binding.videoReplyImageContainer.setOnClickListener {
            onRepliedMessageClicked?.invoke(videoContent.reply.messageId)
        }

        // 4. Apply Themed Reply Styles
        applyBaseReplyStyles(isCurrentUser)
        // Any visible feature section widens the reply card to a minimum width, and the 0 branch
        // resets a width left by an earlier bind.
        val hasFeatures = isListen || isTranslate || isRomanize
        val minWidth = if (hasFeatures) {
            itemView.context.resources.getDimensionPixelSize(R.dimen.listen_section_min_width)
        } else {
            0
        }
        binding.videoReplyContainer.minimumWidth = minWidth

        val replyStyle = getReplyStyleValues(isCurrentUser)
        binding.videoReplyLabel.setTextColor(replyStyle.indicatorColor)
        binding.videoReplyImageContainer.setBackgroundResource(replyStyle.topBgDrawableRes)
        if (hasFeatures) {
            // When features show, this solid color replaces the drawable background just set on
            // the image container and also covers the reply section.
            val bg = if (isCurrentUser) 0xFF4949CF.toInt() else 0xFFEFEFF1.toInt()
            binding.videoReplyImageContainer.setBackgroundColor(bg)
            getReplyMessageContainer().setBackgroundColor(bg)
        }

        // --------------------- Listen Section ---------------------
        if (isListen) {
            // Each section is set to VISIBLE or GONE on both branches because the holder is reused
            // for other messages.
            binding.listenMessageSection.visibility = View.VISIBLE
            binding.listenMessageSection.setText(videoContent.content)
            binding.listenMessageSection.setIcon(isCurrentUser)
        } else {
            binding.listenMessageSection.visibility = View.GONE
        }

        // --------------------- Translate Section ---------------------
        if (isTranslate) {
            // message.id keys the shared caches and loading set, while the text is the reply's own
            // content.
            binding.translateMessageSection.load(
                videoContent.content,
                message.id,
                translateMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            binding.translateMessageSection.visibility = View.VISIBLE
            binding.translateMessageSection.setIcon(isCurrentUser)
        } else {
            binding.translateMessageSection.visibility = View.GONE
        }

        // --------------------- Romanize Section ---------------------
        if (isRomanize) {
            binding.romanizeMessageSection.load(
                videoContent.content,
                message.id,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            binding.romanizeMessageSection.visibility = View.VISIBLE
            binding.romanizeMessageSection.setIcon(isCurrentUser)
        } else {
            binding.romanizeMessageSection.visibility = View.GONE
        }

        // --------------------- Reaction ---------------------
        bindReaction(message.reaction, binding.reactionView)

        // --------------------- Move Reaction Up above visible feature sections ---------------------
        if (hasFeatures) {
            // Posting waits until layout has measured the sections. With listen at 40 px and
            // translate at 60 px visible, translationY becomes -100.
            binding.reactionView.post {
                var totalHeight = 0
                if (binding.listenMessageSection.visibility == View.VISIBLE) {
                    totalHeight += binding.listenMessageSection.height
                }
                if (binding.translateMessageSection.visibility == View.VISIBLE) {
                    totalHeight += binding.translateMessageSection.height
                }
                if (binding.romanizeMessageSection.visibility == View.VISIBLE) {
                    totalHeight += binding.romanizeMessageSection.height
                }
                binding.reactionView.translationY = -totalHeight.toFloat()
            }
        } else {
            // Resets any offset left from an earlier bind that had features.
            binding.reactionView.translationY = 0f
        }
    }
}
