/*
 * Keeps an editable copy of the filter's location; reading currentFilter writes that copy into the
 * same filter object passed in and returns it, changing that object in place.
 */
package co.tortano.langmate.locationFilter

import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.LocationFilter
import kotlinx.coroutines.flow.MutableSharedFlow

class ChangeMyLocationViewModelImpl(private var filter: LocationFilter) : ChangeMyLocationViewModel() {

    private var currentLocation = filter.location

    /**
     * With no replay and one buffer slot, tryEmit does not suspend; if nothing is collecting, the
     * list is dropped.
     */
    override val showPickCountryPopupEvent = MutableSharedFlow<List<Country.NewCountry>>(0, 1)

    override val myLocationString: String get() = currentLocation.toString()

    override var myLocation: Country
        get() = currentLocation
        set(value) { currentLocation = value }

    override val currentFilter: LocationFilter
        get() {
            filter.location = myLocation
            return filter
        }

    override fun pickCountryPressed() {
        showPickCountryPopupEvent.tryEmit(Country.allCountries)
    }
}
