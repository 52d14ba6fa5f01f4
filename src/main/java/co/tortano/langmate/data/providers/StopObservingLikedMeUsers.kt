/*
 * Handles a change to the users who liked the current user. On success the raw rows are converted,
 * merged into the provider's cache and sorted. Each failure kind is rebuilt as a new failure of
 * the same kind with the same payload. The outcome goes to every observer unless its value is null
 * or empty.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result

internal suspend fun stopObservingLikedMeUsers(
    dataChanges: Result<List<Map<String, Any?>>>,
    provider: UsersProvider,
) {
    // This when is used as an expression and has no else branch, so it must cover every Result
    // subtype; a new Failure kind needs its own branch here.
    val result = when (dataChanges) {
        is Result.Success -> {
            val data = dataChanges.valueData
            val newUsers = provider.likeMeUsersResult(data)
            // The third argument is always an empty list here. The sorted result comes from the
            // whole cache, so observers get the full list and not just this batch.
            provider.updateCache(provider.likedMeUsersCache, newUsers, listOf())
            Result.Success(provider.sortLikeMeUsers(provider.likedMeUsersCache))
        }

        is Result.Failure.Unknown -> Result.Failure.Unknown(dataChanges.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(
            dataChanges.intent
        )

        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(dataChanges.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(dataChanges.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(dataChanges.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    // The check is true for both a null value and an empty list. For example, an empty cache after
    // the merge means observers are not notified.
    if (result.value?.isEmpty() != false) return

    provider.observers.forEach { observer ->
        observer.receivedLikedMeUsers(result)
    }
}
