/*
 * Footer row of the around-me list that shows the empty-filter view for the current filter. It
 * redraws whenever the filter LiveData emits a non-null value, and filter edits made in that view
 * go back out through onUpdateFilter.
 */
package co.tortano.langmate.aroundMe

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.ListItemAroundMeFooterBinding

class AroundMeFooterViewHolder(
        private val binding: ListItemAroundMeFooterBinding,
        currentFilter: LiveData<Filter>,
        private val onUpdateFilter: ((Filter?) -> Unit)? = null
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The root view's context must be a LifecycleOwner or this cast throws; the observer stays
        // registered for that owner's lifetime, not this holder's.
        currentFilter.observe(binding.root.context as LifecycleOwner) { filter ->
            if (filter != null)
                setup(binding.root.context, filter)
        }
    }

    private fun setup(context: Context, filter: Filter) {
        if (Language.shouldUseJapanese) {
            binding.oopsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            binding.oopsTextView.gravity = Gravity.CENTER
        }
        binding.emptyFilterView.setup(context, filter) { newFilter -> onUpdateFilter?.invoke(newFilter) }
    }

}
