/*
 * Reads and writes wallet fields that live on each user's own Firestore document, so every
 * walletId is used as a user id to find it. Coin changes use server-side FieldValue.increment,
 * while the date and item setters pass their maps through DataProvider.convertToFirebaseData
 * before sending. SNS share data sits in an otherData/snsShare document, and each purchase is its
 * own document, keyed by order id, under the user's purchased collection.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import java.util.Date

/// Handles operations for the Wallet stored in Firestore.
class WalletDataProvider: WalletDataProviderInterface {
    /**
     * Negative amounts are rejected before any write, while zero passes and sends an increment of
     * 0. Firestore applies the increment to the stored value without a read here: a Balance of 30
     * plus an amount of 20 becomes 50.
     */
    override suspend fun receiveCoins(walletId: String, amount: Int): Result<Unit> {
        if (amount <0) {return Result.Failure.DataInconsistency()}
        val wallet = UsersDataProvider.userReference(userId = walletId)
        val data = mapOf("Balance" to FieldValue.increment(amount.toLong()))
        return DataProvider.send(wallet, data)
    }

    override suspend fun spendCoins(walletId: String, amount: Int): Result<Unit> {
        if (amount <0) {return Result.Failure.DataInconsistency()}
        val wallet = UsersDataProvider.userReference(userId = walletId)
        return DataProvider.data(wallet).mapResult { walletData ->
            val currentBalance = (walletData["Balance"] as? Number)?.toInt() ?: 0
            // With a balance of 30 and an amount of 50, this yields DataInconsistency and nothing
            // is written. With a balance of 80 it continues, the chained step sends
            // increment(-50), and 30 remains.
            if (currentBalance < amount) Result.Failure.DataInconsistency<Unit>() else Result.Success(Unit)
        }.mapResultSuspend {
            val data = mapOf("Balance" to FieldValue.increment(-amount.toLong()))
            DataProvider.send(wallet, data)
        }
    }



    override suspend fun setBoostExpiryDate(walletId: String, expiryDate: Date): Result<Unit> {
        val wallet = UsersDataProvider.userReference(userId = walletId)
        val data = mapOf("BoostExpirationDate" to expiryDate)
        val firebaseData = DataProvider.convertToFirebaseData(data)
        return DataProvider.send(wallet, firebaseData)
    }

    override suspend fun setVipExpiryDate(walletId: String, expiryDate: Date): Result<Unit> {
        val wallet = UsersDataProvider.userReference(userId = walletId)
        // The field name contains a space and is used exactly as written, so readers must match it
        // character for character.
        val data = mapOf("VIP ExpirationDate" to expiryDate)
        val firebaseData = DataProvider.convertToFirebaseData(data)

        return DataProvider.send(wallet, firebaseData)
    }

    override suspend fun setFemalePlusItem(walletId: String, boughtDate: Date): Result<Unit> {
        val wallet = UsersDataProvider.userReference(userId = walletId)
        // The bought date is nested under femaleItems.plus, so the stored value is a map holding
        // one entry.
        val data = mapOf("femaleItems" to mapOf("plus" to boughtDate))
        val firebaseData = DataProvider.convertToFirebaseData(data)

        return DataProvider.send(wallet, firebaseData)
    }

    override suspend fun snsShareData(walletId: String): Result<Map<String, Any?>?> {
        val wallet = snsShareReference(userId = walletId)
        return DataProvider.data(wallet, true)
    }

    override suspend fun sendSnsShareData(walletId: String, data: Map<String, Any?>): Result<Unit> {
        val wallet = snsShareReference(userId = walletId)
        val firebaseData = DataProvider.convertToFirebaseData(data)

        return DataProvider.send(wallet, firebaseData)
    }

    override suspend fun checkPurchaseExists(walletId: String, orderId: String): Result<Boolean> {
        val transaction = UsersDataProvider.purchasedReference(userId = walletId).document(orderId)
        val result = DataProvider.data(transaction, true)
        // An order counts as recorded when its document yields at least one field. An empty map
        // gives Success(false).
        return result.mapResult { data ->
            Result.Success(data.isNotEmpty())
        }
    }
    override suspend fun savePurchaseTransaction(walletId: String, orderId: String, data: String): Result<Unit> {
        // The document id is the order id itself, so saving the same orderId twice targets one
        // document. The payload is stored as one string under the key data.
        val transaction = UsersDataProvider.purchasedReference(userId = walletId).document(orderId)

        return DataProvider.send(transaction, mapOf("data" to data))
    }

    // Applies the transform to a success and passes every failure on with its own type.
    private inline fun <T, R> Result<T>.mapResult(transform: (T) -> Result<R>): Result<R> = when (this) {
        is Result.Success -> transform(valueData)
        is Result.Failure.Unknown -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }



    companion object {
        // HELPERS
        fun snsShareReference(userId: String): DocumentReference {
            // snsShareData and sendSnsShareData both use this helper, so they address the same
            // document under the user's otherData subcollection.
            return UsersDataProvider.userReference(userId = userId).collection("otherData").document("snsShare")
        }
    }
}
