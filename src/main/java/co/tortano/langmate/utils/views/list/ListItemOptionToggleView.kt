/*
 * Shows one labeled switch that uses the title as its own text, starts at the item's default, and
 * reports each later change to the callback.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.view.LayoutInflater
import co.tortano.langmate.databinding.ViewListItemOptionToggleBinding

class ListItemOptionToggleView(context: Context) : ListItemView(context)
{
    constructor(context: Context, item: ListItem.OptionToggle) : this(context)
    {
        val binding = ViewListItemOptionToggleBinding.inflate(LayoutInflater.from(context), this)

        binding.switchView.text = item.title
        binding.switchView.isChecked = item.defaultValue

        // The listener is attached after the default is set, so the initial state never reaches
        // the callback.
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            item.valueChangedCallback.invoke(isChecked)
        }
    }
}
