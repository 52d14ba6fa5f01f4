/*
 * Gets a country value from Helper_Admin's blockUserByOtherOptionsIfCannotGetCurrentLocation with
 * the application context, then records it against the user's id through the provider's
 * addToChangedCountryList.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.Admin_Old.Helper_Admin
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.User

internal class UpdateAlgoliaDataCallback(
    private val provider: UserManagementDataProvider,
    private val user: User
) {
    suspend operator fun invoke() {
        val country = Helper_Admin().blockUserByOtherOptionsIfCannotGetCurrentLocation(MainApplication.context)
        provider.addToChangedCountryList(country, user.id)
    }
}
