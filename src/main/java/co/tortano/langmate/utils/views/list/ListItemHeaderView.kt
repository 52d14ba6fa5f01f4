/*
 * Renders a section header row by inflating its layout into this view and showing the item's
 * title, with no click handling.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.view.LayoutInflater
import co.tortano.langmate.databinding.ViewListItemHeaderBinding

class ListItemHeaderView(context: Context) : ListItemView(context)
{
    constructor(context: Context, item: ListItem.Header) : this(context)
    {
        val binding = ViewListItemHeaderBinding.inflate(LayoutInflater.from(context), this)
        binding.titleLabel.text = item.title
    }
}
