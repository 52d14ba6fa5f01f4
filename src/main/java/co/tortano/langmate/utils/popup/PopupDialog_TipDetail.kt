/*
 * Builds a bottom popup that shows the given fragment inside a tip detail layout with a toolbar.
 * On view creation it adds a top margin to the fragment area, hides the scroll area, inflates the
 * detail layout at full size, places the fragment into R.id.mainFragment through the popup's child
 * fragment manager, and makes the toolbar's navigation dismiss the popup.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.LayoutTipDetailBinding

fun PopupDialog.Companion.showTipDetail(fragment: Fragment): PopupDialog {
    return PopupDialog(animUpForBottomPopup = true)
        .also { popup ->
            popup.viewCreatedCallback = { context: Context ->
                (popup.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // The margin applies only when the container uses ConstraintLayout params;
                    // otherwise the safe cast yields null and nothing changes.
                    this.topMargin =  context.resources.getDimensionPixelSize(R.dimen.tip_popup_top_space)
                }
                popup.scrollArea.visibility = View.GONE

                val fragmentDetailsBinding = LayoutTipDetailBinding.inflate(LayoutInflater.from(context), popup.customFragmentView, false)
                fragmentDetailsBinding.root.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )

                popup.childFragmentManager.beginTransaction().apply {
                    replace(R.id.mainFragment, fragment)
                    commit()
                }
                fragmentDetailsBinding.toolbar.setNavigationOnClickListener { popup.dismiss() }
                popup.customFragmentView.addView(fragmentDetailsBinding.root)
            }
        }
}
