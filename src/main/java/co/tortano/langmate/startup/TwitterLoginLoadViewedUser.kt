/*
 * Forwards the given user's id to viewedManager.loadInitViewedUser on the shared view model, and
 * uses nothing else from the user.
 */
package co.tortano.langmate.startup

import co.tortano.langmate.data.entities.User

class TwitterLoginLoadViewedUser(
    private val viewModel: ContinueWithViewModelImpl
) {
    suspend operator fun invoke(user: User) {
        viewModel.viewedManager.loadInitViewedUser(user.id)
    }
}
