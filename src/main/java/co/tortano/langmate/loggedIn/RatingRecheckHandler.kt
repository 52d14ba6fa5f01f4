/*
 * Gets the user manager from the view model's supervisor through successSuspend and runs a new
 * RatingRecheck on it.
 */
package co.tortano.langmate.loggedIn

internal class RatingRecheckHandler(
    private val viewModel: LandingViewModelImpl,
) {

    suspend fun handle() {
        viewModel.userSupervisor.userManager.successSuspend { userManager ->
            RatingRecheck().recheck(userManager)
        }
    }
}
