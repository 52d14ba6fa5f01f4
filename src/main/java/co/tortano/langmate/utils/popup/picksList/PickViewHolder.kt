/*
 * Binds one selectable row: it shows the pick's string and an optional start icon, highlights the
 * row in multi-pick mode when it matches a current pick, sizes the last row differently, and
 * forwards clicks to selectedCallback. isMultiPick and currentPicks are fixed when the holder is
 * built, while setup runs on every bind. For that reason the background and size branches set both
 * their on and off values, so a recycled row does not keep the look of an earlier pick.
 */
package co.tortano.langmate.utils.popup.picksList

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.databinding.ListItemPickBinding
import co.tortano.langmate.utils.popup.PickInterface

class PickViewHolder(view: View, private val isMultiPick: Boolean, private val currentPicks: List<PickInterface>) :
    RecyclerView.ViewHolder(view) {

    private val binding = ListItemPickBinding.bind(view)

    /** Called with the item view and the pick when the item is clicked. */
    var selectedCallback: ((View, PickInterface) -> Unit)? = null

    fun setup(
        pick: PickInterface,
        icon: Int?,
        isLastPos: Boolean
    ) {
        binding.textView.text = pick.toString()
        // A null icon becomes 0, which leaves the start drawable empty.
        binding.textView.setCompoundDrawablesWithIntrinsicBounds(icon ?: 0, 0, 0, 0)
        val pickStr = pick.toString()
        // Selection is matched by comparing toString values, not by identity. Two different pick
        // objects with the same string both count as selected.
        val isSelected = currentPicks.map { it.toString() }.contains(pickStr)
        // In single-pick mode no row is highlighted, even one found in currentPicks.
        if (isMultiPick && isSelected) {
            binding.rootItemPick.setBackgroundResource(R.drawable.bg_pick)
        } else {
            binding.rootItemPick.setBackgroundResource(0)
        }
        // The last row takes its height and bottom padding from separate dimension resources. The
        // else branch restores the normal height and zero padding, because a holder that once
        // showed the last row may be reused for another position.
        if (isLastPos) {
            binding.rootItemPick.layoutParams.height = MainApplication.context.resources.getDimensionPixelSize(R.dimen.height_bottom_pick_list)
            binding.rootItemPick.setPadding(0,0,0, MainApplication.context.resources.getDimensionPixelSize(R.dimen.space_bottom_pick_list))
        } else {
            binding.rootItemPick.layoutParams.height = MainApplication.context.resources.getDimensionPixelSize(R.dimen.height_pick_list)
            binding.rootItemPick.setPadding(0,0,0,0)
        }

        // The lambda reads selectedCallback when the click happens. A callback assigned after
        // setup, as the adapter does, is still the one invoked.
        itemView.setOnClickListener {
            selectedCallback?.invoke(itemView, pick)
        }
        if (!isMultiPick) {
            // Single-pick mode: no root margins, the text is inset instead.
            (binding.rootItemPick.layoutParams as? ConstraintLayout.LayoutParams)?.let { rootItemPickParams ->
                rootItemPickParams.leftMargin = 0
                rootItemPickParams.rightMargin = 0
            }
            // Only the text is inset here; the root margins were set to zero just above.
            val margin = MainApplication.context.resources.getDimensionPixelSize(R.dimen.single_pick_margin)
            (binding.textView.layoutParams as? ConstraintLayout.LayoutParams)?.let { textViewParams ->
                textViewParams.leftMargin = margin
                textViewParams.rightMargin = margin
            }
        }
    }
}
