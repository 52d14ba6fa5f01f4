/*
 * Gets the user manager from the view model's supervisor through successSuspend and passes it to a
 * new LocationPermissionUpdater for this location.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.entities.Location

internal class LocationPermissionHandler(
    private val viewModel: LandingViewModelImpl,
) {

    suspend fun handle(location: Location) {
        viewModel.userSupervisor.userManager.successSuspend { userManager ->
            LocationPermissionUpdater(viewModel, location).update(userManager)
        }
    }
}
