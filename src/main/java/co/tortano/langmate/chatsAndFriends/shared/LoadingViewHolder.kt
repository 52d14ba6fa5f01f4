/*
 * Controls a shimmer loading row: start shows the given image, runs the shimmer and hides the rect
 * view when useRect is false, and stop halts the shimmer.
 */
package co.tortano.langmate.chatsAndFriends.shared

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.databinding.ItemLoadingBinding

class LoadingViewHolder(private val binding: ItemLoadingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun start(useRect: Boolean, resource: Int) {
        binding.mainImageView.setImageResource(resource)
        binding.shimmerLayout.startShimmerAnimation()

        if (!useRect)
            binding.rectView.visibility = View.GONE
    }

    fun stop() {
        binding.shimmerLayout.stopShimmerAnimation()
    }
}
