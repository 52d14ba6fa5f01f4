/*
 * Shows the Plus purchase screen. onCreateView inflates a view binding, and onViewCreated gets a
 * BecomePlusViewModel through Koin, logs a screen-open event, then wires data, styled text, popups
 * and click listeners in that order. The view model's product LiveData supplies the price for the
 * title and the product passed back when continue is tapped. One-shot view model events show
 * error, progress and success dialogs in the child fragment manager. The binding exists only
 * between onCreateView and onDestroyView, and progressDialog tracks at most one open progress
 * dialog.
 */
package co.tortano.langmate.utils.popup.becomePlus

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.databinding.FragmentNewBecomePlusBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.buyPlusSuccessful
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.showInformation
import co.tortano.langmate.utils.popup.smile.ScrollResettable
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NewBecomePlusFragment : Fragment(), ScrollResettable {

    /**
     * Set by the host and run from the purchase-success popup's callback; while null, that
     * callback does nothing.
     */
    var purchaseClosePressed: (() -> Unit)? = null

    private var _binding: FragmentNewBecomePlusBinding? = null
    private lateinit var viewModel: BecomePlusViewModel
    /**
     * Throws if read before onCreateView or after onDestroyView, so only code running while the
     * view exists may use it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewBecomePlusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is lateinit and assigned here, so every setup call below must come after this
        // line.
        viewModel = getViewModel()
        EventsManager.getInstance().plusScreenOpen()

        setupData()
        setupDesign()
        setupPopupEvents()
        setupUiEvents()
    }

    private fun setupData() {
        // Each emission redraws the title and replaces the continue listener, so a tap always
        // sends the latest product. Before the first emission the continue row has no listener.
        viewModel.productPlus.observe(viewLifecycleOwner) { product ->
            setUpTitleText(product.displayPriceString)

            binding.continueLinearLayout.setOnClickListener {
                viewModel.continuePressed(product)
            }
        }
    }

    private fun setupDesign() {
        setupPolicyAndTerms()
    }

    private fun setupPolicyAndTerms() {
        val applyText = getString(R.string.female_plus_terms_and_conditions_new)
        val spannableString = SpannableString(applyText)

        val privacyPolicy = getString(R.string.female_plus_privacy_policy)
        // The privacy-policy phrase is expected inside the full terms text; its first occurrence
        // sets both span ranges below.
        val idxPP = applyText.indexOf(privacyPolicy)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.langmate_red)),
            idxPP,
            idxPP + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The clickable span covers the same range as the color span, and updateDrawState turns
        // off the default underline so the link shows only in red.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.privacyPolicyPressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, idxPP, idxPP + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val terms = getString(R.string.female_plus_terms_of_use)
        val idxTerms = applyText.indexOf(terms)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.langmate_red)),
            idxTerms,
            idxTerms + terms.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.termsOfUsePressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, idxTerms, idxTerms + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick
        // handlers.
        binding.termsAndConditionTextView.movementMethod =
            LinkMovementMethod.getInstance()
        binding.termsAndConditionTextView.text = spannableString
    }

    private fun setUpTitleText(price: String) {
        // Both format strings take the same price, so with a price of "4.99" the colored phrase
        // contains "4.99" as it appears in the full title, and indexOf locates it there.
        val applyText = getString(R.string.female_plus_title, price)
        val spannableString = SpannableString(applyText)

        val coloredPart = getString(R.string.female_plus_title_colored_part, price)
        val coloredPartStart = applyText.indexOf(coloredPart)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.langmate_red)),
            coloredPartStart,
            coloredPartStart + coloredPart.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        binding.titleText.text = spannableString
    }

    private fun setupPopupEvents() {
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Ignores a repeated show event while a dialog is already open, so dialogs never
            // stack.
            if (progressDialog != null) {
                return@observeEvent
            }
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }

        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Clearing the reference lets the next show event create a new dialog.
            progressDialog?.dismiss()
            progressDialog = null
        }

        viewModel.showBuyPlusSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.buyPlusSuccessful {
                purchaseClosePressed?.let { it() }
            }.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        // For Japanese, two headings are hidden, the local-people row is top-aligned and its image
        // and the benefits block get their own margins. Other languages hide the Japanese-only
        // text instead. The as? casts skip a margin change if the view's parent is not a
        // LinearLayout.
        if (Language.shouldUseJapanese) {
            binding.whatGetTextView.visibility = View.GONE
            binding.withTextView.visibility = View.GONE

            binding.localPeopleLinearLayout.gravity = Gravity.TOP

            (binding.localPeopleImageVIew.layoutParams as? LinearLayout.LayoutParams)?.apply {
                gravity = Gravity.BOTTOM
                bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.margin_bottom_new_plus)
            }
            (binding.whatWillGetLinearLayout.layoutParams as? LinearLayout.LayoutParams)?.apply {
                topMargin =
                    resources.getDimensionPixelSize(R.dimen.margin_plus_purchase_jp)
            }
        } else {
            binding.jpPlusTextView.visibility = View.GONE
        }

        binding.advancedFilterLinearLayout.setOnClickListener {
            // Each benefit row opens an information popup with an icon, title, description and
            // margin; only this one also passes a title margin.
            PopupDialog.showInformation(
                R.drawable.ic_advanced_filter, getString(R.string.popup_buy_premium_advanced_profile),
                getString(R.string.popup_buy_premium_advanced_profile_description),
                requireContext().resources.getDimensionPixelSize(R.dimen.margin_advanced_filter_info),
                requireContext().resources.getDimensionPixelSize(R.dimen.margin_advanced_filter_title_info),
            ).show(childFragmentManager)
        }

        binding.localPeopleRootLinearLayout.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_unlimited_people,
                getString(R.string.popup_buy_premium_people),
                getString(R.string.popup_buy_premium_people_description),
                requireContext().resources.getDimensionPixelSize(R.dimen.margin_unlimited_people_info)
            ).show(childFragmentManager)
        }

        binding.noAdsLinearLayout.setOnClickListener {
            PopupDialog.showInformation(
                R.drawable.ic_no_ads_premium,
                getString(R.string.popup_buy_premium_remove_ads),
                getString(R.string.popup_buy_premium_remove_ads_description),
                requireContext().resources.getDimensionPixelSize(R.dimen.margin_no_ads_premium_info)
            ).show(childFragmentManager)
        }
    }

    /**
     * Set only by the show-progress event and cleared only by the hide-progress event.
     */
    private var progressDialog: PopupDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; the binding getter throws until the
        // next onCreateView.
        _binding = null
    }

    override fun resetScroll() {
        // Uses _binding with safe calls, so a call while no view exists does nothing.
        _binding?.rootScrollView?.scrollTo(0, 0)
    }
}
