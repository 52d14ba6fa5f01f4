/*
 * Builds a long-press popup for one message, anchored below the message's view. The caller sets
 * the callback properties and then calls show(). show() inflates the layout, wires five fixed
 * reaction views and the emoji-picker button, and adds one text row for each action that suits the
 * message's content type and sender. Every click closes the window first and then hands the
 * message to its callback, so callers never close it themselves.
 */
package co.tortano.langmate.chat

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.PopupChatContextMenuBinding

/**
 * Long-press menu of a chat message: a reaction bar and the actions that suit the message. Every
 * choice dismisses the popup; onDismissed runs however it closes.
 */
class ChatContextMenuPopup(
    private val anchorView: View,
    private val message: Message,
    private val isCurrentUser: Boolean
) {
    /**
     * A null callback still leaves its choice on screen, and a click then only closes the popup.
     * The reaction and picker callbacks are read at click time. The row callbacks are captured
     * when show() runs, so set those before calling it.
     */
    var onReactMessage: ((Message, String) -> Unit)? = null
    var onEmojiPickerMessage: ((Message) -> Unit)? = null
    var onReplyMessage: ((Message) -> Unit)? = null
    var onCopyMessage: ((Message) -> Unit)? = null
    var onListenMessage: ((Message) -> Unit)? = null
    var onCorrectMessage: ((Message) -> Unit)? = null
    var onTranslateMessage: ((Message) -> Unit)? = null
    var onRomanizeMessage: ((Message) -> Unit)? = null
    var onReportMessage: ((Message) -> Unit)? = null
    var onDismissed: (() -> Unit)? = null

    fun show(): PopupWindow {
        val context = anchorView.context
        val binding = PopupChatContextMenuBinding.inflate(LayoutInflater.from(context))
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // This listener also fires for the dismiss() that each choice makes, so onDismissed runs
        // before the chosen callback.
        popup.setOnDismissListener { onDismissed?.invoke() }

        // The reaction sent is the emoji view's own displayed text, so changing a label in the
        // layout changes the string sent.
        listOf(binding.emojiHeart, binding.emojiLaugh, binding.emojiSurprise, binding.emojiSweat, binding.emojiThumbsUp).forEach { emojiView ->
            emojiView.setOnClickListener {
                popup.dismiss()
                onReactMessage?.invoke(message, emojiView.text.toString())
            }
        }
        binding.emojiPickerButton.setOnClickListener {
            popup.dismiss()
            onEmojiPickerMessage?.invoke(message)
        }

        val isText = message.content is Message.Content.Text
        val hasText = isText || message.content is Message.Content.CorrectionText || message.content is Message.Content.ReplyText
        fun addItem(label: Int, action: ((Message) -> Unit)?) {
            val item = TextView(context)
            item.setText(label)
            item.setTextColor(ContextCompat.getColor(context, R.color.chat_context_menu_label))
            val padding = context.resources.getDimensionPixelSize(R.dimen.chat_context_menu_item_padding_vertical)
            item.setPadding(padding * 2, padding, padding * 2, padding)
            item.setOnClickListener {
                popup.dismiss()
                action?.invoke(message)
            }
            binding.menuContainer.addView(item)
        }
        // Reply is added for anything but a Notice, and Copy for the three text kinds. Listen,
        // Translate and Romanize are added for plain text only. Correct and Report appear only on
        // the other user's messages. For example, the other user's ReplyText gets Reply, Copy and
        // Report.
        if (message.content !is Message.Content.Notice) addItem(R.string.chat_context_menu_reply, onReplyMessage)
        if (hasText) addItem(R.string.chat_context_menu_copy, onCopyMessage)
        if (isText) {
            addItem(R.string.chat_context_menu_listen, onListenMessage)
            addItem(R.string.chat_context_menu_translate, onTranslateMessage)
            addItem(R.string.chat_context_menu_romanize, onRomanizeMessage)
        }
        if (isText && !isCurrentUser) addItem(R.string.chat_context_menu_correct, onCorrectMessage)
        if (!isCurrentUser) addItem(R.string.chat_context_menu_report, onReportMessage)

        // Own messages drop from the anchor's end edge and the other user's from its start, with
        // no offset.
        popup.showAsDropDown(anchorView, 0, 0, if (isCurrentUser) Gravity.END else Gravity.START)
        return popup
    }
}
