/*
 * Records that the current user viewed a card user. Only for a like from a completed, unbanned
 * profile does it also record the like and send a NewLike notification.
 */
package co.tortano.langmate.cards

import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun CardsViewModelImpl.markUserViewedAndLiked(
    userManager: UserManagerInterface,
    user: User,
    isLike: Boolean
) {
    viewedManager.setViewedUser(user.id, userManager.user.id, true)
    userManager.setUserAsViewed(user)
    if (!isLike || !userManager.user.isCompletedProfile() || userManager.user.isBanned) return

    userManager.setUserAsLiked(user)
    notificationsProvider.send(Notification.NewLike(userManager.user, user))
}
