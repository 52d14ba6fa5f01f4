/*
 * Shows a toggle row with a title, an optional description and a switch whose changes the item's
 * callback can refuse. The title's margins depend on whether a description is present.
 * handleChange attaches itself again after each refused change, so the switch keeps reporting
 * later taps.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewListItemSwitchToggleBinding

class ListItemSwitchToggleView(context: Context) : ListItemView(context)
{
    constructor(context: Context, item: ListItem.SwitchToggle) : this(context)
    {
        val binding = ViewListItemSwitchToggleBinding.inflate(LayoutInflater.from(context), this)

        binding.titleTextView.text = item.title

        // With a description, the title sits flush with no margins; without one, it gets only a
        // top margin so that the lone title lines up with the switch.
        if (item.description != null)
        {
            (binding.titleTextView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                setMargins(0, 0, 0, 0)
            }

            binding.descriptionTextView.visibility = View.VISIBLE
            binding.descriptionTextView.text = item.description
        }
        else
        {
            (binding.titleTextView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                val topMargin = context.resources.getDimensionPixelSize(
                    R.dimen.toggle_top_margin_no_description)
                setMargins(0, topMargin, 0, 0)
            }

            binding.descriptionTextView.visibility = View.GONE
        }

        // The initial state is set before handleChange attaches the listener, so the default does
        // not call the callback.
        binding.switchCompat.isChecked = item.defaultValue

        handleChange(binding, item.valueChangedCallback)
    }

    /**
     * Asks the callback about each change and undoes the change when the answer is false. Example:
     * the user turns the switch on, the callback returns false, the listener is removed, the
     * switch is set back to off without a callback, and this method runs again to listen for the
     * next tap.
     */
    private fun handleChange(binding: ViewListItemSwitchToggleBinding, valueChangedCallback: (Boolean) -> Boolean)
    {
        binding.switchCompat.setOnCheckedChangeListener { _, isChecked ->
            val acceptedChange = valueChangedCallback.invoke(isChecked)
            if (!acceptedChange)
            {
                // Revert the switch without re-triggering the callback, then listen again
                binding.switchCompat.setOnCheckedChangeListener(null)
                binding.switchCompat.isChecked = !isChecked

                handleChange(binding, valueChangedCallback)
            }
        }
    }
}
