/*
 * Wraps the view model's banned-user reload as a no-argument function object.
 */
package co.tortano.langmate.loggedIn

internal class ReloadBannedUserFunction(private val receiver: LandingViewModelImpl) : () -> Unit {
    override fun invoke() {
        receiver.reloadBannedUser()
    }
}
