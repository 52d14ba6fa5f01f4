package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun likeUserViewed(viewModel: AroundMeViewModelImpl, user: User, umi: UserManagerInterface) {
    viewModel.viewedManager.setViewedUser(user.id, umi.user.id, true)
    umi.setUserAsViewed(user)
    // A banned current user still has the view recorded, but no like is set and no notification
    // sent.
    if (umi.user.isBanned) {
        return
    }
    umi.setUserAsLiked(user)

    val like = Notification.NewLike(umi.user, user)
    viewModel.notificationsProvider.send(like)
}
