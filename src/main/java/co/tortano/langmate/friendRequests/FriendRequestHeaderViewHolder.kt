package co.tortano.langmate.friendRequests

import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.databinding.ListItemFriendRequestHeaderBinding

/**
 * The header row has no data; its section title is the layout's own text.
 */
class FriendRequestHeaderViewHolder(
    binding: ListItemFriendRequestHeaderBinding
) : RecyclerView.ViewHolder(binding.root)
