/*
 * Declares the wallet operations that the Firestore-backed provider implements: coin balance
 * changes, boost, VIP and item dates, SNS share data and per-order purchase records.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import java.util.Date

// Handles operations for the Wallet stored in Firestore.
interface WalletDataProviderInterface {
    /**
     * Both coin methods expect a non-negative amount. WalletDataProvider returns a
     * DataInconsistency failure for negatives.
     */
    suspend fun receiveCoins(walletId: String, amount: Int): Result<Unit>
    suspend fun spendCoins(walletId: String, amount: Int): Result<Unit>

    suspend fun setBoostExpiryDate(walletId: String, expiryDate: Date): Result<Unit>
    suspend fun setVipExpiryDate(walletId: String, expiryDate: Date): Result<Unit>
    suspend fun setFemalePlusItem(walletId: String, boughtDate: Date): Result<Unit>

    suspend fun snsShareData(walletId: String): Result<Map<String, Any?>?>
    suspend fun sendSnsShareData(walletId: String, data: Map<String, Any?>): Result<Unit>

    suspend fun checkPurchaseExists(walletId: String, orderId: String): Result<Boolean>
    suspend fun savePurchaseTransaction(walletId: String, orderId: String, data: String): Result<Unit>
}
