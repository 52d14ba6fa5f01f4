/*
 * Shows a popup screen for changing the user's location in a location filter and reports the
 * outcome through closePressed or applyPressed. Its view model is built from the parcelable stored
 * under the "filter" argument. Tapping the location row asks the view model to emit country picks,
 * which open a single-pick dialog. The chosen country is written back to the view model and shown
 * in the label. The filter as first shown is kept so that Apply with no change closes instead of
 * applying.
 */
package co.tortano.langmate.locationFilter

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.databinding.ViewPopupChangeMyLocationBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.popup.picksListDialog

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ChangeMyLocationFragment : Fragment(R.layout.view_popup_change_my_location) {

	private var _binding: ViewPopupChangeMyLocationBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; any access outside that window throws.
	 */
	private val binding get() = _binding!!
	private var originalFilter: LocationFilter? = null

	lateinit var viewModel: ChangeMyLocationViewModel

	var closePressed: (() -> Unit)? = null
	var applyPressed: (() -> Unit)? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		_binding = ViewPopupChangeMyLocationBinding.inflate(inflater, container, false)

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val arguments = requireArguments()
		viewModel = getViewModel { parametersOf(arguments.getParcelable<Parcelable>("filter")) }

		setupPopupEvents()
		setupUiEvents()
		setupValues()
		// Taken after setupValues so it records the filter as first shown. The copy keeps the
		// snapshot a separate object from the view model's current filter.
		originalFilter = filterForCurrentValues().copy()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	private fun setupPopupEvents() {

		// Collection is suspended while the view is below started and ends with the view
		// lifecycle, so dialogs open only on a visible screen.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {

			viewModel.showPickCountryPopupEvent
				.collect {

					val popup = PopupDialog.picksListDialog(
						title = requireContext().getString(R.string.popup_change_my_location),
						picks = it,
						display = PicksListViewModelImpl.Display.Filter,
						hideSearchAndPopulate = false,
						isMultiPick = false,
						callback = { countries ->

							(countries.first() as? Country)?.let { country ->
								viewModel.myLocation = country
								setupValues()
							}
						}
					)

					popup.show(childFragmentManager)
				}
		}
	}

	private fun setupUiEvents() {

		binding.toolbar.setNavigationOnClickListener { closePressed?.invoke() }

		binding.myLocationContainerView.setOnClickListener {
			viewModel.pickCountryPressed()
		}

		binding.applyButton.setOnClickListener {
			// An unchanged filter is handled like cancel.
			if (filterForCurrentValues() == originalFilter) {
				closePressed?.invoke()
			} else {
				applyPressed?.invoke()
			}
		}

		binding.cancelButton.setOnClickListener { closePressed?.invoke() }
	}

	private fun setupValues() {
		binding.myLocationLabel.text = viewModel.myLocationString
	}

	fun filterForCurrentValues(): LocationFilter = viewModel.currentFilter
}
