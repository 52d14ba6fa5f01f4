/*
 * Lets DiffUtil pair message rows by message id. A row counts as changed when the message differs
 * or either display flag, date or user image, differs.
 */
package co.tortano.langmate.chat

import androidx.recyclerview.widget.DiffUtil

/**
 * Messages match on id; a changed reaction or display flag counts as changed content.
 */
class MessageDiffCallback : DiffUtil.ItemCallback<MessageViewModel>() {

    override fun areItemsTheSame(oldItem: MessageViewModel, newItem: MessageViewModel): Boolean {
        return oldItem.message.id == newItem.message.id
    }

    override fun areContentsTheSame(oldItem: MessageViewModel, newItem: MessageViewModel): Boolean {
        return oldItem.message == newItem.message &&
                oldItem.shouldShowDate == newItem.shouldShowDate &&
                oldItem.shouldShowUserImage == newItem.shouldShowUserImage
    }
}
