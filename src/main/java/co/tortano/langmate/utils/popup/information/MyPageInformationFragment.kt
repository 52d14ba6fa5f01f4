/*
 * Builds a popup with a banner image, a description with chosen phrases in bold, a required main
 * button and an optional secondary button, all described by the arguments. BannerButton
 * parcelables supply each button's text, background colour and text colour. onAction receives true
 * for the main button and false for the secondary one, and closePressed handles the close icon.
 */
package co.tortano.langmate.utils.popup.information

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewPopupMyPageInformationBinding
import co.tortano.langmate.utils.extensions.setBold
import co.tortano.langmate.utils.popup.BannerButton

class MyPageInformationFragment: Fragment() {

    private var _binding: ViewPopupMyPageInformationBinding? = null
    private val binding get() = _binding!!

    var closePressed: (() -> Unit)? = null
    var onAction: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewPopupMyPageInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()

        // Required
        val mainButton = bundle.getParcelable<BannerButton>("mainButton")
        val boldedDescription = bundle.getStringArray("bolds")

        // Both required values must be present; otherwise setupUIAppearances is skipped and the
        // inflated defaults stay, including the close icon, whose listener is installed only
        // there.
        if (mainButton != null && boldedDescription != null) {
            val banner = bundle.getInt("banner")
            val description = bundle.getString("description", "")

            // Optional
            val secondaryButton: BannerButton? = bundle.getParcelable("nextButton")

            setupUIAppearances(banner, description, boldedDescription, mainButton, secondaryButton)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun setupUIAppearances(banner: Int, description: String, boldedDescription: Array<String>, mainButton: BannerButton, secondaryButton: BannerButton?) {

        /// banner ///

        binding.bannerImageView.setImageResource(banner)

        /// description ///

        val descriptionString = SpannableString(description)

        // Each string from "bolds" is passed to setBold with the bold font resource on the same
        // SpannableString, so several phrases can be bold at once.
        boldedDescription.forEach {
            descriptionString.setBold(it, R.font.androido_bold)
        }

        binding.descriptionTextView.text = descriptionString

        /// main button ///

        val drawableMainButton = binding.firstLinearLayout.background as? GradientDrawable
        drawableMainButton?.setColor(mainButton.bgColor)

        binding.firstLinearLayout.setOnClickListener { onAction?.invoke(true) }

        // The text is split on newlines: "Start\nNow" gives two lines, so "Start" fills the first
        // view and "Now" the second; a third line is never shown, and empty text still yields one
        // element.
        val mainButtonLines = mainButton.text.split("\n")

        if (mainButtonLines.size == 1) {
            // One line text
            binding.firstMainTextView.text = mainButtonLines[0]
            binding.firstMainTextView.setTextColor(mainButton.textColor)

            // Hiding the second view with GONE frees its space, so the single line is laid out
            // alone.
            binding.secondMainTextView.visibility = View.GONE
        } else {
            // Two lines text
            binding.firstMainTextView.text = mainButtonLines[0]
            binding.firstMainTextView.setTextColor(mainButton.textColor)

            binding.secondMainTextView.setTextColor(mainButton.textColor)
            binding.secondMainTextView.text = mainButtonLines[1]
        }

        /// minor button ///

        if (secondaryButton == null) {
            // GONE removes the secondary button from the layout, and no listener is attached to
            // it.
            binding.secondLinearLayout.visibility = View.GONE
        } else {
            val drawableSecondButton = binding.secondLinearLayout.background as? GradientDrawable
            drawableSecondButton?.setColor(secondaryButton.bgColor)

            binding.secondLinearLayout.setOnClickListener { onAction?.invoke(false) }

            binding.nextTextView.text = secondaryButton.text
            binding.nextTextView.setTextColor(secondaryButton.textColor)
        }

        binding.closeImageView.setOnClickListener { closePressed?.invoke() }

    }
}
