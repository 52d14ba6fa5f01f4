/*
 * Gets the current user from the login manager and passes the user handed to the successSuspend
 * block on to TwitterLoginLoadViewedUser.
 */
package co.tortano.langmate.startup

class TwitterLoginCurrentUser(
    private val viewModel: ContinueWithViewModelImpl
) {
    suspend operator fun invoke(onSuccess: Unit) {
        viewModel.loginManager.getCurrentUser().successSuspend { user ->
            TwitterLoginLoadViewedUser(viewModel).invoke(user)
        }
    }
}
