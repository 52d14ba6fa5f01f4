/*
 * Shows one drawable as a full-page image in the premium promo pager. The drawable id travels in
 * the arguments Bundle, so a page recreated by the fragment manager shows the same image again.
 */
package co.tortano.langmate.utils.popup.buyPremium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * One page of the premium promo pager: the drawable passed to newInstance, filling the page.
 */
class PromoImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(requireContext()).apply {
            // FIT_CENTER scales the image to fit the page and keeps its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // requireArguments throws if the fragment was created without newInstance.
            setImageResource(requireArguments().getInt(DRAWABLE_ID))
        }

    companion object {
        private const val DRAWABLE_ID = "drawableId"

        /**
         * Goes through arguments rather than a constructor parameter, because the fragment manager
         * recreates fragments with the no-argument constructor and restores only their arguments.
         */
        fun newInstance(drawableId: Int) = PromoImageFragment().apply {
            arguments = Bundle().apply { putInt(DRAWABLE_ID, drawableId) }
        }
    }
}
