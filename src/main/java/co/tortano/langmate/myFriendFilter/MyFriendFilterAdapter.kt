/*
 * Feeds a RecyclerView from paged data that mixes nationality header rows with friend rows. Each
 * Item carries its own view type. getItemViewType reports that type, onCreateViewHolder inflates
 * the matching binding for it, and onBindViewHolder copies the item's data into the holder. Friend
 * rows receive the public callbacks during binding, and MyFriendFilterDiffCallback decides which
 * rows are redrawn when new paged data arrives.
 */
package co.tortano.langmate.myFriendFilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.friendsList.FriendViewHolder
import co.tortano.langmate.chatsAndFriends.friendsList.NationalityHeaderViewHolder
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.databinding.ListItemChatsAndFriendsFriendBinding
import co.tortano.langmate.databinding.ListItemChatsAndFriendsNationalityHeaderBinding

class MyFriendFilterAdapter : PagingDataAdapter<MyFriendFilterAdapter.Item, RecyclerView.ViewHolder>(MyFriendFilterDiffCallback()) {

    /**
     * This and onBestFriendToggle are copied into each friend holder when it is bound, so changing
     * them later only reaches rows bound afterwards.
     */
    var selectedFriendCallback: ((Friend) -> Unit)? = null
    var onBestFriendToggle: ((Friend, Boolean) -> Unit)? = null
    /**
     * Unlike the other two callbacks, this one is read when the menu is pressed, so a later change
     * also reaches rows already shown; while it is null a press does nothing.
     */
    var selectedMenuCallback: ((Friend, View) -> Unit)? = null

    sealed class Item(val viewType: Int) {

        object ViewType {
            const val NationalityHeader = 0
            const val Friend = 1
        }

        class NationalityHeader(val country: Nationality, val countryOfResidence: Country) : Item(ViewType.NationalityHeader)
        class Friend(val friend: co.tortano.langmate.data.entities.Friend) : Item(ViewType.Friend)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == Item.ViewType.NationalityHeader) {
            val binding = ListItemChatsAndFriendsNationalityHeaderBinding.inflate(layoutInflater, parent, false)
            NationalityHeaderViewHolder(binding)
        } else {
            val binding = ListItemChatsAndFriendsFriendBinding.inflate(layoutInflater, parent, false)
            FriendViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (item is Item.NationalityHeader) {
            if (holder is NationalityHeaderViewHolder) {
                holder.nationality = item.country
                holder.country = item.countryOfResidence
            }
        } else {
            // A null paging placeholder reaches this branch with a header holder, because
            // getItemViewType maps it to the header type, so this check leaves it unbound.
            if (holder is FriendViewHolder) {
                holder.friend = (item as? Item.Friend)?.friend
                holder.pressedCallback = selectedFriendCallback
                holder.bestFriendToggleCallback = onBestFriendToggle
                holder.menuPressedCallback = { friend ->
                    selectedMenuCallback?.let { callback ->
                        val view = holder.itemView.findViewById<View>(R.id.menuButton)
                        callback(friend, view)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a paging placeholder, is given the header type.
        return (getItem(position)?.viewType) ?: Item.ViewType.NationalityHeader
    }
}
