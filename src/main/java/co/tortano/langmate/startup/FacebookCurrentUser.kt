/*
 * Gets the current user, then loads that user's initial viewed state through
 * FacebookLoadViewedUser.
 */
package co.tortano.langmate.startup

class FacebookCurrentUser(
    private val impl: ContinueWithViewModelImpl,
) {

    suspend operator fun invoke(unit: Unit) {
        impl.loginManager.getCurrentUser()
            .successSuspend { user -> FacebookLoadViewedUser(impl).invoke(user) }
    }
}
