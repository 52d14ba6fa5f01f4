/*
 * Shows a coin-purchase screen. Once the view exists, it takes its view model from Koin, logs a
 * screen-open event, then binds the view model's LiveData to labels, visibility flags and a list
 * of purchase buttons. One-shot events from the view model open popups in the child fragment
 * manager, and button clicks go back to the view model. The order in onViewCreated matters:
 * viewModel is assigned before the three setup methods, since each of them reads it.
 */
package co.tortano.langmate.utils.popup.buyCoins

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.adsExceededDialog
import co.tortano.langmate.utils.popup.buyCoinsSuccessfulDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.postTweet
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.rewardAd
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.popup.twitterAuthorizationDialog
import com.google.android.material.card.MaterialCardView
import java.util.NoSuchElementException
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BuyCoinsFragment : Fragment(R.layout.fragment_buy_coins) {

    lateinit var viewModel: BuyCoinsViewModel

    /**
     * Holds the progress popup that is showing so the hide event can dismiss it; null means none
     * is shown.
     */
    private var progressDialog: PopupDialog? = null

    /**
     * Set by the host; if it is left null, the close button only logs the close event.
     */
    var closePressed: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this assignment runs, reading the lateinit viewModel throws
        // UninitializedPropertyAccessException.
        viewModel = getViewModel()
        EventsManager.getInstance().coinScreenOpen()
        setupData()
        setupPopupEvents()
        setupUiEvents()
    }

    private fun setupData() {
        // Each emission computes the highest price per coin and hands it to every button. For
        // example, 100 cents for 10 coins and 500 cents for 100 coins give 10 and 5, so 10 is
        // passed. An empty list throws NoSuchElementException.
        viewModel.productsSmile.observe(viewLifecycleOwner) { products: List<Product.Smile> ->
            val maxPricePerCoin: Float = products.map { it.priceInCents.toFloat() / it.amount.toFloat() }
                .maxOrNull() ?: throw NoSuchElementException()
            // Clearing first makes each new emission replace the buttons rather than append to
            // them.
            requireView().findViewById<LinearLayoutCompat>(R.id.coinsButtonsContainer).removeAllViews()
            products.forEach { smileProduct ->
                requireView().findViewById<LinearLayoutCompat>(R.id.coinsButtonsContainer).addView(
                    BuyCoinsButtonView(requireContext(), smileProduct, maxPricePerCoin).apply {
                        // Each button's callback captures its own product, so a tap buys exactly
                        // that item.
                        clickedCallback = {
                            viewModel.buySmilesPressed(smileProduct)
                        }
                    }
                )
            }
        }
        // The label starts empty until smilesAmountString emits.
        requireView().findViewById<TextView>(R.id.coinsCountLabel).text =
            ""
        viewModel.smilesAmountString.observe(viewLifecycleOwner) { coinsAmount ->
            requireView().findViewById<TextView>(R.id.coinsCountLabel).text =
                coinsAmount
        }
        viewModel.becomeVipIsVisible.observe(viewLifecycleOwner) { isVisible ->
            requireView().findViewById<LinearLayoutCompat>(R.id.becomePremiumView).visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        viewModel.cheapestPremiumPriceString.observe(viewLifecycleOwner) { price ->
            requireView().findViewById<TextView>(R.id.becomePremiumFromLabel).text = getString(R.string.popup_buy_coins_become_premium_upgrad_from, price)
        }
        viewModel.twitterShareIsVisible.observe(viewLifecycleOwner) { isVisible ->
            requireView().findViewById<MaterialCardView>(R.id.twitterShareButton).visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Keeps at most one progress popup open; repeated show events are ignored until a hide
            // event arrives.
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            // Clearing the reference lets the next show event create a fresh popup.
            progressDialog = null
        }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }
        viewModel.showBuyCoinsSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) { amount ->
            PopupDialog.buyCoinsSuccessfulDialog(amount).show(childFragmentManager)
        }
        viewModel.showAdRewardPopupEvent.observeEvent(viewLifecycleOwner) { amount ->
            PopupDialog.rewardAd(amount).show(childFragmentManager)
        }
        viewModel.showAdsExceededPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.adsExceededDialog().show(childFragmentManager)
        }
        viewModel.showBuyVipPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
        }
        // The event payload is destructured into a url and a scheme, and the dialog's result is
        // handed to twitterAuthorized.
        viewModel.showTwitterAuthorizationPopupEvent.observeEvent(viewLifecycleOwner) { (url, scheme) ->
            PopupDialog.twitterAuthorizationDialog(url, scheme) { viewModel.twitterAuthorized(it) }.show(childFragmentManager)
        }
        // The tweet text comes from the event, but it is posted only when the confirmation dialog
        // invokes its callback.
        viewModel.showPostTweetEvent.observeEvent(viewLifecycleOwner) { text ->
            PopupDialog.postTweet { viewModel.postTweet(text) }.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        requireView().findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener {
            // The close event is logged before the host's callback runs, so it is recorded even
            // when no callback is set.
            EventsManager.getInstance().coinScreenClose()
            closePressed?.invoke()
        }
        requireView().findViewById<MaterialCardView>(R.id.becomePremiumButton).setOnClickListener {
            viewModel.becomeVipPressed()
        }
        requireView().findViewById<MaterialCardView>(R.id.twitterShareButton).setOnClickListener {
            viewModel.twitterSharePressed()
        }
        requireView().findViewById<MaterialCardView>(R.id.watchAdsButton).setOnClickListener {
            viewModel.watchAdPressed()
        }
    }
}
