/*
 * Applies a finished swipe to the card view model. It updates the dislike list and cached cards,
 * publishes the result, refills the cards when the cache is empty, and then records the view
 * through the user manager.
 */
package co.tortano.langmate.cards

import co.tortano.langmate.data.entities.User

internal suspend fun CardsViewModelImpl.applyLikeOrDislike(isLike: Boolean, cardUser: User) {
    if (!isLike)
        dislikeUsers.add(cardUser)
    else dislikeUsers.clear()
    val dataPosition = cachedUsers.indexOfFirst { it.id == cardUser.id }
    if (dataPosition >= 0)
        cachedUsers.removeAt(dataPosition)
    viewedUser.postValue(cardUser)
    // Rewind is offered only after a dislike.
    isRewindEnabled.postValue(!isLike)

    reloadCachedUsers()
    if (cachedUsers.isEmpty())
        fetchUsers()

    isSwipeProcessing = false

    userSupervisor.userManager.successSuspend { userManager -> markUserViewedAndLiked(userManager, cardUser, isLike) }
}
