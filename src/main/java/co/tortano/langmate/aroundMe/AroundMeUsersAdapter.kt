/*
 * Feeds the around-me RecyclerView from a list of header, user and footer items. Each item carries
 * its view type, which picks the holder in onCreateViewHolder. On bind only user rows are filled
 * in, while the footer follows currentFilter by itself. The diff callback matches users on id, so
 * a newly submitted list updates rows in place.
 */
package co.tortano.langmate.aroundMe

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.databinding.ListItemAroundMeFooterBinding
import co.tortano.langmate.databinding.ListItemAroundMeHeaderBinding
import co.tortano.langmate.databinding.ListItemAroundMeUserBinding

class AroundMeUsersAdapter(val currentFilter: LiveData<Filter>): ListAdapter<AroundMeUsersAdapter.Item, RecyclerView.ViewHolder>(AroundMeUserDiffCallback()) {

    /**
     * Read on every bind, so a change reaches user rows as they are next bound.
     */
    var selectedUserCallback: ((AroundMeUser) -> Unit)? = null
    /**
     * Should be set before rows are created: it is copied into the footer holder when that holder
     * is built, so a later change never reaches an existing footer.
     */
    var onUpdateFilter: ((Filter?) -> Unit)? = null

    sealed class Item(val viewType: Int) {
        object ViewType {
            const val Header = 0
            const val User = 1
            const val Footer = 2
        }

        class Header : Item(ViewType.Header)
        class Footer : Item(ViewType.Footer)
        class User(val user: AroundMeUser) : Item(ViewType.User)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any view type other than header or footer falls through to a user row.
        return when (viewType) {
            Item.ViewType.Header -> AroundMeHeaderViewHolder(ListItemAroundMeHeaderBinding.inflate(layoutInflater, parent, false))
            Item.ViewType.Footer -> AroundMeFooterViewHolder(ListItemAroundMeFooterBinding.inflate(layoutInflater, parent, false), currentFilter, onUpdateFilter)
            else -> AroundMeUserViewHolder(ListItemAroundMeUserBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val userItem = item as? Item.User

        // Header and footer positions get no binding here and keep what they set up at creation.
        if (userItem != null) {
            (holder as? AroundMeUserViewHolder)?.user = userItem.user
            (holder as? AroundMeUserViewHolder)?.pressedCallback = selectedUserCallback
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }
}

private class AroundMeUserDiffCallback : DiffUtil.ItemCallback<AroundMeUsersAdapter.Item>() {
    /**
     * Header and footer each count as one stable row; users match only on their id.
     */
    override fun areItemsTheSame(oldItem: AroundMeUsersAdapter.Item, newItem: AroundMeUsersAdapter.Item): Boolean {
        return when {
            oldItem is AroundMeUsersAdapter.Item.Header && newItem is AroundMeUsersAdapter.Item.Header -> true
            oldItem is AroundMeUsersAdapter.Item.Footer && newItem is AroundMeUsersAdapter.Item.Footer -> true
            oldItem is AroundMeUsersAdapter.Item.User && newItem is AroundMeUsersAdapter.Item.User -> oldItem.user.user.id == newItem.user.user.id
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: AroundMeUsersAdapter.Item, newItem: AroundMeUsersAdapter.Item): Boolean {
        return when {
            oldItem is AroundMeUsersAdapter.Item.Header && newItem is AroundMeUsersAdapter.Item.Header -> true
            oldItem is AroundMeUsersAdapter.Item.Footer && newItem is AroundMeUsersAdapter.Item.Footer -> true
            // Example: the same id with isHidden flipped from false to true counts as the same
            // item with changed contents, so the row is rebound in place instead of being removed
            // and reinserted.
            oldItem is AroundMeUsersAdapter.Item.User && newItem is AroundMeUsersAdapter.Item.User -> oldItem.user.user == newItem.user.user && oldItem.user.isHidden == newItem.user.isHidden
            else -> false
        }
    }
}
