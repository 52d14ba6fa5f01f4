/*
 * Shows a store screen for smiles, driven by a shared BuyCoinsViewModel. The screen lists products
 * and a watch-ad row, and shows popups when the view model fires events. onCreate obtains the view
 * model. onViewCreated then wires click handlers, registers observers against the view lifecycle,
 * and applies paid styling from the "isPaid" argument. The binding exists only between
 * onCreateView and onDestroyView. The host reacts to the close and premium buttons through the two
 * nullable callbacks.
 */
package co.tortano.langmate.utils.popup.smile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentSmileBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.adsExceededDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.postTweet
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.rewardAd
import co.tortano.langmate.utils.popup.showInformation
import co.tortano.langmate.utils.popup.twitterAuthorizationDialog
import co.tortano.langmate.utils.popup.buyCoins.BuyCoinsViewModel
import co.tortano.langmate.utils.views.SmileView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SmileFragment : Fragment(), ScrollResettable {

    private var _binding: FragmentSmileBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    //region Public
    var closePressed: (() -> Unit)? = null
    var onPremiumOpen: (() -> Unit)? = null

    //endregion

    //region Private
    private lateinit var viewModel: BuyCoinsViewModel
    /**
     * Holds the one progress popup currently shown, if any. A show event is ignored while this is
     * non-null, and a hide event dismisses it and clears it.
     */
    private var progressDialog: PopupDialog? = null
    //endregion

    //region Fragment functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSmileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEvent()
        setupData()

        // requireArguments throws if the fragment has no arguments bundle, and getBoolean gives
        // false when the key is absent.
        setupUI(requireArguments().getBoolean("isPaid"))
    }

    override fun onDestroyView() {
        // Runs before _binding is cleared because hideLoading reads binding.
        hideLoading()
        super.onDestroyView()
        _binding = null
    }
    //endregion

    //region Interface functions
    override fun resetScroll() {
        // Uses _binding rather than binding so a call while no view exists does nothing instead of
        // throwing.
        _binding?.smileScrollView?.scrollTo(0, 0)
    }
    //endregion

    //region Private functions
    private fun setupUI(isPaid: Boolean) {
        if (isPaid) {
            binding.smileScrollView.setBackgroundResource(R.drawable.bg_paid_smile)

            binding.closeImageView.visibility = View.VISIBLE
            binding.closeImageView.setOnClickListener {
                closePressed?.invoke()
            }

            // The safe cast leaves the margin untouched when the params are not
            // LinearLayout.LayoutParams.
            binding.smileLinearLayout.layoutParams.also {
                (it as? LinearLayout.LayoutParams)?.topMargin = 0
            }
        }

        // The premium upsell row stays visible only for non-premium users.
        viewModel.isPremium().success { isPremium ->
            binding.premiumLinearLayout.visibility = if (isPremium) View.GONE else View.VISIBLE
        }
        binding.getPremiumLinearLayout.setOnClickListener {
            onPremiumOpen?.invoke()
        }
    }

    private fun hideLoading() {
        binding.shimmerLayout.stopShimmerAnimation()
        binding.smileRootLinearLayout.removeView(binding.shimmerLayout)

        binding.smileProductsLinearLayout.visibility = View.VISIBLE
    }

    private fun setupData() {
        // Every row is inserted at index 0, so rows end up in reverse list order with the ad row
        // on top. Products [A, B, C] give children Ad, C, B, A. minOf throws on an empty list.
        viewModel.productsSmile.observe(viewLifecycleOwner, { products ->
            val minPriceInCents = products.minOf { it.priceInCents }

            hideLoading()
            // items
            for (product in products) {
                // Each SmileView gets the cheapest price so it can compare its own price against
                // it.
                binding.smileProductsLinearLayout.addView(SmileView(requireContext(), product, minPriceInCents).apply {
                    setOnClickListener {
                        viewModel.buySmilesPressed(product)
                    }
                }, 0)
            }

            // watch ads item
            binding.smileProductsLinearLayout.addView(SmileView(requireContext(), null, 0).apply {
                setOnClickListener {
                    viewModel.watchAdPressed()
                }
            }, 0)
        })

        viewModel.showAdsExceededPopupEvent.observeEvent(viewLifecycleOwner, {
            PopupDialog.adsExceededDialog().show(childFragmentManager)
        })

        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner, {
            PopupDialog.errorDialog(it).show(childFragmentManager)
        })

        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner, {
            // Prevents stacking a second progress popup while one is already tracked.
            if (progressDialog != null) { return@observeEvent }

            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        })

        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner, {
            progressDialog?.dismiss()
            // Clearing the field lets the next show event create a new popup.
            progressDialog = null
        })

        viewModel.twitterShareIsVisible.observe(viewLifecycleOwner, {
            binding.twitterCardView.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.watchVideoIsVisible.observe(viewLifecycleOwner, {
            // Assumes child 0 is the watch-ads row, which holds once the products observer has
            // added its rows.
            binding.smileProductsLinearLayout.getChildAt(0).visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.showAdsMissionEvent.observe(viewLifecycleOwner, {
            binding.adsMissionImageView.visibility = if (it) View.VISIBLE else View.GONE
        })
        binding.adsMissionImageView.setOnClickListener {
            // Opens the offer wall URL in whatever app handles ACTION_VIEW.
            viewModel.offerWallUrl().success {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }

        // Blank until the first smilesAmountString value arrives.
        binding.smileCountLabel.text = ""
        viewModel.smilesAmountString.observe(viewLifecycleOwner, {
            binding.smileCountLabel.text = it
        })

        // The pair's two values are passed to the authorization popup, and the code it returns
        // goes back to twitterAuthorized.
        viewModel.showTwitterAuthorizationPopupEvent.observeEvent(viewLifecycleOwner, {
            PopupDialog.twitterAuthorizationDialog(
                it.first,
                it.second
            ) { code ->
                viewModel.twitterAuthorized(code)
            }.show(childFragmentManager)
        })
        viewModel.showPostTweetEvent.observeEvent(viewLifecycleOwner, {
            // The value the tweet popup yields is handed to postTweet.
            PopupDialog.postTweet {
                viewModel.postTweet(it)
            }.show(childFragmentManager)
        })

        viewModel.showAdRewardPopupEvent.observeEvent(viewLifecycleOwner, {
            PopupDialog.rewardAd(it).show(childFragmentManager)
        })

        viewModel.cheapestPremiumPriceString.observe(viewLifecycleOwner) {
            // Inserts the cheapest premium price into the smile_upgrade_from format string.
            binding.becomePremiumTextView.text = getString(R.string.smile_upgrade_from, it)
        }
    }

    private fun setupEvent() {
        // Tapping the smile header opens an explanatory popup with an icon, title, description and
        // a pixel margin taken from dimens.
        binding.smileLinearLayout.setOnClickListener {
            val title = requireContext().getString(R.string.smile_what_are)
            val description = requireContext().getString(R.string.smile_what_are_description)
            PopupDialog.showInformation(
                R.drawable.ic_smile_info_introduction,
                title,
                description,
                requireContext().resources.getDimensionPixelSize(R.dimen.margin_smile_info)
            ).show(childFragmentManager)
        }

        // The view model decides the follow-up, for example firing the authorization or post-tweet
        // event observed above.
        binding.twitterCardView.setOnClickListener {
            viewModel.twitterSharePressed()
        }
    }
    //endregion
}
