/*
 * Compares the chat list's row kinds for DiffUtil: Chat and ChatDelete rows by their friend, and
 * an EmptyMessage by its noFriends flag.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import androidx.recyclerview.widget.DiffUtil

/**
 * Chat rows match on the other user's id; the other rows match on their type alone.
 */
class ChatDiffCallback : DiffUtil.ItemCallback<ChatsListAdapter.Item>() {

    override fun areItemsTheSame(oldItem: ChatsListAdapter.Item, newItem: ChatsListAdapter.Item): Boolean {
        return when {
            // A Chat and a ChatDelete for the same user fall through to the viewType test.
            oldItem is ChatsListAdapter.Item.Chat && newItem is ChatsListAdapter.Item.Chat -> oldItem.friend.user.id == newItem.friend.user.id
            oldItem is ChatsListAdapter.Item.ChatDelete && newItem is ChatsListAdapter.Item.ChatDelete -> oldItem.friend.user.id == newItem.friend.user.id
            else -> oldItem.viewType == newItem.viewType
        }
    }

    override fun areContentsTheSame(oldItem: ChatsListAdapter.Item, newItem: ChatsListAdapter.Item): Boolean {
        return when {
            oldItem is ChatsListAdapter.Item.Chat && newItem is ChatsListAdapter.Item.Chat -> oldItem.friend == newItem.friend
            oldItem is ChatsListAdapter.Item.ChatDelete && newItem is ChatsListAdapter.Item.ChatDelete -> oldItem.friend == newItem.friend
            // Any other pair of rows of one type reports changed contents, so those rows are
            // always rebound on an update.
            oldItem is ChatsListAdapter.Item.EmptyMessage && newItem is ChatsListAdapter.Item.EmptyMessage -> oldItem.noFriends == newItem.noFriends
            else -> false
        }
    }
}
