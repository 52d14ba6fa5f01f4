/*
 * Turns a fetched user-data map into a User, stores it on the manager and notifies every observer,
 * on success and on failure alike. Setting, friend requests, promotion and friends are copied from
 * the previous manager.user rather than taken from the map. The free-chat version is forced to the
 * current one.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

internal fun notifyUserUpdated(userDataResult: Result<Map<String, Any?>>, manager: UserManager) {
    // Each failure is rebuilt as the same subtype carrying the same payload (failureReasonData,
    // intent, userId, user or word).
    val result: Result<User> = when (userDataResult) {
        is Result.Success<Map<String, Any?>> -> {
            // Because it sits on the right of +, this version entry overrides any version key
            // already in the fetched map.
            val data = userDataResult.valueData + mapOf("version" to manager.user.freeChat.version)
            val user = User(data = data)
            if (user != null) {
                // Keeps the current freeChat object but replaces its freeChat field with the
                // freshly parsed value.
                user.freeChat = manager.user.freeChat.copy(freeChat = user.freeChat)
                user.setting = manager.user.setting
                user.friendRequest = manager.user.friendRequest
                user.promotion = manager.user.promotion
                user.userFriend= manager.user.userFriend
                user.friendRequest = manager.user.friendRequest
                // The manager's user is replaced before the observers run, so an observer reading
                // manager.user sees the new one.
                manager.user = user
                Result.Success(user)
            } else {
                Result.Failure.DataInconsistency()
            }
        }

        is Result.Failure.Unknown -> Result.Failure.Unknown(failureReasonData = userDataResult.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(
            intent = userDataResult.intent
        )

        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userId = userDataResult.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(user = userDataResult.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(word = userDataResult.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }
    manager.observers.forEach { observer ->
        observer.userUpdated(result)
    }
}
