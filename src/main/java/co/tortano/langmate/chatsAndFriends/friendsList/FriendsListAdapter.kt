package co.tortano.langmate.chatsAndFriends.friendsList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.shared.EmptyMessageViewHolder
import co.tortano.langmate.chatsAndFriends.shared.HeaderViewHolder
import co.tortano.langmate.chatsAndFriends.shared.HorizontalUsersListPagingAdapter
import co.tortano.langmate.chatsAndFriends.shared.HorizontalUsersListViewHolder
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ListItemChatsAndFriendsFriendBinding

/**
 * initPagingAdapter is handed to every users-list holder created, so it may run more than once.
 */
class FriendsListAdapter(
    private val initPagingAdapter: (HorizontalUsersListPagingAdapter) -> Unit
) :
    ListAdapter<FriendsListAdapter.Item, RecyclerView.ViewHolder>(FriendDiffCallback()) {

    /**
     * viewType is a layout resource id, so onCreateViewHolder inflates it directly without a
     * lookup table.
     */
    sealed class Item(val viewType: Int) {
        class Header(
            val title: String,
            val description: LiveData<String>? = null
        ) : Item(ViewType.Header)

        class UsersList(val friendLimitManagement: LiveData<User.FriendLimitation>) :
            Item(ViewType.UsersList)

        class NationalityHeader(val country: Nationality) : Item(ViewType.NationalityHeader)
        class Friend(
            internal val friend: co.tortano.langmate.data.entities.Friend,
            val friendLimitManagement: LiveData<User.FriendLimitation>
        ) : Item(ViewType.Friend)

        class EmptyMessage : Item(ViewType.EmptyMessage)

        /**
         * These values are passed straight to inflate(), so each must be a distinct layout id.
         */
        object ViewType {
            const val Header = R.layout.list_item_chats_and_friends_header
            const val UsersList = R.layout.list_item_chats_and_friends_users_list
            const val Friend = R.layout.list_item_chats_and_friends_friend
            const val EmptyMessage = R.layout.item_no_friend
            const val NationalityHeader = R.layout.list_item_chats_and_friends_nationality_header
        }
    }

    /**
     * The friend, liked-me, lock and swipe callbacks are copied into holders at bind time. Rows
     * bound before one is assigned keep the earlier value until rebound.
     */
    var selectedFriendCallback: ((co.tortano.langmate.data.entities.Friend) -> Unit)? = null
    var selectedMenuCallback: ((co.tortano.langmate.data.entities.Friend, View) -> Unit)? = null
    var selectedLikedMeFriendCallback: ((co.tortano.langmate.data.entities.Friend) -> Unit)? = null
    var lockCallback: (() -> Unit)? = null
    var swipingCallback: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any view type not matched here, including Friend, gets a FriendViewHolder.
        return when (viewType) {
            Item.ViewType.Header -> HeaderViewHolder(itemView)
            Item.ViewType.UsersList -> HorizontalUsersListViewHolder(itemView, initPagingAdapter)
            Item.ViewType.EmptyMessage -> EmptyMessageViewHolder(itemView)
            Item.ViewType.NationalityHeader -> NationalityHeaderViewHolder(itemView)
            else -> FriendViewHolder(ListItemChatsAndFriendsFriendBinding.bind(itemView))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)

        // Each branch checks the holder type, so a mismatched holder stays unbound instead of
        // throwing.
        when (currentItem) {
            is Item.Header -> {
                if (holder is HeaderViewHolder) {
                    holder.title = currentItem.title
                    holder.setDescription(newValue = currentItem.description)
                }
            }
            is Item.UsersList -> {
                if (holder is HorizontalUsersListViewHolder) {
                    // Users in this list are never blurred.
                    holder.shouldBlur = false
                    // The horizontal list shows liked-me users, so taps use the liked-me callback,
                    // not selectedFriendCallback.
                    holder.selectedUserCallback = selectedLikedMeFriendCallback
                    holder.lockCallback = lockCallback
                    holder.friendLimitManagement = currentItem.friendLimitManagement
                }
            }
            is Item.NationalityHeader -> {
                if (holder is NationalityHeaderViewHolder) {
                    holder.nationality = currentItem.country
                }
            }
            is Item.Friend -> {
                if (holder is FriendViewHolder) {
                    holder.friend = currentItem.friend
                    holder.pressedCallback = selectedFriendCallback
                    holder.setLockCallback(lockCallback = lockCallback)
                    // Unlike the other callbacks, selectedMenuCallback is read on each press. The
                    // menu button view is passed along as the popup anchor.
                    holder.menuPressedCallback = {
                        selectedMenuCallback?.invoke(it, holder.itemView.findViewById<Button>(R.id.menuButton))
                    }
                    holder.setFriendLimitManagement(liveData = currentItem.friendLimitManagement)
                }
            }
            is Item.EmptyMessage -> {
                if (holder is EmptyMessageViewHolder) {
                    holder.updateIcon()
                    holder.onPressButton = swipingCallback
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Works only because every Item carries its own layout id as its view type.
        return getItem(position).viewType
    }
}
