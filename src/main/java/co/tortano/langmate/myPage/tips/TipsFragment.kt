/*
 * Lists the tip topics and opens each one in a PopupDialog.showTipDetail dialog on
 * childFragmentManager. The more-friend, rating and safety tips are static layouts wrapped in a
 * plain Fragment(layoutId), while the connect and profile tips get their own video fragments. The
 * toolbar's navigation only invokes onClose.
 */
package co.tortano.langmate.myPage.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageTipsBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.showTipDetail

import org.koin.core.component.KoinComponent

class TipsFragment : Fragment(), KoinComponent {
    private var _binding: FragmentMyPageTipsBinding? = null
    private val binding: FragmentMyPageTipsBinding get() = _binding!!
    /**
     * Must be set by the host for the toolbar to do anything; while it is null, a navigation press
     * has no effect.
     */
    var onClose: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentMyPageTipsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiEvents()
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            onClose?.invoke()
        }
        binding.moreFriendTipView.setOnClickListener {
            // Each click builds a new fragment and dialog, so every opening starts from fresh
            // state.
            PopupDialog.showTipDetail(Fragment(R.layout.layout_tip_more_friend)).show(childFragmentManager)
        }
        binding.connectTipView.setOnClickListener {
            PopupDialog.showTipDetail(ConnectTipFragment()).show(childFragmentManager)
        }
        binding.profileTipView.setOnClickListener {
            PopupDialog.showTipDetail(FilterProfileTipFragment()).show(childFragmentManager)
        }
        binding.ratingTipView.setOnClickListener {
            PopupDialog.showTipDetail(Fragment(R.layout.layout_tip_rating)).show(childFragmentManager)
        }
        binding.safetyTipView.setOnClickListener {
            PopupDialog.showTipDetail(Fragment(R.layout.layout_tip_safety)).show(childFragmentManager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released after the view is destroyed; the click listeners set up above capture binding
        // only when they are clicked.
        _binding = null
    }
}
