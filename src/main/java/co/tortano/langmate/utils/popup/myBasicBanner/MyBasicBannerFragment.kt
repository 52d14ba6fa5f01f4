/*
 * Shows the add-basics banner and reports button taps to the host through two callback fields. The
 * host sets those callbacks and the optional "isAfterOpenApp" argument. The banner keeps no state
 * apart from its view binding.
 */
package co.tortano.langmate.utils.popup.myBasicBanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewPopupMyBasicBannerBinding

/**
 * Invites the user to fill in the basics of the profile. "isAfterOpenApp" picks the wording shown
 * when the banner comes up on app start rather than from the profile.
 */
class MyBasicBannerFragment : Fragment() {

    private var _binding: ViewPopupMyBasicBannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Plain fields that are not saved with the fragment; after the fragment is recreated they are
     * null until the host sets them again, and taps do nothing.
     */
    var applyPressed: (() -> Unit)? = null
    var closePressed: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewPopupMyBasicBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments, or a missing key, give false and so the profile wording.
        val isAfterOpenApp = arguments?.getBoolean("isAfterOpenApp") ?: false

        binding.labelTextView.text = getString(R.string.my_basic_banner_my_basic)
        binding.descriptionTextView.text = getString(
            if (isAfterOpenApp) R.string.my_basic_banner_description else R.string.my_basic_banner_description_profile
        )
        binding.addButton.text = getString(R.string.my_basic_banner_add_my_basic)

        // The safe call makes a tap a no-op while no callback is set.
        binding.addButton.setOnClickListener { applyPressed?.invoke() }
        binding.toolbar.setNavigationOnClickListener { closePressed?.invoke() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
