package co.tortano.langmate.cards

import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun CardsViewModelImpl.markUserViewedAndLiked(
    umi: UserManagerInterface,
    user: User,
    isLike: Boolean
) {
    viewedManager.setViewedUser(user.id, umi.user.id, true)
    umi.setUserAsViewed(user)
    // Viewing is always recorded; a like is stored and notified only for a completed, unbanned
    // profile.
    if (!isLike || !umi.user.isCompletedProfile() || umi.user.isBanned) return

    umi.setUserAsLiked(user)
    notificationsProvider.send(Notification.NewLike(umi.user, user))
}
