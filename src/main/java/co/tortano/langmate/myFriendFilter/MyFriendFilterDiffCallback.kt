/*
 * Tells the paging adapter which rows stand for the same entry and which need redrawing. Headers
 * are compared only with headers and friends only with friends, and an item never matches one of
 * the other kind.
 */
package co.tortano.langmate.myFriendFilter

import androidx.recyclerview.widget.DiffUtil

internal class MyFriendFilterDiffCallback : DiffUtil.ItemCallback<MyFriendFilterAdapter.Item>() {

    override fun areItemsTheSame(oldItem: MyFriendFilterAdapter.Item, newItem: MyFriendFilterAdapter.Item): Boolean {
        return if (oldItem is MyFriendFilterAdapter.Item.NationalityHeader && newItem is MyFriendFilterAdapter.Item.NationalityHeader) {
            // Headers are identified by nationality alone, and countryOfResidence plays no part in
            // either check.
            oldItem.country == newItem.country
        } else if (oldItem is MyFriendFilterAdapter.Item.Friend && newItem is MyFriendFilterAdapter.Item.Friend) {
            oldItem.friend.user.id == newItem.friend.user.id
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: MyFriendFilterAdapter.Item, newItem: MyFriendFilterAdapter.Item): Boolean {
        return if (oldItem is MyFriendFilterAdapter.Item.NationalityHeader && newItem is MyFriendFilterAdapter.Item.NationalityHeader) {
            oldItem.country == newItem.country
        } else if (oldItem is MyFriendFilterAdapter.Item.Friend && newItem is MyFriendFilterAdapter.Item.Friend) {
            // A friend row is redrawn when the user, the chat id or the best-friend flag changes,
            // and two null chats count as equal.
            oldItem.friend.user == newItem.friend.user &&
                    oldItem.friend.chat?.id == newItem.friend.chat?.id &&
                    oldItem.friend.chat?.isBestFriend == newItem.friend.chat?.isBestFriend
        } else {
            false
        }
    }
}
