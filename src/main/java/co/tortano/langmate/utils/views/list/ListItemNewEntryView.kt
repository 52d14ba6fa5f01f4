/*
 * Renders an entry row that hides its details line and its leading icon with GONE when either is
 * null. The layout then collapses instead of leaving blank space. Taps on the row go to the item's
 * callback.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import co.tortano.langmate.databinding.ViewListItemNewEntryBinding

class ListItemNewEntryView(context: Context) : ListItemView(context)
{
    constructor(context: Context, item: ListItem.NewEntry) : this(context)
    {
        val binding = ViewListItemNewEntryBinding.inflate(LayoutInflater.from(context), this)

        binding.titleLabel.text = item.title
        if (item.details != null)
        {
            binding.detailsLabel.visibility = View.VISIBLE
            binding.detailsLabel.text = item.details
        }
        else
        {
            binding.detailsLabel.visibility = View.GONE
        }

        if (item.icon != null)
        {
            binding.iconImageView.visibility = View.VISIBLE
            binding.iconImageView.setImageResource(item.icon)
        }
        else
        {
            binding.iconImageView.visibility = View.GONE
        }

        // A null callback leaves the row clickable but inert.
        setOnClickListener { item.callback?.invoke() }
    }
}
