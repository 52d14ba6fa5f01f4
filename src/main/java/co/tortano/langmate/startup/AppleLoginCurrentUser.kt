/*
 * Gets the current user, then loads that user's initial viewed state through
 * AppleLoginLoadViewedUser.
 */
package co.tortano.langmate.startup

class AppleLoginCurrentUser(
    private val impl: ContinueWithViewModelImpl,
) {

    suspend operator fun invoke(unit: Unit) {
        impl.loginManager.getCurrentUser()
            .successSuspend { user -> AppleLoginLoadViewedUser(impl).invoke(user) }
    }
}
