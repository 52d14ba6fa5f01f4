/*
 * Backs the delete-account popup: it logs the user out, or deletes the account and then logs out,
 * and reports each outcome through one-shot LiveData events. Deletion runs in two chained steps:
 * first the current user's manager deletes the account, then an AccountDeletionManager built by
 * Koin for that user id does. Only after both succeed does it record an analytics event and log
 * out. Any failure along the way is re-wrapped case by case and ends in hiding the progress popup
 * and showing an error message.
 */
package co.tortano.langmate.utils.popup.deleteAccount

import androidx.lifecycle.viewModelScope
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.managers.AccountDeletionManagerInterface
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.LoginManagerInterface
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Takes the user supervisor and login manager through its constructor, but gets the
 * AccountDeletionManager from Koin at call time, because that manager needs the user id.
 */
class DeleteAccountViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val loginManager: LoginManagerInterface,
) : DeleteAccountViewModel(), KoinComponent {

    /**
     * Posted by both logout and a successful deleteMyAccount, so an observer handles both outcomes
     * the same way.
     */
    override val logoutEvent = LiveDataEvent<Unit>()
    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    /**
     * Carries the failure reason text, which deleteMyAccount always fills in, falling back to a
     * fixed message when the reason is null.
     */
    override val showErrorPopupEvent = LiveDataEvent<String>()

    /**
     * Only a successful logOut posts logoutEvent; a failed logout posts nothing, so the UI stays
     * as it is.
     */
    override fun logout() {
        viewModelScope.launch {
            loginManager.logOut().success {
                logoutEvent.postEvent(Unit)
            }

        }

    }

    override fun deleteMyAccount(reason: String, reasonCode: String) {
        // Posted before the coroutine starts, so the progress popup shows at once. Only the
        // failure path hides it again; on success the logout event follows instead.
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {
            val userManager = userSupervisor.userManager
            // Failures are re-wrapped so both branches yield a Result<Unit>
            val deletionResult: Result<Unit> = when (userManager) {
                is Result.Success -> {
                    // The id is read before deleteAccount runs so the second deletion step can
                    // still target this user.
                    val userId = userManager.valueData.user.id
                    // The AccountDeletionManager step is chained through successSuspend, so it
                    // follows only a successful first deletion.
                    userManager.valueData.deleteAccount().successSuspend {
                        val accountDeletionManager = get<AccountDeletionManagerInterface> {
                            // The user id is passed as a Koin parameter, so the resolved manager
                            // is built for this specific user.
                            parametersOf(userId)
                        }
                        accountDeletionManager.deleteAccount(reason, reasonCode)
                    }
                }
                is Result.Failure.Unknown -> Result.Failure.Unknown(userManager.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(userManager.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userManager.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(userManager.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(userManager.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            // On success, the result becomes whatever logOut returns. Each failure is copied into
            // a new instance with the same payload so that both branches share one result type.
            val result = when (deletionResult) {
                is Result.Success -> {
                    // The analytics event is recorded only once both deletion steps have
                    // succeeded, and before the logout is attempted.
                    EventsManager.getInstance().myPageSettingsDelete()
                    loginManager.logOut()
                }
                is Result.Failure.Unknown -> Result.Failure.Unknown(deletionResult.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(deletionResult.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(deletionResult.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(deletionResult.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(deletionResult.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            // A failure in any step lands here. For example, a Failure.Unknown whose failureReason
            // is null shows "An unknown error occurred".
            result.success {
                logoutEvent.postEvent(Unit)
            }.failure {
                hideProgressPopupEvent.postEvent(Unit)
                showErrorPopupEvent.postValue(LiveEvent(it.failureReason ?: "An unknown error occurred"))
            }
        }
    }


}
