/*
 * Shows a chat's messages in a RecyclerView, picking one of fifteen row layouts per message and
 * routing row clicks and context-menu actions to callbacks the host sets. Rows come from a private
 * messageList, not ListAdapter's own submitted list, so updateMessages must be followed by a
 * notify call before rows change. Four maps and a set, keyed by message id, are created here and
 * handed by reference to the holders that need them. A text message's id in the listen, translate
 * or romanize map picks its row type, and picking one mode removes the id from the other two. The
 * lock flag blocks clicks and menus, and clearing it rebinds every row.
 */
package co.tortano.langmate.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import co.tortano.langmate.chat.viewholders.AudioMessageViewHolder
import co.tortano.langmate.chat.viewholders.CorrectTextMessageViewHolder
import co.tortano.langmate.chat.viewholders.FeatureImageMessageViewHolder
import co.tortano.langmate.chat.viewholders.FeatureLocationMessageViewHolder
import co.tortano.langmate.chat.viewholders.FeatureTextMessageViewHolder
import co.tortano.langmate.chat.viewholders.FeatureVideoMessageViewHolder
import co.tortano.langmate.chat.viewholders.FeatureVoiceMessageViewHolder
import co.tortano.langmate.chat.viewholders.ListenTextMessageViewHolder
import co.tortano.langmate.chat.viewholders.LocationMessageViewHolder
import co.tortano.langmate.chat.viewholders.NoticeMessageViewHolder
import co.tortano.langmate.chat.viewholders.PhotoMessageViewHolder
import co.tortano.langmate.chat.viewholders.RomanizeTextMessageViewHolder
import co.tortano.langmate.chat.viewholders.TextMessageViewHolder
import co.tortano.langmate.chat.viewholders.TranslateTextMessageViewHolder
import co.tortano.langmate.chat.viewholders.VideoMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ListItemChatMessageAudioBinding
import co.tortano.langmate.databinding.ListItemChatMessageCorrectTextBinding
import co.tortano.langmate.databinding.ListItemChatMessageFeatureImageBinding
import co.tortano.langmate.databinding.ListItemChatMessageFeatureLocationBinding
import co.tortano.langmate.databinding.ListItemChatMessageFeatureTextBinding
import co.tortano.langmate.databinding.ListItemChatMessageFeatureVideoBinding
import co.tortano.langmate.databinding.ListItemChatMessageFeatureVoiceBinding
import co.tortano.langmate.databinding.ListItemChatMessageListenTextBinding
import co.tortano.langmate.databinding.ListItemChatMessageLocationBinding
import co.tortano.langmate.databinding.ListItemChatMessageNoticeBinding
import co.tortano.langmate.databinding.ListItemChatMessagePhotoBinding
import co.tortano.langmate.databinding.ListItemChatMessageRomanizeTextBinding
import co.tortano.langmate.databinding.ListItemChatMessageTextBinding
import co.tortano.langmate.databinding.ListItemChatMessageTranslateTextBinding
import co.tortano.langmate.databinding.ListItemChatMessageVideoBinding
import java.net.URI

/**
 * Diffing via MessageDiffCallback applies only to lists submitted to ListAdapter; item count, view
 * types and binding all read messageList.
 */
class MessagesListAdapter :
    ListAdapter<MessageViewModel, BaseMessageViewHolder>(MessageDiffCallback()) {

    /**
     * Compared with each message's user by equality; while null, only messages whose user is also
     * null count as the current user's.
     */
    var currentUser: User? = null

    var messageSelected: ((Message) -> Unit)? = null

    /**
     * Set just before a single-row notify; nothing in this class clears it, so whoever reads it
     * must reset it.
     */
    var suppressScrollOnChange = false

    /**
     * Unlocking rebinds every row so each holder gets isLock = false; locking does not rebind, but
     * the click listeners read the flag at click time, so they are blocked at once.
     */
    var isLock: Boolean = false
        set(value) {
            field = value
            if (!value) {
                notifyDataSetChanged()
            }
        }

    /**
     * Host callbacks; any left null makes the matching action do nothing.
     */
    var onReplyMessage: ((Message, Map<String, URI>) -> Unit)? = null
    var onRepliedMessageClicked: ((messageId: String) -> Unit)? = null
    var onCopyMessage: ((Message, Map<String, URI>) -> Unit)? = null
    var onListenMessage: ((Message) -> Unit)? = null
    var onCorrectMessage: ((Message) -> Unit)? = null
    var onReportMessage: ((Message) -> Unit)? = null
    var onReactMessage: ((Message, String) -> Unit)? = null
    var onEmojiPickerMessage: ((Message) -> Unit)? = null
    var onCorrectCompleted: (() -> Unit)? = null

    /**
     * Kept so that opening a new menu closes the old one, which leaves at most one menu open.
     */
    private var currentPopupWindow: PopupWindow? = null
    /**
     * Replaced whole by updateMessages; positions handed to the RecyclerView index into this list.
     */
    private var messageList: List<MessageViewModel> = listOf()

    /**
     * One shared map handed to every holder in setup and to the reply and copy callbacks, so URIs
     * stored by one consumer are seen by all.
     */
    private val cacheURI by lazy { hashMapOf<String, URI>() }
    /**
     * Only whether an id is present matters here: the value is set to an empty string when a mode
     * is turned on, and the key's presence picks the row type.
     */
    private val listenMessageCache by lazy { hashMapOf<String, String>() }
    private val translateMessageCache by lazy { hashMapOf<String, String>() }
    private val romanizeMessageCache by lazy { hashMapOf<String, String>() }
    /**
     * Shared with the translate, romanize, correct and feature holders, which all get these same
     * two instances.
     */
    private val loadingMessageIds by lazy { mutableSetOf<String>() }
    private val loadingTextViewMap by lazy { hashMapOf<String, TextView>() }

    /**
     * Only swaps the reference and sends no change notification, so a call to notifyDataSetChanged
     * or a similar method has to follow.
     */
    fun updateMessages(newMessages: List<MessageViewModel>) {
        messageList = newMessages
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * Each view type maps to one holder and binding; any type not listed, NOTICE among them, falls
     * to the notice holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TEXT -> TextMessageViewHolder(ListItemChatMessageTextBinding.inflate(inflater, parent, false))
            // Reply holders receive the translate and romanize maps and the loading set and map,
            // so their text modes share state with the plain text rows.
            REPLY_TEXT -> FeatureTextMessageViewHolder(
                ListItemChatMessageFeatureTextBinding.inflate(inflater, parent, false),
                translateMessageCache,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            REPLY_VOICE -> FeatureVoiceMessageViewHolder(
                ListItemChatMessageFeatureVoiceBinding.inflate(inflater, parent, false),
                translateMessageCache,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            REPLY_IMAGE -> FeatureImageMessageViewHolder(
                ListItemChatMessageFeatureImageBinding.inflate(inflater, parent, false),
                translateMessageCache,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            REPLY_VIDEO -> FeatureVideoMessageViewHolder(
                ListItemChatMessageFeatureVideoBinding.inflate(inflater, parent, false),
                translateMessageCache,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            REPLY_LOCATION -> FeatureLocationMessageViewHolder(
                ListItemChatMessageFeatureLocationBinding.inflate(inflater, parent, false),
                translateMessageCache,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            PHOTO -> PhotoMessageViewHolder(ListItemChatMessagePhotoBinding.inflate(inflater, parent, false))
            VIDEO -> VideoMessageViewHolder(ListItemChatMessageVideoBinding.inflate(inflater, parent, false))
            AUDIO -> AudioMessageViewHolder(ListItemChatMessageAudioBinding.inflate(inflater, parent, false))
            LOCATION -> LocationMessageViewHolder(ListItemChatMessageLocationBinding.inflate(inflater, parent, false))
            // Gets only the listen map; it is released in onViewRecycled through cleanup.
            LISTEN -> ListenTextMessageViewHolder(
                ListItemChatMessageListenTextBinding.inflate(inflater, parent, false),
                listenMessageCache
            )
            TRANSLATE -> TranslateTextMessageViewHolder(
                ListItemChatMessageTranslateTextBinding.inflate(inflater, parent, false),
                translateMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            ROMANIZE -> RomanizeTextMessageViewHolder(
                ListItemChatMessageRomanizeTextBinding.inflate(inflater, parent, false),
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            CORRECT -> CorrectTextMessageViewHolder(
                ListItemChatMessageCorrectTextBinding.inflate(inflater, parent, false),
                translateMessageCache,
                romanizeMessageCache,
                loadingMessageIds,
                loadingTextViewMap
            )
            else -> NoticeMessageViewHolder(ListItemChatMessageNoticeBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Modes are checked before content, and in a fixed order: a Text message whose id is in both
     * the listen and translate maps gets LISTEN. The menu handlers keep an id in at most one map,
     * so this order matters only if the maps are changed somewhere else.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messageList[position].message

        // Handle LISTEN, TRANSLATE and ROMANIZE types
        if (message.content is Message.Content.Text && listenMessageCache.containsKey(message.id)) {
            return LISTEN
        }
        if (message.content is Message.Content.Text && translateMessageCache.containsKey(message.id)) {
            return TRANSLATE
        }
        if (message.content is Message.Content.Text && romanizeMessageCache.containsKey(message.id)) {
            return ROMANIZE
        }
        // Correction rows get CORRECT whatever the mode maps hold.
        if (message.content is Message.Content.CorrectionText) {
            return CORRECT
        }
        // Check for different message types using the Message.Content
        return when (message.content) {
            is Message.Content.Text -> TEXT
            is Message.Content.ReplyText -> REPLY_TEXT
            is Message.Content.ReplyVoice -> REPLY_VOICE
            is Message.Content.ReplyImage -> REPLY_IMAGE
            is Message.Content.ReplyVideo -> REPLY_VIDEO
            is Message.Content.ReplyLocation -> REPLY_LOCATION
            is Message.Content.ImageUri -> PHOTO
            is Message.Content.DrawingUri -> PHOTO
            is Message.Content.VideoUri -> VIDEO
            is Message.Content.AudioUri -> AUDIO
            is Message.Content.Location -> LOCATION
            else -> NOTICE
        }
    }

    /**
     * Callbacks are set on the holder before setup, so they are in place when it binds.
     */
    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        val messageViewModel = messageList[position]
        val isCurrentUser = messageViewModel.message.user == currentUser
        // The empty branch keeps these three holders out of the feature-holder checks below.
        if (holder is TextMessageViewHolder || holder is ListenTextMessageViewHolder || holder is RomanizeTextMessageViewHolder) {
            // These holders need no extra callbacks
        } else if (holder is CorrectTextMessageViewHolder) {
            holder.onCorrectCompleted = this@MessagesListAdapter.onCorrectCompleted
        } else if (holder is FeatureTextMessageViewHolder) {
            holder.onRepliedMessageClicked = this@MessagesListAdapter.onRepliedMessageClicked
        }
        else if (holder is FeatureVoiceMessageViewHolder) {
            holder.onRepliedMessageClicked = this@MessagesListAdapter.onRepliedMessageClicked
        }
        else if (holder is FeatureImageMessageViewHolder) {
            holder.onRepliedMessageClicked = this@MessagesListAdapter.onRepliedMessageClicked
        }
        else if (holder is FeatureVideoMessageViewHolder) {
            holder.onRepliedMessageClicked = this@MessagesListAdapter.onRepliedMessageClicked
        }
        else if (holder is FeatureLocationMessageViewHolder) {
            holder.onRepliedMessageClicked = this@MessagesListAdapter.onRepliedMessageClicked
        }

        // The fifth argument marks the first real message: position 0 unless it is a Notice, or
        // position 1 when row 0 is a Notice. For example, with [Notice, Text], only row 1 gets
        // true. The seventh is true only when the previous row exists and has a different user, so
        // row 0 always gets false. The last three tell the holder which mode the message is in.
        holder.setup(
            messageViewModel.message,
            isCurrentUser,
            messageViewModel.shouldShowDate,
            messageViewModel.shouldShowUserImage,
            (position == 0 && messageViewModel.message.content !is Message.Content.Notice) ||
                    (position == 1 && messageList.first().message.content is Message.Content.Notice),
            position == itemCount - 1,
            messageList.getOrNull(position - 1)?.message?.user?.let { it != messageViewModel.message.user } == true,
            cacheURI,
            isLock,
            listenMessageCache.containsKey(messageViewModel.message.id),  // Pass if message is in LISTEN mode
            translateMessageCache.containsKey(messageViewModel.message.id), // Pass if message is in TRANSLATE mode
            romanizeMessageCache.containsKey(messageViewModel.message.id) // Pass if message is in ROMANIZE mode
        )

        // The listener captures this bind's message, so a row rebound to another message replaces
        // it.
        holder.itemView.setOnClickListener {
            if (!isLock) {
                messageSelected?.invoke(messageViewModel.message)
            }
        }

        // Returning false while locked leaves the long press unconsumed; otherwise the menu opens
        // and the event is consumed.
        holder.itemView.setOnLongClickListener {
            if (isLock){
                false
            } else {
                showContextMenu(it, messageViewModel.message, isCurrentUser, holder)
                true
            }
        }
    }

    /**
     * Only listen holders need releasing when their view leaves the screen.
     */
    override fun onViewRecycled(holder: BaseMessageViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ListenTextMessageViewHolder) {
            holder.cleanup()
        }
    }

    /**
     * Mutates the Message object itself rather than a copy, then redraws its row without scrolling
     * before telling the host.
     */
    fun react(msg: Message, emoji: String) {
        msg.reaction = emoji

        // Find the actual index of the message in the list
        val index = messageList.indexOfFirst { it.message.id == msg.id }
        // A message no longer in the list still gets its reaction and the callback, but no row is
        // redrawn.
        if (index != -1) {
            notifyItemChangedWithoutScroll(index)
        }

        // Then notify the listener
        onReactMessage?.invoke(msg, emoji)
    }


    /**
     * Builds a ChatContextMenuPopup whose actions either call the host or change the mode maps and
     * redraw the row.
     */
    private fun showContextMenu(
        anchorView: View,
        message: Message,
        isCurrentUser: Boolean,
        holder: BaseMessageViewHolder
    ) {
        // Dismissing first stops an earlier popup from staying open and holding a stale message.
        currentPopupWindow?.dismiss()
        // Capture message view highlight reference if it's a text message
        val textHolder = holder as? TextMessageViewHolder
        // Only plain text rows are highlighted while the menu is open; onDismissed below removes
        // the highlight.
        textHolder?.styleContextPopup(true, isCurrentUser)
        // Reactions made from the menu go through react so the row updates before the host is
        // told.
        val popup = ChatContextMenuPopup(anchorView, message, isCurrentUser).apply {
            onReactMessage = { msg, emoji ->
                react(msg, emoji)
            }
            onEmojiPickerMessage = this@MessagesListAdapter.onEmojiPickerMessage
            onReplyMessage = { msg ->
                this@MessagesListAdapter.onReplyMessage?.invoke(msg, cacheURI)
            }
            onCopyMessage = { msg ->
                this@MessagesListAdapter.onCopyMessage?.invoke(msg, cacheURI)
            }
            // Does nothing if the message is already in listen mode, so neither the row nor the
            // host is notified twice.
            onListenMessage = { msg ->
                // Add this message to the listenMessageCache when Listen is clicked
                if (!listenMessageCache.containsKey(msg.id)) {
                // Clearing the other two maps keeps the message in one mode only, which is what
                // getItemViewType relies on.
                translateMessageCache.remove(msg.id)
                    romanizeMessageCache.remove(msg.id)
                    listenMessageCache[msg.id] = ""
                    val index = messageList.indexOfFirst { it.message.id == msg.id }
                    if (index != -1) {
                        notifyItemChangedWithoutScroll(index)
                    }
                    this@MessagesListAdapter.onListenMessage?.invoke(msg)
                }
            }
            onCorrectMessage = { msg ->
                this@MessagesListAdapter.onCorrectMessage?.invoke(msg)
            }
            // Unlike listen, this calls no host callback; the translate holder works from the
            // shared map and loading state on its next bind.
            onTranslateMessage = { msg ->
                // Add this message to the translateMessageCache when Translate is clicked
                if (!translateMessageCache.containsKey(msg.id)) {
                listenMessageCache.remove(msg.id)
                    romanizeMessageCache.remove(msg.id)
                    translateMessageCache[msg.id] = ""
                    val index = messageList.indexOfFirst { it.message.id == msg.id }
                    if (index != -1) {
                        notifyItemChangedWithoutScroll(index)
                    }

                }
            }
            // Same pattern as translate: switches the row to ROMANIZE and notifies no host
            // callback.
            onRomanizeMessage = { msg ->
                if (!romanizeMessageCache.containsKey(msg.id)) {
                listenMessageCache.remove(msg.id)
                    translateMessageCache.remove(msg.id)
                    romanizeMessageCache[msg.id] = ""
                    val index = messageList.indexOfFirst { it.message.id == msg.id }
                    if (index != -1) {
                        notifyItemChangedWithoutScroll(index)
                    }
                }
            }

            onReportMessage = this@MessagesListAdapter.onReportMessage
            // Runs however the popup closes, so the text row's highlight is always removed.
            onDismissed = {
                textHolder?.styleContextPopup(false, isCurrentUser)
            }
        }

        // Keeps the PopupWindow that show returns so the next menu can dismiss it.
        currentPopupWindow = popup.show()
    }

    /**
     * Sets the flag before notifying, so when the change is handled the flag tells the reader not
     * to scroll.
     */
    private fun notifyItemChangedWithoutScroll(position: Int) {
        suppressScrollOnChange = true
        notifyItemChanged(position)
    }

    /**
     * View type ids must all be distinct. They need not be contiguous: REPLY_VIDEO is 14 even
     * though it sits among the reply types.
     */
    companion object {
        private const val TEXT = 0
        private const val PHOTO = 1
        private const val VIDEO = 2
        private const val AUDIO = 3
        private const val LOCATION = 4
        private const val NOTICE = 5

        private const val REPLY_TEXT = 6
        private const val REPLY_VOICE = 7
        private const val REPLY_IMAGE = 8
        private const val REPLY_LOCATION = 9
        private const val REPLY_VIDEO = 14
        private const val LISTEN = 10  // View type for Listen messages
        private const val TRANSLATE = 11
        private const val ROMANIZE = 12

        private const val CORRECT = 13
    }
}
