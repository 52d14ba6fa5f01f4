/*
 * Sends one message content. It optionally shows a progress popup, then checks the content's text
 * form for spam or bad words, and sends it only if the check passes. A sent message triggers a
 * notification to the other user and may lead to a rating prompt. Failures from the check or the
 * send go to handleError, and the hide-progress event is posted at the end.
 */
package co.tortano.langmate.chat

import androidx.preference.PreferenceManager
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.managers.UserManagerInterface
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

internal suspend fun ChatViewModelImpl.sendContentWithProgress(
    shouldShowProgress: Boolean,
    content: Message.Content
) {
    if (shouldShowProgress) showProgressPopupEvent.postEvent(Unit)

    // The check runs on content.toString(), so what gets inspected depends on how each Content
    // type renders as text.
    val censorResult = censorManager.checkSpamBadWord(content.toString(), chatManager.user.id)

    // The message is only sent when the spam / bad word check passes
    val sendResult: Result<Unit> = when (censorResult) {
        is Result.Success -> chatManager.sendMessageContent(content)
        is Result.Failure.Unknown -> Result.Failure.Unknown(censorResult.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired ->
            Result.Failure.GoogleAuthorizationRequired(censorResult.intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(censorResult.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(censorResult.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(censorResult.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    // Both successSuspend blocks act on a successful send, with the notification chained before
    // the message-count and rating step.
    sendResult
        .successSuspend {
            notificationsProvider.send(
                Notification.Message(
                    chatManager.user,
                    chatManager.otherUser,
                    content
                )
            )
        }
        .successSuspend {
            // The cache is refreshed before the count check below reads
            // chatManager.numberOfMessages.
            chatManager.updateTotalMessageCache()

            val prefs =
                PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

            // The flag key includes the chat id, so each chat keeps its own flag and can reach the
            // rating check at most once.
            val showedRatedPrefKey = "showedRated${chatManager.chat.id}"

            // For example, at 20, 40 or 60 messages the check passes if the flag is unset, while
            // at 21 it does not. Once the flag is set, no later multiple of 20 gets through.
            if (chatManager.numberOfMessages % 20 == 0
                && !prefs.getBoolean(showedRatedPrefKey, false)
            ) {
                // The flag is stored before isRated is asked, so the check is not repeated even if
                // that call fails or the other user is already rated.
                prefs.edit().putBoolean(showedRatedPrefKey, true).apply()
                // Koin resolves the user manager with the other user as its parameter, and the
                // popup is posted only when isRated succeeds with false.
                val userManager = get<UserManagerInterface> { parametersOf(chatManager.otherUser) }
                userManager.isRated(chatManager.user)
                    .success { isRated ->
                        if (!isRated) showRateUserPopupEvent.postEvent(chatManager.otherUser)
                    }
            }
        }
        .failure { failure ->
            handleError(failure)
        }

    // Posted whether or not the progress popup was shown and whether or not the send succeeded.
    hideProgressPopupEvent.postEvent(Unit)
}
