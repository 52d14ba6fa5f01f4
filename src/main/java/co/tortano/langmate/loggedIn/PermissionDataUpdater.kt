/*
 * Sends the user manager's current user to the view model's data provider, which refreshes that
 * user's Algolia data.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.managers.UserManagerInterface

internal class PermissionDataUpdater(
    private val viewModel: LandingViewModelImpl,
    private val userManager: UserManagerInterface,
) {

    suspend fun update() {
        viewModel.dataProvider.updateAlgoliaData(userManager.user)
    }
}
