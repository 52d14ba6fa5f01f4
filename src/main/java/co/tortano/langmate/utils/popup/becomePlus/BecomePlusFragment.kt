/*
 * Shows a subscription offer screen. It builds styled text for the title, the continue button and
 * the legal links, and passes taps and purchase results between the layout and a Koin-provided
 * BecomePlusViewModel. The product LiveData supplies the price shown in the title and the product
 * sent when continue is tapped. View-model events open error, progress and success popups in the
 * child fragment manager; the show and hide handlers share the progressDialog field. Closing is
 * reported only through the closePressed callback.
 */
package co.tortano.langmate.utils.popup.becomePlus

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.buyPlusSuccessful
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog
import kotlinx.android.synthetic.main.fragment_become_plus.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BecomePlusFragment : Fragment(R.layout.fragment_become_plus) {

    /**
     * Invoked by toolbar navigation and by the success popup's action; while it is null, both of
     * those taps do nothing.
     */
    var closePressed: (() -> Unit)? = null
    private lateinit var viewModel: BecomePlusViewModel
    /**
     * Non-null only while a progress popup is on screen, which lets the show handler skip
     * duplicates and the hide handler find what to dismiss.
     */
    private var progressDialog: PopupDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the setup calls below, since every one of them reads viewModel.
        viewModel = getViewModel()
        EventsManager.getInstance().plusScreenOpen()

        setupData()
        setupDesign()
        setUpContinueButton()
        setupPopupEvents()
        setupUiEvents()
    }

    private fun setupData() {
        // Each emission re-renders the title and replaces the click listener, so continue always
        // sends the latest product. Until the first emission, this method sets no listener on the
        // button.
        viewModel.productPlus.observe(viewLifecycleOwner) { product ->
            setUpTitleText(product.priceString)
            requireView().continueButton.setOnClickListener { viewModel.continuePressed(product) }
        }
    }

    private fun setupDesign() {
        setupPolicyAndTerms()
        setUpContinueButton()
    }

    private fun setupPolicyAndTerms() {

        // Each link phrase must appear verbatim inside the full text. Otherwise indexOf returns -1
        // and setSpan rejects the range. For example, a phrase of length 14 found at index 20 gets
        // spans covering 20 to 34.
        val spannableString = SpannableString(requireContext().getString(R.string.female_plus_terms_and_conditions))

        val privacyPolicyString = requireContext().getString(R.string.female_plus_privacy_policy)
        val privacyPolicyStart =  spannableString.indexOf(privacyPolicyString)

        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#e33f71")),
            privacyPolicyStart,
            privacyPolicyStart + privacyPolicyString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // updateDrawState is overridden without calling super, so ClickableSpan's default link
        // colour and underline are not applied. The visible colour comes only from the
        // ForegroundColorSpan above.
        spannableString.setSpan(object : ClickableSpan() {

            override fun onClick(view: View) {
                viewModel.privacyPolicyPressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, privacyPolicyStart, privacyPolicyStart + privacyPolicyString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val termsOfUseString = requireContext().getString(R.string.female_plus_terms_of_use)
        val termsOfUseStart = spannableString.indexOf(termsOfUseString)

        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#e33f71")),
            termsOfUseStart,
            termsOfUseStart + termsOfUseString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        spannableString.setSpan(object : ClickableSpan() {

            override fun onClick(view: View) {
                viewModel.termsOfUsePressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, termsOfUseStart, termsOfUseStart + termsOfUseString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val restoreYourPurchaseString = requireContext().getString(R.string.female_plus_restore_your_purchase)
        val restorePurchaseStart = spannableString.indexOf(restoreYourPurchaseString)

        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#e33f71")),
            restorePurchaseStart,
            restorePurchaseStart + restoreYourPurchaseString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        spannableString.setSpan(object : ClickableSpan() {

            override fun onClick(view: View) {
                viewModel.restorePurchasePressed()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, restorePurchaseStart, restorePurchaseStart + restoreYourPurchaseString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches to the ClickableSpans. Without it, the phrases would
        // be coloured but would not respond to taps.
        requireView().termsAndConditionTextView.movementMethod = LinkMovementMethod.getInstance()
        requireView().termsAndConditionTextView.text = spannableString
    }

    private fun setUpContinueButton() {
        val spannableString = SpannableString(requireContext().getString(R.string.female_plus_positive_button_title))
        val smallPartString = requireContext().getString(R.string.female_plus_positive_button_title_small_text_part)
        val smallPartStart =  spannableString.indexOf(smallPartString)

        // The second argument makes 13 a dp size, so this part of the button text scales with
        // screen density.
        spannableString.setSpan(
            AbsoluteSizeSpan(13, true),
            smallPartStart,
            smallPartStart + smallPartString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        requireView().continueButton.text = spannableString
    }

    private fun setUpTitleText(priceString: String) {
        // The full title and the coloured part are both formatted with the same price. This lets
        // indexOf find the coloured part whatever the price string is.
        val spannableString = SpannableString(requireContext().getString(R.string.female_plus_title, priceString))
        val coloredPartString = requireContext().getString(R.string.female_plus_title_colored_part, priceString)
        val coloredPartStart =  spannableString.indexOf(coloredPartString)

        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#e33074")),
            coloredPartStart,
            coloredPartStart + coloredPartString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        requireView().titleText.text = spannableString
    }

    private fun setupPopupEvents() {
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Show events that arrive while a progress popup is already up are ignored, so popups
            // never stack.
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Resetting to null lets the next show event create a new dialog. A hide event with no
            // dialog showing does nothing.
            progressDialog?.dismiss()
            progressDialog = null
        }
        viewModel.showBuyPlusSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            // The success popup's callback ends the screen the same way the toolbar does, through
            // closePressed.
            PopupDialog.buyPlusSuccessful {
                closePressed?.invoke()
            }.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        requireView().toolbar.setNavigationOnClickListener {
            closePressed?.invoke()
        }
    }
}
