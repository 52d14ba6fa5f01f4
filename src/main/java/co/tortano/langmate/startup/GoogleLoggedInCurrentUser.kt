/*
 * Gets the current user from the login manager and passes the user handed to the successSuspend
 * block on to GoogleLoggedInLoadViewedUser.
 */
package co.tortano.langmate.startup

class GoogleLoggedInCurrentUser(
    private val viewModel: ContinueWithViewModelImpl
) {
    suspend operator fun invoke(onSuccess: Unit) {
        viewModel.loginManager.getCurrentUser().successSuspend { user ->
            GoogleLoggedInLoadViewedUser(viewModel).invoke(user)
        }
    }
}
