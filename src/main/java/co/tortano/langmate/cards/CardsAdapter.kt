/*
 * Shows a list of User cards in a RecyclerView, using UserDiffCallback to work out item changes.
 * Each bind hands the row its user and the adapter's current selection callback.
 */
package co.tortano.langmate.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ListItemCardsCardBinding

class CardsAdapter : ListAdapter<User, CardViewHolder>(UserDiffCallback()) {

    var selectedUserCallback: ((User) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ListItemCardsCardBinding.inflate(layoutInflater, parent, false)

        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.user = getItem(position)
        // The callback is copied on each bind, so changing `selectedUserCallback` reaches a row
        // only when that row is bound again.
        holder.pressedCallback = selectedUserCallback
    }

}
