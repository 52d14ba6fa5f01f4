/*
 * Renders a row with a title, a details line and an optional leading icon, and forwards any tap on
 * the row to the item's callback.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import co.tortano.langmate.databinding.ViewListItemEntryBinding

class ListItemEntryView(context: Context) : ListItemView(context)
{
    constructor(context: Context, item: ListItem.Entry) : this(context)
    {
        val binding = ViewListItemEntryBinding.inflate(LayoutInflater.from(context), this)

        binding.titleLabel.text = item.title
        binding.detailsLabel.text = item.details
        // A row without a callback gets the same grey at alpha 0x80 instead of 0xFF, so its
        // details read as inactive.
        binding.detailsLabel.setTextColor(
            if (item.callback != null)
                0xFF8A8A8E.toInt()
            else
                0x808A8A8E.toInt()
        )

        if (item.icon != null)
        {
            binding.iconImageView.visibility = View.VISIBLE
            binding.iconImageView.setImageResource(item.icon)
        }
        else
        {
            binding.iconImageView.visibility = View.GONE
        }

        // The listener is attached even when the callback is null, so such a row still takes
        // clicks but does nothing.
        setOnClickListener { item.callback?.invoke() }
    }
}
