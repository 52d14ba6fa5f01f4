/*
 * Popup fragment for the new virtual trip feature, whose banner and button text depend on the
 * user's premium status. onViewCreated gets the view model, sets the image, the button text and
 * the line limit from it, then wires the buttons. The toolbar navigation and cancel buttons run
 * closePressed, and apply passes the view model's premium flag to applyPressed so the host can act
 * on it.
 */
package co.tortano.langmate.myPage.newVirtualTrip

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.utils.extensions.setDrawableId
import kotlinx.android.synthetic.main.view_popup_new_virtual_trip.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

class NewVirtualTripFragment : Fragment(R.layout.view_popup_new_virtual_trip) {

    private lateinit var viewModel: NewVirtualTripViewModel

    /**
     * The host assigns this callback; the Boolean it gets is isPlusPremium, read when apply is
     * pressed.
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
        // setText takes a string resource id here, which the view model picks by premium state.
        applyButton.setText(viewModel.titleButtonId)

        // Japanese text needs a different number of description lines
        val isJapanese = Locale.getDefault().language == "ja"
        // Unlike the other popups, a "ja" locale gets fewer lines: 6, while any other locale gets
        // 7.
        descriptionLabel.maxLines = if (isJapanese) 6 else 7
    }

}
