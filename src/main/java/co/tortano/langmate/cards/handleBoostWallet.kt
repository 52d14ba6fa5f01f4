/*
 * Shows the boost in progress while the wallet's boost expiration is still in the future.
 * Otherwise it awaits the boost product and offers it, passing failures to the error handler.
 */
package co.tortano.langmate.cards

import co.tortano.langmate.data.managers.WalletManagerInterface
import java.util.Date

internal suspend fun CardsViewModelImpl.handleBoostWallet(walletManager: WalletManagerInterface) {
    if (walletManager.wallet.boostExpirationDate > Date()) {
        hideProgressPopupEvent.postEvent(Unit)
        showBoostInProgressPopupEvent.postEvent(walletManager.wallet.boostExpirationDate)
    } else walletManager.productBoostDeferred
        .await()
        .success { product ->
            hideProgressPopupEvent.postEvent(Unit)
            showBoostPopupEvent.postEvent(product)
        }
        .failure { error -> handleError(error) }
}
