package co.tortano.langmate.aroundMe

import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.databinding.ListItemAroundMeHeaderBinding

/**
 * The header row has no data; its layout is shown as is.
 */
class AroundMeHeaderViewHolder(
    binding: ListItemAroundMeHeaderBinding
) : RecyclerView.ViewHolder(binding.root)
