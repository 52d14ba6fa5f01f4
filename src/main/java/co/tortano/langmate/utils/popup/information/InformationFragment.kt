/*
 * Fills a popup with an icon, title and description read from the arguments and forwards taps on
 * its close icon to closePressed. onViewCreated reads the required and optional keys and passes
 * them on to setupUIAppearances. That method sets the content, adjusts the two top margins and
 * installs the click listener.
 */
package co.tortano.langmate.utils.popup.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.ViewPopupInformationBinding

class InformationFragment: Fragment() {

    private var _binding: ViewPopupInformationBinding? = null
    private val binding get() = _binding!!

    var closePressed: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewPopupInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()

        // Required
        val icon = bundle.getInt("icon")
        // A missing title or description key falls back to an empty string rather than null.
        val title = bundle.getString("title", "")
        val description = bundle.getString("description", "")

        // Optional
        val marginImage = bundle.getInt("marginImage", 0)
        val marginTitle = bundle.getInt("marginTitle", 0)

        setupUIAppearances(icon, title, description, marginImage, marginTitle)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun setupUIAppearances(icon: Int, title: String, description: String, marginImage: Int, marginTitle: Int) {
        binding.iconImageView.setImageResource(icon)
        binding.titleTextView.text = title
        binding.descriptionTextView.text = description

        // The image margin is always written, so an absent marginImage sets it to 0; the as? cast
        // turns this into a no-op when the parent is not a RelativeLayout.
        val layoutImage =  binding.iconImageView.layoutParams as? RelativeLayout.LayoutParams
        layoutImage?.topMargin = marginImage

        // Zero means keep the title margin from the layout, unlike the image margin above.
        if (marginTitle != 0) {
            val layoutTitle =  binding.titleTextView.layoutParams as? LinearLayout.LayoutParams
            layoutTitle?.topMargin = marginTitle
        }

        binding.closeImageView.setOnClickListener { closePressed?.invoke() }
    }
}
