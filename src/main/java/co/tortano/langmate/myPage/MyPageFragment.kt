/*
 * Connects the my-page screen to MyPageViewModel: LiveData values fill labels and visibility, taps
 * become view-model calls, and one-shot events open dialogs or navigate. The view model is fetched
 * once in onCreate and outlives each view, while the binding lives only from onCreateView to
 * onDestroyView. onViewCreated registers all observers against viewLifecycleOwner, so they end
 * with the view and are registered again for the next one. Every dialog goes through
 * childFragmentManager, and one progress dialog is tracked between its show and hide events.
 */
package co.tortano.langmate.myPage

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.utils.extensions.loadProfileImage
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.BannerButton
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.adsExceededDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.rewardAd
import co.tortano.langmate.utils.popup.showBannerInformation
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.popup.tip
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Tab 4 of the landing pager: my profile summary, coins, plan, friends and rating, the banners,
 * and the entries to my profile, news, settings, support and tips. Everything a row leads to is
 * decided by MyPageViewModel and arrives here as an event.
 */
class MyPageFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window, binding throws
     * through the !!, so only callbacks tied to the view's lifecycle may use it.
     */
    private var _binding: FragmentMyPageBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onCreate, which runs before onViewCreated, so every observer and click handler below
     * can use it.
     */
    private lateinit var viewModel: MyPageViewModel
    /**
     * Holds the one progress dialog on screen, or null when none is shown.
     */
    private var progressDialog: PopupDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupData()
        setupUiEvents()
        setupPopupEvents()
        viewModel.presentEvent.observeEvent(viewLifecycleOwner) {
            findNavController().safeNavigate(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view tree so the fragment, which can outlive its view, no longer keeps it.
        _binding = null
    }

    private fun setupData() {
        // A null user returns early and leaves the previous header in place instead of clearing
        // it.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            user ?: return@observe
            binding.ageAndGenderView.user = user
            binding.imageView.loadProfileImage(user, false, null)
        }
        viewModel.name.observe(viewLifecycleOwner) { binding.nameLabel.text = it }
        // The value destructures into a pair: the first part sets the rating bar, and the second,
        // already text, goes to the count label.
        viewModel.ratingAndCount.observe(viewLifecycleOwner) { (rating, count) ->
            binding.ratingBar.rating = rating
            binding.ratingsCountLabel.text = count
        }
        viewModel.friendsCountString.observe(viewLifecycleOwner) { binding.friendsCountLabel.text = it }
        viewModel.coinsAmount.observe(viewLifecycleOwner) { binding.coinsCountLabel.text = it }
        // A null wallet returns early, leaving the last status text and banner visibility
        // unchanged.
        viewModel.wallet.observe(viewLifecycleOwner) { wallet ->
            wallet ?: return@observe
            binding.userTypeLabel.text = wallet.getUserStatus()
            // The upsell banners only show while there is something to upgrade to.
            binding.premiumImageView.isVisible = !wallet.isPlusPremium
            binding.plusImageView.isVisible = !wallet.isPlusPremium
        }
        viewModel.showBadgeTipIcon.observe(viewLifecycleOwner) { binding.tipImageView.isVisible = it }
        viewModel.showAdsMissionEvent.observe(viewLifecycleOwner) { binding.adsMissionImageView.isVisible = it }
        viewModel.showMyStatus.observe(viewLifecycleOwner) { binding.userTypeButtonContainerView.isVisible = it }
    }

    private fun setupUiEvents() {
        // Three entries lead to myProfilePressed: the profile button and the photo pass false, and
        // the new-langmate image passes true.
        binding.myProfileButton.setOnClickListener { viewModel.myProfilePressed(false) }
        binding.imageContainerView.setOnClickListener { viewModel.myProfilePressed(false) }
        binding.newLangmateImageView.setOnClickListener { viewModel.myProfilePressed(true) }
        binding.newsButton.setOnClickListener { viewModel.newsPressed() }
        binding.settingsButton.setOnClickListener { viewModel.settingsPressed() }
        binding.supportButton.setOnClickListener { viewModel.supportPressed() }
        binding.tipButton.setOnClickListener { viewModel.tipPressed() }
        binding.friendsButtonContainerView.setOnClickListener { viewModel.friendsPressed() }
        binding.coinsButtonContainerView.setOnClickListener { viewModel.coinsPressed() }
        // The status row and the premium banner both pass UnlimitedFriend, and the plus image
        // passes AdvanceFilter; that value is the only thing that differs between these entries.
        binding.userTypeButtonContainerView.setOnClickListener {
            viewModel.plusPremiumPressed(BuyVipPromoImage.UnlimitedFriend)
        }
        binding.plusImageView.setOnClickListener { viewModel.plusPremiumPressed(BuyVipPromoImage.AdvanceFilter) }
        binding.adsMissionImageView.setOnClickListener {
            // A successful result with a null url opens nothing; otherwise the url is parsed and
            // opened through an ACTION_VIEW intent.
            viewModel.offerWallUrl().success { url ->
                url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
        }
        binding.keepSmileImageView.setOnClickListener { showFreeSmileBanner() }
        binding.premiumImageView.setOnClickListener { showPremiumBanner() }
    }

    private fun showFreeSmileBanner() {
        val context = requireContext()
        // Both buttons use the same white and red, swapped between them.
        val red = ContextCompat.getColor(context, R.color.langmate_red)
        PopupDialog.showBannerInformation(
            R.drawable.ic_daily_smile,
            context.getString(R.string.smile_banner_free_smile),
            context.resources.getStringArray(R.array.smile_banner_free_smile_bold),
            { isMainButton ->
                // The main button watches an ad; the other one opens the coins screen.
                if (!isMainButton) {
                    viewModel.coinsPressed()
                } else if (viewModel.isAllowedToWatchAd().value == true) {
                    viewModel.watchAdPressed()
                } else {
                    PopupDialog.adsExceededDialog().show(childFragmentManager)
                }
            },
            BannerButton(Color.WHITE, red, context.getString(R.string.smile_banner_free_smile_watch_ad)),
            BannerButton(red, Color.WHITE, context.getString(R.string.smile_banner_free_smile_see_more))
        ).show(childFragmentManager)
    }

    private fun showPremiumBanner() {
        val context = requireContext()
        PopupDialog.showBannerInformation(
            R.drawable.ic_premium_bonus,
            context.getString(R.string.smile_banner_premium),
            context.resources.getStringArray(R.array.smile_banner_premium_bold),
            { viewModel.plusPremiumPressed(BuyVipPromoImage.UnlimitedFriend) },
            BannerButton(Color.WHITE, ContextCompat.getColor(context, R.color.langmate_red), context.getString(R.string.smile_banner_premium_button))
        ).show(childFragmentManager)
    }

    private fun setupPopupEvents() {
        viewModel.showTipPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.tip().show(childFragmentManager)
        }
        viewModel.showBuySmilePopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog().show(childFragmentManager)
        }
        viewModel.showBuyPremiumPopupEvent.observeEvent(viewLifecycleOwner) {
            // The premium and plus events open the same dialog on its premium page; only the
            // premium event passes a promo image to start on.
            PopupDialog.smileDialog(startingPromoImage = it, openPremiumAsDefault = true).show(childFragmentManager)
        }
        viewModel.showBuyPlusPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
        }
        // A null amount shows no reward dialog.
        viewModel.showAdRewardPopupEvent.observeEvent(viewLifecycleOwner) { amount ->
            amount?.let { PopupDialog.rewardAd(it).show(childFragmentManager) }
        }
        viewModel.showAdsExceededPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.adsExceededDialog().show(childFragmentManager)
        }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // A further show event while one dialog is up is ignored, so a single hide event is
            // enough to clear the screen.
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Clearing the field after dismissing lets the next show event create a new dialog; a
            // hide event with none shown does nothing.
            progressDialog?.dismiss()
            progressDialog = null
        }
    }
}
