/*
 * Binds a section header row in the picks list: it sets the title text and the container height,
 * and in single-pick mode it insets the title on both sides by a dimension resource.
 */
package co.tortano.langmate.utils.popup.picksList

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.databinding.ListItemPickHeaderBinding
import co.tortano.langmate.utils.extensions.toPx

class HeaderViewHolder(view: View, private val isMultiPick: Boolean) :
    RecyclerView.ViewHolder(view) {

    private val binding = ListItemPickHeaderBinding.bind(view)

    fun setup(
        title: String,
        height: Int
    ) {
        binding.titleText.text = title
        // The height is converted with toPx using the item's context and written into the
        // container's existing layout params.
        binding.containerView.layoutParams.height = height.toPx(itemView.context)
        // In multi-pick mode the title keeps the margins it was inflated with. If the title's
        // params are not ConstraintLayout params, the as? cast returns null and no margins are
        // set.
        if (!isMultiPick) {
            val margin = MainApplication.context.resources.getDimensionPixelSize(R.dimen.single_pick_margin)
            (binding.titleText.layoutParams as? ConstraintLayout.LayoutParams)?.let { textViewParams ->
                textViewParams.leftMargin = margin
                textViewParams.rightMargin = margin
            }
        }
    }
}
