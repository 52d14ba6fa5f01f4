/*
 * Takes a result holding raw message maps. On success it turns them into messages with
 * updateMessages, hands the list to each of ChatManager's observers, and returns Unit. Every
 * failure is rebuilt as the same failure subtype, keeping fields such as the reason, intent, user
 * id, user or word. Observers never see the failure. Because the when covers every Result subtype,
 * a new failure subtype needs its own branch here.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result

// Passes freshly received messages to every observer; failures are only mapped, not reported.
internal suspend fun ChatManager.notifyReceivedMessages(
    messagesResult: Result<List<Map<String, Any>>>
): Result<Unit> = when (messagesResult) {
    is Result.Success -> {
        // Observers see the messages that updateMessages returns, not the raw maps.
        updateMessages(messagesResult.valueData).let { messages ->
            observers.forEach {
                // Each observer gets its own Success wrapper around the same list.
                it.receivedMessages(Result.Success(messages))
            }
            // The caller gets Unit, because the messages have already been delivered.
            Result.Success(Unit)
        }
    }
    is Result.Failure.Unknown -> Result.Failure.Unknown(messagesResult.failureReasonData)
    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(messagesResult.intent)
    is Result.Failure.LoginError -> Result.Failure.LoginError()
    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(messagesResult.userId)
    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
    is Result.Failure.UserBanned -> Result.Failure.UserBanned(messagesResult.user)
    is Result.Failure.BadWord -> Result.Failure.BadWord()
    is Result.Failure.SpamWord -> Result.Failure.SpamWord(messagesResult.word)
    is Result.Failure.BadImage -> Result.Failure.BadImage()
    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
    is Result.Failure.NoAccount -> Result.Failure.NoAccount()
}
