/*
 * Supplies the got-match popup with both users, a localised title, and whether the current user's
 * wallet allows VIP use. title and canUseVip are computed again on every read. canUseVip turns the
 * supervisor's wallet-manager result into a Result<Boolean>. The when has no else branch, so every
 * new Result subclass needs a branch here.
 */
package co.tortano.langmate.utils.popup.gotMatch

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.User

import org.koin.core.component.KoinComponent

internal class GotMatchViewModel(

    override val me: User,
    override val matchedUser: User,

    private val currentUserSupervisor: CurrentUserSupervisorInterface

    ): GotMatchViewModelInterface(), KoinComponent {

    /**
     * Formats the string resource with the matched user's name from the application context. For
     * example, the name "Ana" is put into the resource's placeholder.
     */
    override val title: String
        get() = MainApplication.context.getString(R.string.popup_got_match_title, matchedUser.name)

    /**
     * A Success is mapped to the wallet's canUseVip flag. Each failure is rebuilt as the same kind
     * of failure typed as Result<Boolean>.
     */
    override val canUseVip: Result<Boolean>
        get() {
            val walletManager = currentUserSupervisor.walletManager
            return when (walletManager) {
                is Result.Success -> {
                    Result.Success(walletManager.valueData.wallet.canUseVip)
                }
                is Result.Failure.Unknown -> {
                    // Only Unknown, GoogleAuthorizationRequired, AccountNotValid, UserBanned and
                    // SpamWord carry data over, namely the reason, intent, userId, user and word.
                    // The other failures are rebuilt with no arguments.
                    Result.Failure.Unknown(walletManager.failureReasonData)
                }
                is Result.Failure.DataInconsistency -> {
                    Result.Failure.DataInconsistency()
                }
                is Result.Failure.AdsExceeded -> {
                    Result.Failure.AdsExceeded()
                }
                is Result.Failure.PremiumRequired -> {
                    Result.Failure.PremiumRequired()
                }
                is Result.Failure.InsufficientCoins -> {
                    Result.Failure.InsufficientCoins()
                }
                is Result.Failure.GoogleAuthorizationRequired -> {
                    Result.Failure.GoogleAuthorizationRequired(walletManager.intent)
                }
                is Result.Failure.LoginError -> {
                    Result.Failure.LoginError()
                }
                is Result.Failure.AccountNotValid -> {
                    Result.Failure.AccountNotValid(walletManager.userId)
                }
                is Result.Failure.RewardAlreadyEarned -> {
                    Result.Failure.RewardAlreadyEarned()
                }
                is Result.Failure.UserBanned -> {
                    Result.Failure.UserBanned(walletManager.user)
                }
                is Result.Failure.BadWord -> {
                    Result.Failure.BadWord()
                }
                is Result.Failure.SpamWord -> {
                    Result.Failure.SpamWord(walletManager.word)
                }
                is Result.Failure.BadImage -> {
                    Result.Failure.BadImage()
                }
                is Result.Failure.CancelPurchase -> {
                    Result.Failure.CancelPurchase()
                }
                is Result.Failure.ExistingAccount -> {
                    Result.Failure.ExistingAccount()
                }
                is Result.Failure.NoAccount -> {
                    Result.Failure.NoAccount()
                }
            }
        }

}
