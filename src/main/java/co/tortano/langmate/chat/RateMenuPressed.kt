package co.tortano.langmate.chat

import co.tortano.langmate.data.managers.UserManagerInterface

/**
 * Processes the rate menu requests by either taking a user to the rate user popup or launching alerts
 *
 * @param otherUserManager [UserManagerInterface] class that is in charge of the other user's rating
 */
suspend fun ChatViewModelImpl.rateMenuPressed(otherUserManager: UserManagerInterface) {
    val user = chatManager.user
    otherUserManager
        .isRated(user)
        .success {
            // The progress popup is hidden before any outcome popup is shown; on failure it is not
            // hidden here.
            hideProgressPopupEvent.postEvent(Unit)
            when {
                it -> showAlreadyRatedPopupEvent.postEvent(Unit)
                // An already rated user is checked first; rating otherwise needs at least 30
                // loaded messages.
                messageViewModels.size < 30 -> showCannotRateYetPopupEvent.postEvent(Unit)
                else -> {
                    showRateUserPopupEvent.postEvent(chatManager.otherUser)
                }
            }
        }
        .failure { error -> this.handleError(error) }
}
