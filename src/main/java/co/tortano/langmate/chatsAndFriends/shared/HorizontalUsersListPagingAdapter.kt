/*
 * Paging adapter that feeds Friend items into HorizontalUserViewHolder cards and passes
 * isFriendRequest to each holder. Every page update reports the new item count through
 * onItemCountChanged, and each bind hands the holder the current selectedUserCallback.
 */
package co.tortano.langmate.chatsAndFriends.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ListItemChatsAndFriendsUserBinding

open class HorizontalUsersListPagingAdapter(private val isFriendRequest: Boolean) :
    PagingDataAdapter<Friend, HorizontalUserViewHolder>(UserDiffCallback()) {

    var selectedUserCallback: ((Friend, Boolean) -> Unit)? = null
    var onItemCountChanged: ((Int) -> Unit)? = null

    init {
        addOnPagesUpdatedListener { onItemCountChanged?.invoke(itemCount) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalUserViewHolder {
        val binding = ListItemChatsAndFriendsUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return HorizontalUserViewHolder(isFriendRequest, binding)
    }

    override fun onBindViewHolder(holder: HorizontalUserViewHolder, position: Int) {
        // getItem can return null for a position that has not loaded yet, and the holder renders
        // that case as cleared.
        holder.friend = getItem(position)
        holder.pressedCallback = selectedUserCallback
    }

    class UserDiffCallback : DiffUtil.ItemCallback<Friend>() {
        /**
         * Identity is the user id, so the same user with a changed chat counts as an update rather
         * than a new row; contents are compared with equals.
         */
        override fun areItemsTheSame(oldItem: Friend, newItem: Friend): Boolean {
            return oldItem.user.id == newItem.user.id
        }

        override fun areContentsTheSame(oldItem: Friend, newItem: Friend): Boolean {
            return oldItem == newItem
        }
    }
}
