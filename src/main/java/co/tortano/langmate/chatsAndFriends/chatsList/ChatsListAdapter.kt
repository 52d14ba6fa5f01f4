/*
 * Turns paged Item values into list rows for chats, deletable chats, an empty-state message and a
 * loading indicator. getItemViewType reads each item's viewType, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder fills that holder and wires its callbacks to the
 * adapter's public callback properties. Most holder callbacks read those properties only when they
 * fire, so properties set after binding still reach rows already on screen. Loading rows are
 * started on bind and stopped on recycle.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.chatsAndFriends.shared.EmptyMessageViewHolder
import co.tortano.langmate.chatsAndFriends.shared.LoadingViewHolder
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ItemLoadingBinding
import co.tortano.langmate.databinding.ItemNoFriendBinding
import co.tortano.langmate.databinding.ListItemChatDeleteBinding
import co.tortano.langmate.databinding.ListItemChatsAndFriendsChatBinding

class ChatsListAdapter : PagingDataAdapter<ChatsListAdapter.Item, RecyclerView.ViewHolder>(ChatDiffCallback()) {

    /**
     * All callbacks default to null and are invoked with a safe call, so an unset callback makes
     * the matching tap do nothing.
     */
    var selectedActiveChatFriendCallback: ((Friend) -> Unit)? = null
    var onBestFriendToggle: ((Friend, Boolean) -> Unit)? = null
    var swipingCallback: (() -> Unit)? = null
    var onDescriptionClick: (() -> Unit)? = null
    /**
     * The Boolean is the isBanned flag passed up from the ChatDeleteViewHolder's pressed callback.
     */
    var onDeleteMessageClick: ((View, Boolean, Friend) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            Item.ViewType.EmptyMessage -> {
                val binding = ItemNoFriendBinding.inflate(inflater, parent, false)
                EmptyMessageViewHolder(binding)
            }

            Item.ViewType.Loading -> {
                val binding = ItemLoadingBinding.inflate(inflater, parent, false)
                LoadingViewHolder(binding)
            }

            Item.ViewType.ChatDelete -> {
                val binding = ListItemChatDeleteBinding.inflate(inflater, parent, false)
                ChatDeleteViewHolder(binding)
            }

            else -> {
                val binding = ListItemChatsAndFriendsChatBinding.inflate(inflater, parent, false)
                ChatViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for an item that is not loaded yet; that case falls to the empty
        // else branch, leaving the holder unbound.
        when (val item = getItem(position)) {

            is Item.Chat -> {
                (holder as? ChatViewHolder)?.let {
                    // The safe cast means a holder whose type does not match the item is left
                    // untouched rather than throwing.
                    it.friend = item.friend
                    it.pressedCallback = {
                        selectedActiveChatFriendCallback?.invoke(item.friend)
                    }

                    it.onBestFriendToggle = { friend, isBestFriend ->
                        this.onBestFriendToggle?.invoke(friend, isBestFriend)
                    }
                }
            }

            is Item.EmptyMessage -> {
                (holder as? EmptyMessageViewHolder)?.let {
                    it.updateIcon(item.noFriends)
                    // Unlike the other callbacks, this copies swipingCallback's value at bind
                    // time, so a later reassignment only takes effect after the row is rebound.
                    it.onPressButton = swipingCallback
                }
            }

            is Item.Loading -> {
                (holder as? LoadingViewHolder)?.start(item.useRect, item.resource)
            }

            is Item.ChatDelete -> {
                (holder as? ChatDeleteViewHolder)?.let {
                    it.friend = item.friend
                    it.pressedCallback = { view, isBanned ->
                        onDeleteMessageClick?.invoke(view, isBanned, item.friend)
                    }
                }
            }

            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item is given the Chat type, so a ChatViewHolder is created for it.
        return getItem(position)?.viewType ?: Item.ViewType.Chat
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is LoadingViewHolder) {
            // Pairs with the start call made in onBindViewHolder, so each recycled loading row is
            // stopped.
            holder.stop()
        }
    }

    /**
     * Each subclass fixes its viewType, and onCreateViewHolder switches on these constants, so
     * they must stay distinct.
     */
    sealed class Item(val viewType: Int) {

        class Chat(val friend: Friend) : Item(ViewType.Chat)
        class ChatDelete(val friend: Friend) : Item(ViewType.ChatDelete)
        class EmptyMessage(val noFriends: Boolean) : Item(ViewType.EmptyMessage)
        class Loading(val useRect: Boolean, val resource: Int) : Item(ViewType.Loading)

        object ViewType {

            const val Chat = 0
            const val ChatDelete = 1
            const val EmptyMessage = 2
            const val Loading = 3
        }
    }
}
