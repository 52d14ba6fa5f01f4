package co.tortano.langmate.onboarding

import androidx.databinding.BindingAdapter
import com.google.android.material.chip.Chip

@BindingAdapter("bind:isAddTagEnabled")
fun bindIsAddTagEnabled(chip: Chip, isEnabled: Boolean) {
    chip.isEnabled = isEnabled
    // Half opacity signals a disabled chip, same as bind:isEnabled.
    chip.alpha = if(isEnabled) 1.0f else 0.5f
}
