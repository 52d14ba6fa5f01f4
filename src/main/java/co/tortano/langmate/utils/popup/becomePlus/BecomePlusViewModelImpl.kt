/*
 * Drives the upgrade popup. On creation it reads the wallet manager from the user supervisor,
 * awaits the deferred Plus product and publishes it, and continuePressed buys a chosen product,
 * showing progress first and ending with a success or error popup event. In both coroutines a
 * wallet-manager failure is rebuilt case by case as a failure of that coroutine's own result type,
 * keeping any payload such as the reason, intent, user id, user or word. Every failure then goes
 * through handleError. The two link handlers open string-resource URLs in an outside activity.
 */
package co.tortano.langmate.utils.popup.becomePlus

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Product
import kotlinx.coroutines.launch

class BecomePlusViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface
) :
    BecomePlusViewModel() {

    /**
     * Set only when the product fetch succeeds; after any failure it keeps no value.
     */
    override val productPlus = MutableLiveData<Product>()
    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val showErrorPopupEvent = LiveDataEvent<String>()
    override val showBuyPlusSuccessfulPopupEvent = LiveDataEvent<Unit>()

    init {
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared.
        viewModelScope.launch {
            val walletManager = userSupervisor.walletManager
            // Wallet failures are re-created with the product result type
            val result: Result<Product> = when (walletManager) {
                is Result.Success -> walletManager.valueData.productPlusDeferred.await()
                    .success {
                        // postValue lets the value be set off the main thread; observers get it on
                        // the main thread.
                        productPlus.postValue(it)
                    }
                is Result.Failure.Unknown -> Result.Failure.Unknown(walletManager.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(walletManager.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(walletManager.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(walletManager.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(walletManager.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            // A success needs nothing more here because the product was already posted inside the
            // success branch. Failures from either the wallet lookup or the product fetch reach
            // handleError.
            result
                .failure {
                    handleError(it)
                }
        }
    }

    override fun termsOfUsePressed() {
        // The URL comes from a string resource, so the link can be changed without touching code.
        openUri(MainApplication.context.getString(R.string.link_terms_of_use))
    }

    override fun privacyPolicyPressed() {
        openUri(MainApplication.context.getString(R.string.link_privacy_policy))
    }

    /**
     * Hides the progress popup before showing the error so the error does not sit under a spinner.
     * A null failureReason falls back to a fixed English message.
     */
    private fun handleError(error: Result.Failure<*>) {
        hideProgressPopupEvent.postEvent(Unit)
        showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
    }

    private fun openUri(uriString: String) {
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Needed because the activity is started from the application context, not from an
        // activity, and Android refuses such a start without a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        MainApplication.context.startActivity(intent)
    }

    override fun continuePressed(product: Product) {
        // Posted before the coroutine starts, so the spinner appears at once. Each outcome below
        // then posts a hide event, either in the success branch or through handleError.
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {

            val walletManager = userSupervisor.walletManager
            // Wallet failures are re-created with the purchase result type
            val result: Result<Unit> = when (walletManager) {
                is Result.Success -> walletManager.valueData.buyProduct(product)
                is Result.Failure.Unknown -> Result.Failure.Unknown(walletManager.failureReasonData)
                is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(walletManager.intent)
                is Result.Failure.LoginError -> Result.Failure.LoginError()
                is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(walletManager.userId)
                is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                is Result.Failure.UserBanned -> Result.Failure.UserBanned(walletManager.user)
                is Result.Failure.BadWord -> Result.Failure.BadWord()
                is Result.Failure.SpamWord -> Result.Failure.SpamWord(walletManager.word)
                is Result.Failure.BadImage -> Result.Failure.BadImage()
                is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            }
            // On success, progress is hidden before the success popup so the two do not overlap.
            result
                .success {
                    hideProgressPopupEvent.postEvent(Unit)
                    showBuyPlusSuccessfulPopupEvent.postEvent(Unit)
                }
                .failure {
                    handleError(it)
                }
        }
    }

    override fun restorePurchasePressed() {
    }
}
