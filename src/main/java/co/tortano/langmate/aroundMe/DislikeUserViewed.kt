/*
 * Marks the given user as viewed by the current user in the viewed manager and then the user
 * manager, recording nothing else.
 */
package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun dislikeUserViewed(viewModel: AroundMeViewModelImpl, user: User, userManager: UserManagerInterface) {
    viewModel.viewedManager.setViewedUser(user.id, userManager.user.id, true)
    userManager.setUserAsViewed(user)
}
