/*
 * Popup fragment for the new cards filters, whose banner and button text depend on the user's
 * premium status. onViewCreated gets the view model, sets the image, the button text and the line
 * limit from it, then wires the buttons. The toolbar navigation and cancel buttons run
 * closePressed, and apply passes the view model's premium flag to applyPressed so the host can
 * choose what to do next.
 */
package co.tortano.langmate.myPage.newCardsFilters

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.utils.extensions.setDrawableId
import kotlinx.android.synthetic.main.view_popup_new_cards_filters.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

class NewCardsFiltersFragment : Fragment(R.layout.view_popup_new_cards_filters) {

    private lateinit var viewModel: NewCardsFiltersViewModel

    /**
     * The host sets this callback; its Boolean is the view model's isPlusPremium at the moment of
     * the click.
     */
    var applyPressed: ((isPlusPremium: Boolean) -> Unit)? = null
    var closePressed: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel()

        setupUIAppearances()
        setupUiEvents()
    }

    private fun setupUiEvents() {
        toolbar.setNavigationOnClickListener {
            closePressed?.invoke()
        }

        applyButton.setOnClickListener {
            applyPressed?.invoke(viewModel.isPlusPremium)
        }

        cancelButton.setOnClickListener {
            closePressed?.invoke()
        }
    }

    private fun setupUIAppearances() {
        imageView.setDrawableId(viewModel.imageId)
        // Each read of these view model properties uses the current wallet, so the image and the
        // label match the same premium state.
        applyButton.setText(viewModel.titleButtonId)

        // Japanese text needs a different number of description lines
        val isJapanese = Locale.getDefault().language == "ja"
        // A "ja" locale allows 8 description lines, and any other locale 5.
        descriptionLabel.maxLines = if (isJapanese) 8 else 5
    }
}
