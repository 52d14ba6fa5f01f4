/*
 * Saves the location on the user manager. The successSuspend callback of that call then refreshes
 * search data through PermissionDataUpdater, using the same manager.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.entities.Location
import co.tortano.langmate.data.managers.UserManagerInterface

internal class LocationPermissionUpdater(
    private val viewModel: LandingViewModelImpl,
    private val location: Location,
) {

    suspend fun update(userManager: UserManagerInterface) {
        userManager.setUserLocation(location).successSuspend {
            PermissionDataUpdater(viewModel, userManager).update()
        }
    }
}
