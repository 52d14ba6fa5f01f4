/*
 * Tells the picks list how headers and picks line up between updates, so DiffUtil can keep matched
 * rows and rebind only those whose contents changed.
 */
package co.tortano.langmate.utils.popup.picksList

import androidx.recyclerview.widget.DiffUtil

internal class PickDiffCallback : DiffUtil.ItemCallback<PicksListAdapter.Item>() {

    /**
     * Headers match on their title and picks on the picked value; a header and a pick never match.
     */
    override fun areItemsTheSame(oldItem: PicksListAdapter.Item, newItem: PicksListAdapter.Item): Boolean {
        return if (oldItem is PicksListAdapter.Item.Header && newItem is PicksListAdapter.Item.Header) {
            oldItem.title == newItem.title
        } else if (oldItem is PicksListAdapter.Item.Pick && newItem is PicksListAdapter.Item.Pick) {
            oldItem.pick == newItem.pick
        } else {
            // A header and a pick never match, so a row that changes kind is removed and inserted
            // rather than rebound.
            false
        }
    }

    /**
     * Matched rows are compared on what they draw: a header on its title and height, a pick on its
     * value and icon. A pick whose icon alone changed keeps its position and is rebound in place.
     */
    override fun areContentsTheSame(oldItem: PicksListAdapter.Item, newItem: PicksListAdapter.Item): Boolean {
        return if (oldItem is PicksListAdapter.Item.Header && newItem is PicksListAdapter.Item.Header) {
            oldItem.title == newItem.title && oldItem.height == newItem.height
        } else if (oldItem is PicksListAdapter.Item.Pick && newItem is PicksListAdapter.Item.Pick) {
            oldItem.pick == newItem.pick && oldItem.icon == newItem.icon
        } else {
            false
        }
    }
}
