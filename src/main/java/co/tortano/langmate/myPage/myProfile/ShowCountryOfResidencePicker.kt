/*
 * Emits the full country list so the residence picker popup can show it.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Country

internal suspend fun MyProfileViewModelImpl.showCountryOfResidencePicker() {
    showPickCountryOfResidencePopupEvent.emit(Country.allCountries)
}
