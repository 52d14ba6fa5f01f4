package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.EventsManager

/**
 * The card leaves the local list and is hidden before the like is reported and sent, so the screen
 * updates without waiting for the request.
 */
internal suspend fun AroundMeViewModelImpl.likeSelectedFollowUp(user: User) {
    // Remove the user from cache.
    val index = cachedUsers.indexOfFirst { it.user.id == user.id }
    // indexOfFirst gives -1 when the user is not cached; the list is rebuilt only after a real
    // removal.
    if (index >= 0) {
        cachedUsers.removeAt(index)
        updateUsersList()
    }

    // Emit the hide user event.
    updateHiddenUser.postEvent(user)

    // Report the Around Me like.
    EventsManager.getInstance().likedAroundMe()

    // Send the like through the user manager.
    userSupervisor.userManager.successSuspend { userManager ->
        likeUserViewed(this, user, userManager)
    }
}
