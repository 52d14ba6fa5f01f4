/*
 * Popup fragment that shows a banner image with a description and passes button presses back to
 * its host through callbacks. onViewCreated gets the view model from Koin, sets the image and the
 * description line limit, then wires the buttons. The toolbar navigation and cancel buttons both
 * run closePressed, and the apply button runs applyPressed.
 */
package co.tortano.langmate.myPage.addYourTags

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.utils.extensions.setDrawableId
import kotlinx.android.synthetic.main.view_popup_add_your_tags.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

class AddYourTagsFragment : Fragment(R.layout.view_popup_add_your_tags) {

    private lateinit var viewModel: AddYourTagsViewModel

    /**
     * The host assigns these callbacks; while one is null, pressing its button does nothing.
     */
    var applyPressed: (() -> Unit)? = null
    var closePressed: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This assignment must come before setupUIAppearances, because the lateinit field is read
        // there.
        viewModel = getViewModel()

        setupUIAppearances()
        setupUiEvents()
    }

    private fun setupUiEvents() {
        toolbar.setNavigationOnClickListener {
            closePressed?.invoke()
        }

        applyButton.setOnClickListener {
            applyPressed?.invoke()
        }

        cancelButton.setOnClickListener {
            closePressed?.invoke()
        }
    }

    private fun setupUIAppearances() {
        imageView.setDrawableId(viewModel.imageId)

        // Japanese text needs a different number of description lines
        val isJapanese = Locale.getDefault().language == "ja"
        // With a "ja" default locale the description shows at most 7 lines, and with any other
        // locale 6.
        descriptionLabel.maxLines = if (isJapanese) 7 else 6
    }
}
