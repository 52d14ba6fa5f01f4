/*
 * Feeds a paged friend-request list into a RecyclerView, where each Item subclass carries the view
 * type that picks its layout and holder. Paging supplies the items, getItemViewType reads the
 * type, and onCreateViewHolder inflates the matching binding. onBindViewHolder gives user holders
 * their friend and the two user callbacks, and gives empty holders the empty callback. The
 * callbacks are read at bind time, so they must be set before rows bind for them to take effect.
 */
package co.tortano.langmate.friendRequests

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ListItemFriendRequestEmptyBinding
import co.tortano.langmate.databinding.ListItemFriendRequestHeaderBinding
import co.tortano.langmate.databinding.ListItemFriendRequestPlaceholderBinding
import co.tortano.langmate.databinding.ListItemFriendRequestUserBinding

class FriendRequestsAdapter : PagingDataAdapter<FriendRequestsAdapter.Item, RecyclerView.ViewHolder>(FriendRequestsUserDiffCallback()) {

	/**
	 * Each subclass fixes its view type in the constructor, so the adapter chooses a layout from
	 * that number alone.
	 */
	sealed class Item(val viewType: Int) {

		class Header : Item(ViewType.Header)

		class Placeholder : Item(ViewType.Placeholder)

		class Empty : Item(ViewType.Empty)

		class User(val friend: Friend) : Item(ViewType.User)

		object ViewType {

			const val Header = 0
			const val User = 1
			const val Placeholder = 2
			const val Empty = 3
		}
	}

	var removeUserCallback: ((Friend) -> Unit)? = null
	var itemClickCallback: ((Friend) -> Unit)? = null
	var emptyClickCallback: (() -> Unit)? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		val inflater = LayoutInflater.from(parent.context)

		return when (viewType) {
			Item.ViewType.Header -> FriendRequestHeaderViewHolder(
				ListItemFriendRequestHeaderBinding.inflate(inflater, parent, false))
			Item.ViewType.Placeholder -> FriendRequestPlaceholderViewHolder(
				ListItemFriendRequestPlaceholderBinding.inflate(inflater, parent, false))
			Item.ViewType.Empty -> FriendRequestEmptyViewHolder(
				ListItemFriendRequestEmptyBinding.inflate(inflater, parent, false))
			else /* Item.ViewType.User */ -> FriendRequestUserViewHolder(
				ListItemFriendRequestUserBinding.inflate(inflater, parent, false))
		}
	}

	/**
	 * A null item, which paging yields for a slot not yet loaded, is shown with the header layout.
	 */
	override fun getItemViewType(position: Int): Int = getItem(position)?.viewType ?: Item.ViewType.Header

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

		val item = getItem(position)

		if (holder is FriendRequestUserViewHolder) {

			// If the item at a user row is null or of another kind, the holder gets a null friend.
			val userItem = item as? Item.User

			holder.friend = userItem?.friend
			holder.removeCallback = removeUserCallback
			holder.itemClickCallback = itemClickCallback
		}

		if (holder is FriendRequestEmptyViewHolder) {
			holder.setup(emptyClickCallback)
		}
	}
}
