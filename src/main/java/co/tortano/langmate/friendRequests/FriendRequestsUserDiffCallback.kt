/*
 * Tells DiffUtil how to match paged list items. Header, placeholder and empty rows match any row
 * of the same kind. User rows match when their friends' user ids are equal.
 */
package co.tortano.langmate.friendRequests

import androidx.recyclerview.widget.DiffUtil

class FriendRequestsUserDiffCallback : DiffUtil.ItemCallback<FriendRequestsAdapter.Item>() {

	override fun areItemsTheSame(oldItem: FriendRequestsAdapter.Item, newItem: FriendRequestsAdapter.Item): Boolean {

		if (oldItem is FriendRequestsAdapter.Item.Header && newItem is FriendRequestsAdapter.Item.Header) return true
		if (oldItem is FriendRequestsAdapter.Item.Placeholder && newItem is FriendRequestsAdapter.Item.Placeholder) return true
		if (oldItem is FriendRequestsAdapter.Item.Empty && newItem is FriendRequestsAdapter.Item.Empty) return true

		return oldItem is FriendRequestsAdapter.Item.User && newItem is FriendRequestsAdapter.Item.User && oldItem.friend.user.id == newItem.friend.user.id
	}

	override fun areContentsTheSame(oldItem: FriendRequestsAdapter.Item, newItem: FriendRequestsAdapter.Item): Boolean {

		return when (oldItem) {
			is FriendRequestsAdapter.Item.User -> oldItem.friend == (newItem as FriendRequestsAdapter.Item.User).friend
			is FriendRequestsAdapter.Item.Header, is FriendRequestsAdapter.Item.Placeholder, is FriendRequestsAdapter.Item.Empty -> true
		}
	}

}
