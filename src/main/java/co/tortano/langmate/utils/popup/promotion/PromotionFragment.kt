/*
 * Shows the promotion popup. It inflates the view binding and colours the privacy-policy and
 * terms-of-use phrases inside the terms text, making each one a link that opens its URL. It wires
 * the close and upgrade buttons and then asks the view model to start the promotion. The host
 * handles dismissal through closePressed and pushes the countdown through updateTimer. Both, like
 * every binding access, are valid only between onCreateView and onDestroyView.
 */
package co.tortano.langmate.utils.popup.promotion

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentPromotionBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.smileDialog

import java.time.Duration

import org.koin.androidx.viewmodel.ext.android.getViewModel

class PromotionFragment : Fragment() {

    private var _binding: FragmentPromotionBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: PromotionViewModel
    /**
     * Set by the host. While it is null, tapping close or upgrade does not dismiss anything.
     */
    var closePressed: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPromotionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel<PromotionViewModel>()

        setupPolicyAndTerms()
        setupUiEvents()

        // Runs on every view creation, so a recreated view starts the promotion again.
        viewModel.startPromotionData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    private fun setupUiEvents() {
        binding.cancelImageView.setOnClickListener { closePressed?.invoke() }
        binding.upgradeTextView.setOnClickListener {
            // Closes this popup first, then opens the smile dialog on the premium page. If the
            // fragment has no activity, only the close happens.
            closePressed?.invoke()
            activity?.supportFragmentManager?.let {
                PopupDialog.smileDialog(
                    openPremiumAsDefault = true
                )
                    .show(it)
            }
        }
    }

    private fun setupPolicyAndTerms() {
        val textView = binding.termsAndConditionTextView
        val spannable = SpannableString(requireContext().getString(R.string.popup_promotion_t_and_c))
        //Private Policy
        val privacyPolicyText = requireContext().getString(R.string.popup_promotion_privacy_policy)
        // The phrase must appear verbatim in the full terms string. Only its first occurrence gets
        // styled and linked.
        val privacyPolicySpannableStart = spannable.indexOf(privacyPolicyText)
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.langmate_red
                )
            ), privacyPolicySpannableStart,
            privacyPolicySpannableStart + privacyPolicyText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Opens the privacy-policy URL with ACTION_VIEW. The NEW_TASK flag starts the viewer in
        // its own task.
        val privacyPolicySpannable = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val uri = Uri.parse(getString(R.string.link_privacy_policy))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            // Not calling super skips ClickableSpan's default link colour and underline. The red
            // comes only from the ForegroundColorSpan above.
            override fun updateDrawState(ds: TextPaint) {

                ds.isUnderlineText = false
            }
        }

        spannable.setSpan(
            privacyPolicySpannable,
            privacyPolicySpannableStart,
            privacyPolicySpannableStart + privacyPolicyText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //Terms of use
        val termsOfUseText = requireContext().getString(R.string.popup_promotion_terms_of_use)
        // The same verbatim-match rule applies to the terms-of-use phrase.
        val termsOfUseSpannableStart = spannable.indexOf(termsOfUseText)
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.langmate_red
                )
            ), termsOfUseSpannableStart,
            termsOfUseSpannableStart + termsOfUseText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )


        val termsOfUseSpannable = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val uri = Uri.parse(getString(R.string.link_terms_of_use))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        spannable.setSpan(
            termsOfUseSpannable,
            termsOfUseSpannableStart,
            termsOfUseSpannableStart + termsOfUseText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannable
    }

    /**
     * Expects whole seconds remaining. The value is shown inside the localized timer string as
     * HH:MM:SS.
     */
    fun updateTimer(remainingSecond: Int) {
        binding.timerTextView.text = getString(R.string.popup_promotion_timer, formatSeconds(remainingSecond))
    }

    /**
     * Hours are not wrapped at 24. For example, 3725 gives 01:02:05 and 90000 gives 25:00:00.
     */
    private fun formatSeconds(seconds: Int): String {
        val duration = Duration.ofSeconds(seconds.toLong())
        val hours = duration.toHours()
        val minutes = duration.toMinutes() % 60
        val secondsPart = duration.seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secondsPart)
    }
}
