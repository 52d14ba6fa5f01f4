/*
 * Shows a premium purchase screen that renders up to three plan cards in each of two containers,
 * keeps one plan selected across both rows, and passes the selected product to BuyPremiumViewModel
 * when the continue button is pressed. onViewCreated fetches the view model first, then setupData
 * observes the product list and the special-offer expiry date, setupPopupEvents turns view-model
 * events into dialogs, and setupUiEvents wires the buttons and feature info popups. The shared
 * selectedIndex drives both card lists and the continue label through updatePlanSelection. A
 * CountDownTimer refreshes the offer countdown every second and is cancelled whenever a new expiry
 * date arrives or the view is destroyed.
 */
package co.tortano.langmate.utils.popup.buyPremium

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.databinding.FragmentNewBuyPremiumBinding
import co.tortano.langmate.utils.extensions.dpToPx
import co.tortano.langmate.utils.extensions.formattedIntervalUntil
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.buyPremiumSuccessfulDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.showInformation
import co.tortano.langmate.utils.popup.smile.ScrollResettable
import co.tortano.langmate.utils.views.PremiumPlanCardView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

/**
 * Implements ScrollResettable so a host can send the scroll view back to the top through
 * resetScroll.
 */
class NewBuyPremiumFragment : Fragment(), ScrollResettable {

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null getter below throws outside
     * that window, so code that may run after the view is gone must read this field instead.
     */
    private var _binding: FragmentNewBuyPremiumBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated before any setup method runs, because all of them read it.
     */
    private lateinit var viewModel: BuyPremiumViewModel
    /**
     * Run when the purchase-success dialog's callback fires; if the host leaves it null, that
     * action does nothing here.
     */
    var purchaseClosePressed: (() -> Unit)? = null

    /**
     * Non-null only while a progress dialog is showing, which lets repeated show events be ignored
     * and lets the hide event dismiss the same instance.
     */
    private var progressDialog: PopupDialog? = null
    /**
     * Selected plan index, shared by both card rows, the continue label and the continue button;
     * it starts at 1 so the middle of three cards is selected, and it is clamped when fewer
     * products arrive.
     */
    private var selectedIndex = 1
    /**
     * Card lists are index-aligned with premiumProducts, so the same index selects a card in each
     * row and the product to buy.
     */
    private var premiumPlanCards = listOf<PremiumPlanCardView>()
    private var getInPremiumPlanCards = listOf<PremiumPlanCardView>()
    private var premiumProducts = listOf<Product.Premium>()

    /**
     * Kept so the countdown can be cancelled before a new one starts and before the binding is
     * cleared.
     */
    private var specialOfferTimer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentNewBuyPremiumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel()

        // Logs the screen-open event each time the view is created, including after the view is
        // recreated.
        EventsManager.getInstance().vipScreenOpen()

        setupData()
        setupPopupEvents()
        setupUiEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled and hideLoading runs before _binding is nulled, because both the
        // timer's callbacks and hideLoading go through the non-null binding getter.
        specialOfferTimer?.cancel()
        hideLoading()
        _binding = null
    }

    override fun resetScroll() {
        // Uses the nullable field, so a call made while no view exists does nothing instead of
        // throwing.
        _binding?.rootScrollView?.scrollTo(0, 0)
    }

    /**
     * Stops both shimmer placeholders and removes them from the root layout, so the loaded plan
     * rows take their place.
     */
    private fun hideLoading() {
        binding.plansShimmerLayout.stopShimmerAnimation()
        binding.getInPlansShimmerLayout.stopShimmerAnimation()
        binding.smileRootLinearLayout.removeView(binding.plansShimmerLayout)
        binding.smileRootLinearLayout.removeView(binding.getInPlansShimmerLayout)
    }

    private fun setupData() {
        viewModel.productsPremium.observe(viewLifecycleOwner) {

            // Each emission is a list of (regular, offer) product pairs plus a flag telling
            // whether the offer prices apply.
            val (products, isSpecial) = it
            // Only the first three pairs become cards; the margin rules in buildPremiumPlanCards
            // are written for positions 0, 1 and later.
            val largestProducts = products.take(3)

            // The maximum is taken over every product, not only the three shown, and always from
            // the regular product of each pair. maxBy throws on an empty list, so each emission
            // must contain at least one pair.
            val maxPriceProduct = products.maxBy { (first) -> first.pricePerMonthInCents }
            val maxPriceInCents = maxPriceProduct.first.pricePerMonthInCents
            val sideMargin = 8f.dpToPx(resources)

            // The offer product is the one that gets bought when the flag is set, otherwise the
            // regular one.
            premiumProducts = largestProducts.map { if (isSpecial) it.second else it.first }
            // Example: with the default index 1 and only one product, lastIndex is 0, so the
            // selection drops to 0; with three products it stays at 1.
            selectedIndex = selectedIndex.coerceAtMost(premiumProducts.lastIndex)

            // Both rows are cleared first so that a later emission replaces the cards instead of
            // adding to them.
            binding.plansContainer.removeAllViews()
            binding.getInPlansContainer.removeAllViews()
            premiumPlanCards = buildPremiumPlanCards(
                container = binding.plansContainer,
                productAndOfferProductPairs = largestProducts,
                isSpecial = isSpecial,
                maxPricePerMonthInCents = maxPriceInCents,
                horizontalMargin = sideMargin
            )
            getInPremiumPlanCards = buildPremiumPlanCards(
                container = binding.getInPlansContainer,
                productAndOfferProductPairs = largestProducts,
                isSpecial = isSpecial,
                maxPricePerMonthInCents = maxPriceInCents,
                horizontalMargin = sideMargin
            )
            // Cards are built with the current selection already applied; this call also refreshes
            // the continue label for the new product list.
            updatePlanSelection()

            hideLoading()
        }

        viewModel.specialOfferExpiryDate.observe(viewLifecycleOwner) {

            // A null expiry date means there is no offer: the offer banners hide and the plain
            // titles show instead.
            val hasSpecialOffer = it != null
            binding.specialOfferView.isVisible = hasSpecialOffer
            binding.getInSpecialOfferView.isVisible = hasSpecialOffer
            binding.choosePlanTitleTextView.isVisible = !hasSpecialOffer
            binding.getInTitleTextView.isVisible = !hasSpecialOffer

            // Any previous countdown is stopped first so two timers never write to the same views.
            specialOfferTimer?.cancel()
            specialOfferTimer = null
            if (it == null) return@observe

            val now = Date()
            val expiryDate = it
            val timeRemaining = expiryDate.time - now.time

            val formatted = now.formattedIntervalUntil(expiryDate)
            binding.specialOfferView.setRemaining(formatted)
            binding.getInSpecialOfferView.setRemaining(formatted)

            // If the expiry date has already passed, timeRemaining is zero or negative, and
            // CountDownTimer then calls onFinish at once, which hides the banners.
            specialOfferTimer = object : CountDownTimer(timeRemaining, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The text is recomputed from the current time instead of millisUntilFinished,
                    // so it follows the wall clock even if ticks arrive late.
                    val remainingText = Date().formattedIntervalUntil(expiryDate)
                    binding.specialOfferView.setRemaining(remainingText)
                    binding.getInSpecialOfferView.setRemaining(remainingText)
                }

                // Restores the same visibility as the null-expiry case once the countdown reaches
                // zero.
                override fun onFinish() {
                    binding.specialOfferView.isVisible = false
                    binding.getInSpecialOfferView.isVisible = false
                    binding.choosePlanTitleTextView.isVisible = true
                    binding.getInTitleTextView.isVisible = true
                    specialOfferTimer = null
                }
            }.apply { start() }
        }

        // The policy and terms phrases are located inside the full localized sentence, and each
        // gets a colour span and a click span.
        val spannable = SpannableString(requireContext().getString(R.string.popup_buy_premium_policy_and_terms))

        val privacyPolicy = requireContext().getString(R.string.popup_buy_premium_policy)
        // indexOf returns -1 when the phrase is missing, and setSpan then throws, so every
        // translation of the full sentence must contain both phrases exactly as written.
        val privacyStartIdx = spannable.indexOf(privacyPolicy)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#138CF8")),
            privacyStartIdx,
            privacyStartIdx + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The click span covers the same range as the colour span; only the first occurrence of
        // the phrase is linked.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    viewModel.privacyPolicyPressed()
                }

                // Overriding without calling super skips the default link colour and underline, so
                // the colour comes only from the ForegroundColorSpan above.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            privacyStartIdx,
            privacyStartIdx + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val termsOfUse = requireContext().getString(R.string.popup_buy_premium_terms)
        val termsStartIdx = spannable.indexOf(termsOfUse)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#138CF8")),
            termsStartIdx,
            termsStartIdx + termsOfUse.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    viewModel.termsOfUsePressed()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            termsStartIdx,
            termsStartIdx + termsOfUse.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        binding.termsAndConditionTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.termsAndConditionTextView.text = spannable
    }

    /**
     * Creates one card per pair, adds it to the given container with equal weight, and returns the
     * cards in the same order so their indexes match premiumProducts.
     */
    private fun buildPremiumPlanCards(
        container: LinearLayoutCompat,
        productAndOfferProductPairs: List<Pair<Product.Premium, Product.Premium>>,
        isSpecial: Boolean,
        maxPricePerMonthInCents: Long,
        horizontalMargin: Int,
    ): List<PremiumPlanCardView> {
        val cards = mutableListOf<PremiumPlanCardView>()

        productAndOfferProductPairs.forEachIndexed { index, (productVal, offerProductVal) ->
            val card = PremiumPlanCardView(requireContext())
            // The last argument is true only for the card at position 1.
            card.bind(productVal, offerProductVal, isSpecial, maxPricePerMonthInCents, index == 1)
            // Applies the current selection at build time; later changes go through
            // updatePlanSelection.
            card.isDisabled = index != selectedIndex
            // The click handler captures this card's index, so tapping the same position in either
            // row selects the same plan.
            card.setOnClickListener { selectPlan(index) }

            // Width 0 with weight 1 gives the cards equal widths. Example with the 8dp margin:
            // card 0 gets 8dp at its end, card 1 gets 8dp on both sides, and card 2 gets 8dp at
            // its start, so each gap between cards is 16dp.
            val params = LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1f).apply {
                when (index) {
                    0 -> marginEnd = horizontalMargin
                    1 -> {
                        marginStart = horizontalMargin
                        marginEnd = horizontalMargin
                    }

                    else -> marginStart = horizontalMargin
                }
            }

            container.addView(card, params)
            cards.add(card)
        }
        return cards
    }

    /**
     * Selecting in one row also updates the other row, because both read selectedIndex.
     */
    private fun selectPlan(index: Int) {
        selectedIndex = index
        updatePlanSelection()
    }

    /**
     * Every card except the one at selectedIndex is marked disabled, in both rows.
     */
    private fun updatePlanSelection() {
        listOf(premiumPlanCards, getInPremiumPlanCards).forEach { cards ->
            cards.forEachIndexed { idx, card ->
                card.isDisabled = idx != selectedIndex
            }
        }
        updateContinueButton()
    }

    /**
     * Does nothing when the index has no product, for example before products arrive, so the label
     * keeps its previous text.
     */
    private fun updateContinueButton() {
        premiumProducts.getOrNull(selectedIndex)?.let { product ->
            binding.continueTitleLabel.text = getString(
                R.string.popup_buy_premium_continue_format,
                durationLabel(product),
                product.priceString
            )
        }
    }

    /**
     * A one-week product gets an empty duration label, so the continue text is then built from the
     * price alone.
     */
    private fun durationLabel(product: Product.Premium): String {
        return when (product.duration) {
            Product.Duration.OneWeek -> ""
            Product.Duration.OneMonth -> getString(R.string.popup_buy_premium_duration_label_1_month)
            Product.Duration.ThreeMonths -> getString(R.string.popup_buy_premium_duration_label_3_months)
            Product.Duration.OneYear -> getString(R.string.popup_buy_premium_duration_label_1_year)
        }
    }

    /**
     * Each observer maps one view-model event to a dialog shown with childFragmentManager.
     */
    private fun setupPopupEvents() {
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.errorDialog(it)
            popup.show(childFragmentManager)
        }

        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Ignores a show event while a progress dialog is already up, so dialogs never stack.
            if (progressDialog != null) return@observeEvent

            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }

        // Dismisses and forgets the dialog so the next show event can open a new one.
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            progressDialog = null
        }

        // The success dialog hands its callback to purchaseClosePressed, leaving the next step to
        // the host.
        viewModel.showBuyPremiumSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.buyPremiumSuccessfulDialog {
                purchaseClosePressed?.invoke()
            }
            dialog.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        binding.continueButton.setOnClickListener {
            // getOrNull makes a press before products load, or with an index outside the list, do
            // nothing.
            premiumProducts.getOrNull(selectedIndex)?.let {
                viewModel.buyPremiumPressed(it)
            }
        }
        // Each feature row opens an information popup with its own icon, title, description and
        // image margin; some also pass a title margin.
        binding.unlimitedInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_unlimited_info,
                getString(R.string.popup_buy_premium_unlimited_chats),
                getString(R.string.popup_buy_premium_upgrade),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_unlimited_info_info),
            ).show(childFragmentManager)
        }
        binding.friendReqInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_see_friend,
                getString(R.string.popup_buy_premium_see_request),
                getString(R.string.popup_buy_premium_see_request_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_see_friend_info),
            ).show(childFragmentManager)
        }
        binding.advancedInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_advanced_filter,
                getString(R.string.popup_buy_premium_advanced_profile),
                getString(R.string.popup_buy_premium_advanced_profile_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_advanced_filter_info),
                marginTitle = requireContext().resources.getDimensionPixelSize(R.dimen.margin_advanced_filter_title_info)
            ).show(childFragmentManager)
        }
        binding.peopleInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_unlimited_people,
                getString(R.string.popup_buy_premium_people),
                getString(R.string.popup_buy_premium_people_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_unlimited_people_info),
            ).show(childFragmentManager)
        }
        binding.rewindInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_rewind,
                getString(R.string.popup_buy_premium_rewind),
                getString(R.string.popup_buy_premium_rewind_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_rewind_info),
                marginTitle = requireContext().resources.getDimensionPixelSize(R.dimen.margin_rewind_title_info)
            ).show(childFragmentManager)
        }
        binding.adsInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_no_ads_premium,
                getString(R.string.popup_buy_premium_remove_ads),
                getString(R.string.popup_buy_premium_remove_ads_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_no_ads_premium_info),
            ).show(childFragmentManager)
        }
        binding.bonusInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_premium_bonus,
                getString(R.string.popup_buy_premium_bonus_smiles),
                getString(R.string.popup_buy_premium_bonus_smiles_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_premium_bonus_info),
                marginTitle = requireContext().resources.getDimensionPixelSize(R.dimen.margin_premium_bonus_title_info)
            ).show(childFragmentManager)
        }
        binding.dailyInfoView.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_daily_premium,
                getString(R.string.popup_buy_premium_daily_free_smiles),
                getString(R.string.popup_buy_premium_daily_free_smiles_description),
                marginImage = requireContext().resources.getDimensionPixelSize(R.dimen.margin_daily_premium_info),
                marginTitle = requireContext().resources.getDimensionPixelSize(R.dimen.margin_daily_premium_title_info)
            ).show(childFragmentManager)
        }
        // Exactly one of the two text views is visible, chosen by the Language flag.
        binding.enWithTextView.isVisible = !Language.shouldUseJapanese
        binding.jpWithTextView.isVisible = Language.shouldUseJapanese
    }
}
