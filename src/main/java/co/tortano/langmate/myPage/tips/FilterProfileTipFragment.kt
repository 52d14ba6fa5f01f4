/*
 * Shows the profile filter tip video with a premium prompt below it, driven by
 * FilterProfileTipViewModel. onViewCreated gets the view model through Koin, wires the premium
 * text click to plusPremiumPressed, then observes the view model's events. The wallet state
 * toggles the premium text, the user's gender picks which gender label and premium wording appear,
 * and a press leads to one of two purchase popups. The video getters and these observers share one
 * binding, so all of them depend on bindViews having set it before they run.
 */
package co.tortano.langmate.myPage.tips

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.view.isVisible

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.LayoutTipFilterProfileBinding
import co.tortano.langmate.utils.extensions.widthScreen
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.smileDialog

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FilterProfileTipFragment : VideoTipFragment(R.layout.layout_tip_filter_profile) {
    private var _binding: LayoutTipFilterProfileBinding? = null
    private val binding: LayoutTipFilterProfileBinding get() = _binding!!
    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    private lateinit var viewModel: FilterProfileTipViewModel

    override val video: TextureView
        get() = binding.layoutVideoRounded.videoView
    override val videoResource: Int
        get() = if(Language.shouldUseJapanese) R.raw.jp_card_filter else R.raw.en_card_filter
    // Available width scaled to the video's 750x970 aspect ratio
    override val videoHeight: Int
        get() = (
            requireActivity().widthScreen -
                2 * requireContext().resources.getDimensionPixelSize(R.dimen.space_horizontal_tip)
        ) * 970 / 750
    override val scrollContainer: ScrollView
        get() = binding.rootScrollView
    override val child: View
        get() = binding.layoutVideoRounded.videoRelativeLayout

    override fun bindViews(view: View) {
        _binding = LayoutTipFilterProfileBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolved before setupUI and the observers are set up, because both of them dereference
        // viewModel.
        viewModel = getViewModel()
        setupUI()
        setupPopupEvents()
        setupEvents()
    }

    private fun setupEvents() {
        // true arrives when the wallet is not plus premium, so the premium text is shown only to
        // users who can still upgrade.
        viewModel.showPremiumButtonEvent.observeEvent(viewLifecycleOwner) { show ->
            if(show) {
                binding.premiumTextView.isVisible = true
                // The as? cast yields null if the params are of another type, and then the margin
                // change is skipped.
                val params = binding.lastTextView.layoutParams as? LinearLayout.LayoutParams
                params?.bottomMargin = 0
            } else {
                binding.premiumTextView.isVisible = false
            }
        }
        // Both labels are hidden first, so exactly one ends up visible. A null gender falls into
        // the else branch and gets the female label and wording.
        viewModel.showGenderEvent.observeEvent(viewLifecycleOwner) { gender ->
            binding.femaleTextView.isVisible = false
            binding.maleTextView.isVisible = false
            if(gender == Gender.Male) {
                binding.maleTextView.isVisible = true
                binding.premiumTextView.text = requireContext().getString(R.string.my_page_tips_profile_premium_male)
            } else {
                binding.femaleTextView.isVisible = true
                binding.premiumTextView.text = requireContext().getString(R.string.my_page_tips_profile_premium_female)
            }
        }
    }

    private fun setupUI() {
        // The click only forwards to the view model, which decides from the user's gender which
        // popup event to post.
        binding.premiumTextView.setOnClickListener {
            viewModel.plusPremiumPressed()
        }
    }

    private fun setupPopupEvents() {
        viewModel.showBuyPremiumPopupEvent.observeEvent(viewLifecycleOwner) {
            // The view model picks which popup to show. The premium popup carries the
            // UnlimitedFriend promo image and the plus popup the default one; both attach to
            // childFragmentManager.
            PopupDialog.smileDialog(BuyVipPromoImage.UnlimitedFriend, true).show(childFragmentManager)
        }
        // Posted for every user whose gender is not Male, including null. This call passes no
        // promo image, only openPremiumAsDefault = true.
        viewModel.showBuyPlusPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here, so any observer callback that touches it after this point
        // would throw.
        _binding = null
    }
}
