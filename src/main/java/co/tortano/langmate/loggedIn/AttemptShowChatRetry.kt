package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.entities.User

import kotlinx.coroutines.delay

/**
 * Waits half a second before retrying, and passes attempt + 1 onward.
 */
suspend fun LandingViewModelImpl.attemptShowChatRetry(user: User, otherUser: User, attempt: Int) {
    delay(500L)
    //retries to show chat but first shows loading popup
    showProgressPopupEvent.postEvent(Unit)
    attemptShowChat(user, otherUser, attempt + 1)
}
