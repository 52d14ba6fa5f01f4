/*
 * Reports a user, hides the progress popup whatever the outcome, then shows the success popup with
 * that user or passes the failure to handleError.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun ChatViewModelImpl.sendUserReport(otherUserManager: UserManagerInterface, userReport: UserReport, user: User) {
    otherUserManager.report(userReport).also {
        hideProgressPopupEvent.postEvent(Unit)
    }.success {
        showReportSuccessfulPopupEvent.postEvent(user)
    }.failure {
        handleError(it)
    }
}
