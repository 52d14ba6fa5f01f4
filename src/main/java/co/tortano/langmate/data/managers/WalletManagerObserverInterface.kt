package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Wallet

/**
 * Updates may carry a failure instead of a wallet, so implementations must handle both cases.
 */
interface WalletManagerObserverInterface {

	/** Wallet was updated
	 * @param[wallet] newest wallet data. The result may contain an error.
	 */
	fun walletUpdated(wallet: Result<Wallet>)
}
