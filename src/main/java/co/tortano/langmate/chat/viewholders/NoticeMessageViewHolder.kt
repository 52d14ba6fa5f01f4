/*
 * Shows a notice message's text in a row, with a button that hides the notice.
 */
package co.tortano.langmate.chat.viewholders

import android.view.View
import co.tortano.langmate.chat.BaseMessageViewHolder
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageNoticeBinding
import java.net.URI
import java.util.HashMap

class NoticeMessageViewHolder(
    private val binding: ListItemChatMessageNoticeBinding
) : BaseMessageViewHolder(binding) {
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
        // The cast assumes this holder only gets Notice content; any other content throws
        // ClassCastException.
        binding.contentNoticeLabel.text = (message.content as Message.Content.Notice).content
        binding.contentNoticeButton.setOnClickListener {
            // Hiding the view is the only effect; nothing in the message is changed.
            binding.contentNotice.visibility = View.GONE
        }
    }

}
