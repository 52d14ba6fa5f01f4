/*
 * Declares the state the change-location screen reads and writes: a country-pick event, the chosen
 * location, its display string, and the resulting filter.
 */
package co.tortano.langmate.locationFilter

import androidx.lifecycle.ViewModel

import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.LocationFilter

import kotlinx.coroutines.flow.SharedFlow

abstract class ChangeMyLocationViewModel : ViewModel() {

	abstract val showPickCountryPopupEvent: SharedFlow<List<Country.NewCountry>>

	abstract fun pickCountryPressed()
	abstract val myLocationString: String
	abstract var myLocation: Country
	abstract val currentFilter: LocationFilter
}
