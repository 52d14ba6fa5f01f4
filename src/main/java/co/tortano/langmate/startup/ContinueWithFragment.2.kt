package co.tortano.langmate.startup

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("bind:isVisible")
fun View.bindIsVisible(isVisible: Boolean) {
  // GONE, not INVISIBLE, so a hidden view takes no layout space.
  visibility = if (isVisible) View.VISIBLE else View.GONE
}
