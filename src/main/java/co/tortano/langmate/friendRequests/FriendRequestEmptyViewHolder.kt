/*
 * Holds the empty-state row of the friend request list; setup forwards taps anywhere on the row to
 * an optional callback.
 */
package co.tortano.langmate.friendRequests

import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.databinding.ListItemFriendRequestEmptyBinding

class FriendRequestEmptyViewHolder(
    private val binding: ListItemFriendRequestEmptyBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setup(
        clickCallback: (() -> Unit)?
    ) {
        binding.root.setOnClickListener {
            clickCallback?.invoke()
        }
    }
}
