package co.tortano.langmate.chatsAndFriends.friendsList

import androidx.recyclerview.widget.DiffUtil

/**
 * Friend rows match on user id and nationality headers on country; other rows on their type.
 */
class FriendDiffCallback : DiffUtil.ItemCallback<FriendsListAdapter.Item>() {

    override fun areItemsTheSame(oldItem: FriendsListAdapter.Item, newItem: FriendsListAdapter.Item): Boolean {
        return when {
            oldItem is FriendsListAdapter.Item.Friend && newItem is FriendsListAdapter.Item.Friend -> oldItem.friend.user.id == newItem.friend.user.id
            oldItem is FriendsListAdapter.Item.NationalityHeader && newItem is FriendsListAdapter.Item.NationalityHeader -> oldItem.country == newItem.country
            oldItem is FriendsListAdapter.Item.Header && newItem is FriendsListAdapter.Item.Header -> oldItem.title == newItem.title
            else -> oldItem.viewType == newItem.viewType
        }
    }

    override fun areContentsTheSame(oldItem: FriendsListAdapter.Item, newItem: FriendsListAdapter.Item): Boolean {
        return when {
            oldItem is FriendsListAdapter.Item.Friend && newItem is FriendsListAdapter.Item.Friend -> oldItem.friend == newItem.friend
            oldItem is FriendsListAdapter.Item.NationalityHeader && newItem is FriendsListAdapter.Item.NationalityHeader -> oldItem.country == newItem.country
            else -> false
        }
    }
}
