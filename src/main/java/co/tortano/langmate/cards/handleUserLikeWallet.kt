/*
 * Charges the wallet for a card swipe and then applies the swipe. The wallet manager result is
 * turned into a Result<Unit>: on success the wallet is charged, or skipped for a dislike when the
 * user's dislike cost flag is off. A successful result launches applyLikeOrDislike in the given
 * scope. A failure rewinds the card, reports the error and unlocks swiping.
 */
package co.tortano.langmate.cards

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CardsViewModelImpl.handleUserLikeWallet(
    user: User,
    scope: CoroutineScope,
    isLike: Boolean,
    cardUser: User
) {
    // Any failure of the wallet manager is passed on as a failure of the same kind
    val result: Result<Unit> = when (val walletManagerResult = userSupervisor.walletManager) {
        is Result.Success -> {
            val walletManager = walletManagerResult.valueData
            // A like always calls useCardsLikeOrDislike. A dislike calls it only when
            // isDislikeCardCostSmileEnabled is set, and otherwise succeeds without a charge.
            if (!isLike && !user.isDislikeCardCostSmileEnabled) Result.Success(Unit) else walletManager.useCardsLikeOrDislike()
        }
        is Result.Failure.Unknown -> Result.Failure.Unknown(walletManagerResult.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(walletManagerResult.intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(walletManagerResult.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(walletManagerResult.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(walletManagerResult.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }
    // applyLikeOrDislike runs in its own coroutine, so this function returns before the swipe is
    // applied, and that call is what resets isSwipeProcessing.
    result
        .success { scope.launch { applyLikeOrDislike(isLike, cardUser) } }
        .failure { error ->
            rewindUserEvent.postEvent(Unit)
            handleError(error)
            isSwipeProcessing = false
        }
}
