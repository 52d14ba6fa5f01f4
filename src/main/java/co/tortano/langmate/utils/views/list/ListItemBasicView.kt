/*
 * Builds a row showing a title, the item's value or an add prompt when the value is null, and a
 * trailing image that either resets the value or acts as a tap target. The item's nullable
 * callbacks and flags, read once in the constructor, decide both the row's look and which click
 * does what.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.databinding.ViewListBasicItemEntryBinding

class ListItemBasicView(context: Context) : ListItemView(context)
{
    /**
     * Resolved on first use from the application context rather than from the view's own context.
     */
    private val addStr by lazy { MainApplication.context.getString(R.string.onboarding_page_tag_add) }

    constructor(context: Context, item: ListItem.BasicEntry) : this(context)
    {
        val binding = ViewListBasicItemEntryBinding.inflate(LayoutInflater.from(context), this)

        binding.titleLabel.text = item.title
        binding.detailsLabel.text = item.value ?: addStr
        // When a reset handler exists and a value is present, the trailing image shows a remove
        // icon and its click resets; otherwise it shows an arrow and its click falls through to
        // onTap.
        binding.imageView.setImageResource(
            if (item.onReset != null && item.value != null)
                R.drawable.ic_remove_basic
            else
                R.drawable.ic_my_page_list_item_entry_arrow
        )

        if (item.icon != null)
        {
            binding.iconImageView.setImageResource(item.icon)
        }
        else
        {
            binding.iconImageView.visibility = View.GONE
            (binding.titleLabel.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = context.resources.getDimensionPixelSize(
                    R.dimen.left_right_margin_basic_view)
            }
        }

        // The row is shown as disabled, with faded text and a hidden trailing image, when a
        // submit-once entry already has a value or when it has neither handler; only in the other
        // case does a tap on the row call onTap.
        if ((item.isSubmitOnce && item.value != null) ||
            (item.onTap == null && item.onReset == null))
        {
            // Masking opaque black 0xFF000000 with 0x40000000 leaves 0x40000000, which is black at
            // alpha 0x40 out of 0xFF, about a quarter opacity.
            binding.titleLabel.setTextColor(Color.BLACK and 0x40000000)
            binding.detailsLabel.setTextColor(0xFFCCCCCE.toInt())

            binding.imageRelativeLayout.visibility = View.INVISIBLE
        }
        else
        {
            setOnClickListener { item.onTap?.invoke() }
        }

        // The badge appears only while the value is still empty.
        if (item.showBadge && item.value == null)
            binding.badgeView.visibility = View.VISIBLE

        binding.imageRelativeLayout.setOnClickListener {
            if (item.onReset != null && item.value != null)
                item.onReset.invoke()
            else
                item.onTap?.invoke()
        }
    }
}
