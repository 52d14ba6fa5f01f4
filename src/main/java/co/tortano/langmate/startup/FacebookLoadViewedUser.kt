/*
 * Loads the initial viewed state for a user, keyed by that user's id.
 */
package co.tortano.langmate.startup

import co.tortano.langmate.data.entities.User

class FacebookLoadViewedUser(
    private val impl: ContinueWithViewModelImpl,
) {

    suspend operator fun invoke(user: User) {
        impl.viewedManager.loadInitViewedUser(user.id)
    }
}
