/*
 * Marks the user as viewed in both managers. Unless the current user is banned, it then stores the
 * like and sends a new-like notification from the current user to the liked one.
 */
package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun likeUserViewed(viewModel: AroundMeViewModelImpl, user: User, userManager: UserManagerInterface) {
    viewModel.viewedManager.setViewedUser(user.id, userManager.user.id, true)
    userManager.setUserAsViewed(user)
    if (userManager.user.isBanned) {
        return
    }
    userManager.setUserAsLiked(user)

    val like = Notification.NewLike(userManager.user, user)
    viewModel.notificationsProvider.send(like)
}
