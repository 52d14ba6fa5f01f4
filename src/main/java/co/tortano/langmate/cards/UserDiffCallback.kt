/*
 * Lets DiffUtil pair old and new cards by user id, and redraw a pair only when User's equals
 * reports a difference.
 */
package co.tortano.langmate.cards

import androidx.recyclerview.widget.DiffUtil
import co.tortano.langmate.data.entities.User

/**
 * Cards match on user id; a card is redrawn when its user data changes.
 */
class UserDiffCallback : DiffUtil.ItemCallback<User>() {

    override fun areItemsTheSame(oldItem: User, newItem: User): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
}
