/*
 * Holds the placeholder row of the friend request list, wrapping the bound root view without
 * adding behavior.
 */
package co.tortano.langmate.friendRequests

import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.databinding.ListItemFriendRequestPlaceholderBinding

class FriendRequestPlaceholderViewHolder(
    private val binding: ListItemFriendRequestPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root)
