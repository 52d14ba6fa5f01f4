package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.ProductPurchaseData
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.providers.BillingProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the in-memory wallet, replacing it with a new Wallet whenever the balance changes, and
 * checks store purchases against the billing and data providers.
 */
class WalletManager(
    private val billingProvider: BillingProviderInterface,
    private val dataProvider: DataProviderInterface,
    private val appScope: CoroutineScope
) : WalletManagerInterface {

    /**
     * Only the local balance changes here. The return value reflects the checkCanSpendCoins gate
     * alone, not the follow-up work launched below.
     */
    private fun spendCoins(cost: Int): Result<Unit> {
        return checkCanSpendCoins(cost).success {
            // Positional arguments must follow the Wallet constructor order. Only balance differs
            // from the current wallet; every other field is copied as is.
            wallet = Wallet(
                wallet.id,
                wallet.balance - cost,
                wallet.userGender,
                wallet.vipExpirationDate,
                wallet.femaleItems,
                wallet.boostExpirationDate,
                wallet.offerExpirationDate,
                wallet.lastDailyLoginRewardDate)
            // Runs on appScope after the local deduction, so the caller gets its result before
            // these finish and their outcome never reaches it.
            appScope.launch {
                incrementAccountMaturityExp(cost)
                postMonthlySpentCoins(cost)
            }
        }
    }

    /**
     * The local wallet changes only after dataProvider reports success. On failure the balance
     * stays as it was.
     */
    override suspend fun receiveCoins(amount: Int): Result<Unit> {
        return dataProvider.receiveCoins(
            accountId = wallet.id,
            amount = amount
        ).success {
            //Update wallet
            wallet = Wallet(
                wallet.id,
                wallet.balance + amount,
                wallet.userGender,
                wallet.vipExpirationDate,
                wallet.femaleItems,
                wallet.boostExpirationDate,
                wallet.offerExpirationDate,
                wallet.lastDailyLoginRewardDate
            )
        }
    }

    /**
     * An unlisted product id yields DataInconsistency, never zero coins. Offer and regular ids can
     * share an amount, e.g. "premium3months_offer" and "premium3month" both give 3000.
     */
    private fun coinsAmount(productId: String): Result<Int> {
        return when (productId) {
            "co.tortano.langmate.1month.offer" -> Result.Success(3000)
            "co.tortano.langmate.1week" ->  Result.Success(600)
            "co.tortano.langmate.1year" ->  Result.Success(60000)
            "premium1month" ->  Result.Success(500)
            "premium1year" ->  Result.Success(15000)
            "premium3months_offer" ->  Result.Success(3000)
            "premium3month" ->  Result.Success(3000)
            "premium1month_offer" ->  Result.Success(500)
            "1500_smiles" ->  Result.Success(1500)
            "20_smiles" ->  Result.Success(20)
            "co.tortano.langmate.3months.offer" ->  Result.Success(12000)
            "premium1year_offer" ->  Result.Success(15000)
            "co.tortano.langmate.1year.offer" ->  Result.Success(60000)
            "co.tortano.langmate.1month" ->  Result.Success(3000)
            "co.tortano.langmate.3month" ->  Result.Success(12000)
            "300_smiles" ->  Result.Success(300)
            "co.tortano.langmate.1week.offer" ->  Result.Success(600)
            "100_smiles" ->  Result.Success(100)
            else -> Result.Failure.DataInconsistency()
        }
    }

    /**
     * Order matters: fetch the billing data, check ownership, check the orderId for duplicates,
     * and only then save. Skipping the duplicate check would let the same orderId be saved again.
     */
    private suspend fun validateProductPurchase(productId: String, purchase: Purchase): Result<Unit> {
        val purchaseDataResult = billingProvider.productPurchaseData(productId, purchase.purchaseToken)
        // This when is exhaustive over Result, so a new Failure subtype needs a branch here and in
        // the two blocks below.
        val checkedResult: Result<ProductPurchaseData> = when (purchaseDataResult) {
            is Result.Success -> {
                val data = purchaseDataResult.valueData
                // reject purchases that belong to another account
                if (data.accountId.isNotEmpty() && data.accountId != wallet.id) {
                    // An empty accountId passes the check. Only a non-empty id that differs from
                    // wallet.id is rejected, and that failure carries no reason.
                    Result.Failure.Unknown()
                } else {
                    Result.Success(data)
                }
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(purchaseDataResult.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(purchaseDataResult.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(purchaseDataResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(purchaseDataResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(purchaseDataResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
        // Unwraps the data, or returns at once with the same kind of failure.
        val data = when (checkedResult) {
            is Result.Success -> checkedResult.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(checkedResult.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(checkedResult.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(checkedResult.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(checkedResult.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(checkedResult.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }
        //now check if the transaction is duplicated
        val existsResult = dataProvider.checkPurchaseExists(accountId = wallet.id, orderId = data.orderId)
        // A failed lookup ends validation without saving anything.
        val duplicateExists = when (existsResult) {
            is Result.Success -> existsResult.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(existsResult.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(existsResult.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(existsResult.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(existsResult.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(existsResult.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }
        // A duplicate is reported as a plain Unknown, so callers cannot tell it apart from other
        // unknown failures.
        if (duplicateExists) {
            return Result.Failure.Unknown()
        }
        // The outcome of the save is the outcome of the whole validation.
        return dataProvider.savePurchaseTransaction(accountId = wallet.id, orderId = data.orderId, purchaseTransaction = data.data)
    }
}
