/*
 * Handles one change reported for an observed chat. The change arrives as a Result over a raw map,
 * and a success is turned into a Friend through provider.chatData. That friend is registered for
 * banned-deletion observation first, and then reported to every observer in provider.observers.
 * The failure branches only rebuild each failure as a Result<Friend?>, so both kinds of outcome
 * share one type.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Friend

class RegisterChatObservationHandler(
    private val dataChange: Result<Map<String, Any>>,
    private val provider: ChatsProvider
) {
    suspend operator fun invoke() {
        // Failures are re-wrapped unchanged; a success is turned into a Friend
        val result: Result<Friend?> = when (val change = dataChange) {
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userId = change.userId)
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(
                intent = change.intent
            )
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(word = change.word)
            is Result.Failure.Unknown -> Result.Failure.Unknown(change.failureReasonData)
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(user = change.user)
            is Result.Success -> {
             // Passing false skips the banned check for observed changes, whereas
             // ChatsResultFriends forwards its own flag.
             val data = provider.chatData(
                 change.valueData,
                 false
             )
                data?.let {
                // Registration for banned deletion happens here, before any of the receive
                // callbacks below. Each observer gets a one-element list.
                for (observer in provider.observers) {
                    observer.registerBannedDeletionObservation(chats = listOf(it))
                }
            }
               Result.Success(data)
            }
        }
        result.success {
            // A null build reaches no observer.
            it?.let {
                for (observer in provider.observers) {
                    // Each observer, in turn, gets the same single friend in its active, inactive
                    // and all-friends callbacks, in that order. This means every observer sees the
                    // chat as both active and inactive.
                    observer.receivedActiveChats(chats = listOf(it))
                    observer.receivedInactiveChats(chats = listOf(it))
                    observer.receivedAllFriends(chats = listOf(it))
                }
            }
        }
    }
}
