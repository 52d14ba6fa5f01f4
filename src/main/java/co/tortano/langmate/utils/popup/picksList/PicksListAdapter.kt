/*
 * Feeds a RecyclerView a mixed list of header rows and pick rows, with changes diffed through
 * PickDiffCallback. getItemViewType returns each Item's viewType, onCreateViewHolder uses it to
 * choose the holder class, and onBindViewHolder hands that item's fields to the holder's setup.
 * The same isMultiPick flag and currentPicks list go to every holder created.
 */
package co.tortano.langmate.utils.popup.picksList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.databinding.ListItemPickBinding
import co.tortano.langmate.databinding.ListItemPickHeaderBinding
import co.tortano.langmate.utils.popup.PickInterface

class PicksListAdapter(
    private val isMultiPick: Boolean,
    private val currentPicks: List<PickInterface>
) : ListAdapter<PicksListAdapter.Item, RecyclerView.ViewHolder>(PickDiffCallback()) {

    /**
     * This is copied onto a pick holder only when it is bound. Rows already on screen keep the old
     * callback until they are bound again.
     */
    var selectedPickCallback: ((View, PickInterface) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than Header, not only Pick, builds a PickViewHolder.
        return when (viewType) {
            Item.ViewType.Header -> {
                HeaderViewHolder(
                    ListItemPickHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ).root,
                    isMultiPick
                )
            }
            else -> {
                PickViewHolder(
                    ListItemPickBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ).root,
                    isMultiPick,
                    currentPicks
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder's type does not match the item's type, the is checks skip the bind and the
        // row stays as it was.
        when (val item = getItem(position)) {
            is Item.Header -> {
                if (holder is HeaderViewHolder) {
                    holder.setup(item.title, item.height)
                }
            }
            is Item.Pick -> {
                if (holder is PickViewHolder) {
                    // A pick counts as last only at position itemCount - 1. With 5 items, only
                    // position 4 gets the bottom styling, and only when that item is a Pick.
                    holder.setup(
                        item.pick,
                        item.icon,
                        /* isLastPos = */position == itemCount - 1
                    )
                    holder.selectedCallback = selectedPickCallback
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType


    /**
     * Each subclass fixes its own viewType constant, which is what getItemViewType returns.
     */
    sealed class Item(val viewType: Int) {
        object ViewType {
            const val Header = 0
            const val Pick = 1
        }

        /**
         * height is a value in the unit toPx converts from, not in pixels.
         */
        class Header(val title: String, val height: Int) : Item(ViewType.Header)
        class Pick(val pick: PickInterface, val icon: Int?) : Item(ViewType.Pick)
    }
}
