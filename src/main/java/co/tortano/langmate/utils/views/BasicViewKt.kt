/*
 * Binds the valueBasic attribute of BasicView. A null value restores the unpicked icon,
 * background, red label and edit arrow. Any other value shows its toString text in bold, with the
 * picked icon and a close arrow.
 */
@file:JvmName("BasicViewKt")

package co.tortano.langmate.utils.views

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import co.tortano.langmate.R
import co.tortano.langmate.utils.popup.PickLabelInterface

@BindingAdapter("bind:valueBasic")
fun BasicView.setValueBasic(value: PickLabelInterface?) {
    // A BasicView built without attributes has no binding, so the adapter does nothing.
    val binding = binding ?: return

    if (value == null) {
        binding.arrowImageView.setImageResource(R.drawable.ic_edit_round)
        // In the unpicked state, a tap on the arrow acts like a tap on the whole row.
        binding.arrowImageView.setOnClickListener {
            performClick()
        }
        binding.rootBasicView.setBackgroundResource(R.drawable.basic_rounded)
        binding.labelTextView.text = label
        binding.labelTextView.setTextColor(context.resources.getColor(R.color.langmate_red, null))
        ResourcesCompat.getFont(context, R.font.langmate_sans_black)?.let {
            binding.labelTextView.typeface = it
        }
        binding.iconImageView.setImageResource(iconUnpickBasic)
    } else {
        binding.labelTextView.text = value.toString()
        binding.labelTextView.setTextColor(context.resources.getColor(R.color.onboarding_basic_picked_label, null))
        binding.arrowImageView.setImageResource(R.drawable.ic_close_round)
        // Clearing first calls this adapter with null to restore the unpicked look, then notifies
        // the owner through onReset.
        binding.arrowImageView.setOnClickListener {
            setValueBasic(null)
            onReset?.invoke()
        }
        binding.rootBasicView.setBackgroundResource(R.drawable.basic_rounded_picked)
        ResourcesCompat.getFont(context, R.font.langmate_sans_bold)?.let {
            binding.labelTextView.typeface = it
        }
        binding.labelTextView.setTextColor(context.resources.getColor(R.color.onboarding_basic_picked_label, null))
        binding.iconImageView.setImageResource(iconPickedBasic)
    }
}
