package co.tortano.langmate.data.managers

import android.content.Context
import androidx.preference.PreferenceManager
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.providers.BillingProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.android.billingclient.api.Purchase
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class WalletManager(
    private val billingProvider: BillingProviderInterface,
    private val dataProvider: DataProviderInterface,
    private val appReviewManager: AppReviewManagerInterface,
) : WalletManagerInterface {
    private suspend fun activatePurchase(purchase: Purchase, originalPrice: Double? = null, currency: String? = null): Result<Unit> {
        // A purchase with no product ids is treated as done and changes nothing.
        val productId = purchase.products.firstOrNull() ?: return Result.Success(Unit)
        when (productId) {
            "20_smiles", "100_smiles", "300_smiles", "1500_smiles" -> {
                // The purchase is validated before any coins are credited or analytics are
                // reported.
                val validateResult = validateProductPurchase(productId, purchase)
                if (validateResult !is Result.Success) {
                    return validateResult
                }
                val coinsAmountResult = coinsAmount(productId)
                if (coinsAmountResult !is Result.Success) {
                    return coinsAmountResult.mapFailure()
                }
                val coinsAmount = coinsAmountResult.valueData
                // The review prompt is requested before the coins are credited. A failure in
                // receiveCoins still leaves it shown.
                appReviewManager.showStoreReviewFlow(triggerType = AppReviewTriggerType.PURCHASES)
                if (originalPrice != null && currency != null) {
                    AdjustManager.getInstance().coinPurchased(originalPrice, currency)
                }
                return receiveCoins(coinsAmount)
            }
            "premium1month",
            "premium1month_offer",
            "premium3month",
            "premium3months_offer",
            "premium1year",
            "premium1year_offer",
            "co.tortano.langmate.1week",
            "co.tortano.langmate.1week.offer",
            "co.tortano.langmate.1month",
            "co.tortano.langmate.1month.offer",
            "co.tortano.langmate.3month",
            "co.tortano.langmate.3months.offer",
            "co.tortano.langmate.1year",
            "co.tortano.langmate.1year.offer" -> {
                val expiryDateResult = billingProvider.expiryDate(productId, purchase.purchaseToken).let {
                    if (it is Result.Success) {
                        // An empty accountId is accepted. A non-empty one must match this wallet,
                        // so a subscription bound to another account is rejected.
                        if (it.valueData.accountId.isNotEmpty() && it.valueData.accountId != wallet.id) {
                            return@let Result.Failure.Unknown()
                        } else {
                            return@let Result.Success(it.valueData)
                        }
                    } else {
                        return@let it
                    }
                }
                if (expiryDateResult !is Result.Success) {
                    return expiryDateResult.mapFailure()
                }
                val expiryData = expiryDateResult.valueData
                // check if the purchase is already processed
                val isPurchaseComplete = dataProvider.checkPurchaseExists(wallet.id, orderId = expiryData.orderId)
                if (isPurchaseComplete !is Result.Success) {
                    return isPurchaseComplete.mapFailure()
                }
                // An order that was already recorded fails instead of granting time and coins
                // twice.
                if (isPurchaseComplete.valueData) {
                    return Result.Failure.Unknown()
                }
                // The order is recorded before the expiry comparison below. An order that does not
                // extend VIP is still stored, and on a second attempt it fails as already
                // processed.
                val saveResult = dataProvider.savePurchaseTransaction(wallet.id, orderId = expiryData.orderId, data = expiryData.data)
                if (saveResult !is Result.Success) {
                    return saveResult
                }
                wallet.premiumPlanName = productId
                // The new expiry must be strictly later than the current VIP expiry, or the
                // purchase grants nothing.
                if (expiryData.expiryTime <= wallet.vipExpirationDate) {
                    return Result.Failure.Unknown()
                }
                val expiryTime = expiryData.expiryTime
                // The in-memory wallet is replaced only after the remote expiry write succeeds.
                val updateResult = dataProvider.setVipExpiryDate(wallet.id, expiryTime).success {
                    wallet = Wallet(
                        id = wallet.id,
                        balance = wallet.balance,
                        userGender = wallet.userGender,
                        vipExpirationDate = expiryTime,
                        femaleItems = wallet.femaleItems,
                        boostExpirationDate = wallet.boostExpirationDate,
                        offerExpirationDate = wallet.offerExpirationDate,
                        lastDailyLoginRewardDate = wallet.lastDailyLoginRewardDate,
                    )
                }
                if (updateResult !is Result.Success) {
                    return updateResult
                }
                // The Wallet constructor above does not take premiumPlanName, so the plan name is
                // set again on the replacement object.
                wallet.premiumPlanName = productId
                appReviewManager.showStoreReviewFlow(triggerType = AppReviewTriggerType.PURCHASES)
                val coinsAmountResult = coinsAmount(productId)
                if (coinsAmountResult !is Result.Success) {
                    return coinsAmountResult.mapFailure()
                }
                val coinsAmount = coinsAmountResult.valueData
                if (originalPrice != null && currency != null) {
                    AdjustManager.getInstance().premiumPurchased(originalPrice, currency)
                }
                return receiveCoins(coinsAmount)
            }
            "co.tortano.langmate.boost" -> {
                val validateResult = validateProductPurchase(productId, purchase)
                if (validateResult !is Result.Success) {
                    return validateResult
                }
                EventsManager.getInstance().boughtBoost()
                // The boost lasts 60 minutes from the purchase time, not from now. A purchase at
                // 10:15 expires at 11:15.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = purchase.purchaseTime
                calendar.add(Calendar.MINUTE, 60)
                val expiryDate = calendar.time
                return dataProvider.setBoostExpiryDate(wallet.id, expiryDate).success {
                    wallet = Wallet(
                        id = wallet.id,
                        balance = wallet.balance,
                        userGender = wallet.userGender,
                        vipExpirationDate = wallet.vipExpirationDate,
                        femaleItems = wallet.femaleItems,
                        boostExpirationDate = expiryDate,
                        offerExpirationDate = wallet.offerExpirationDate,
                        lastDailyLoginRewardDate = wallet.lastDailyLoginRewardDate,
                    )
                }
            }
            "langmate_plus" -> {
                val validateResult = validateProductPurchase(productId, purchase)
                if (validateResult !is Result.Success) {
                    return validateResult
                }
                EventsManager.getInstance().boughtPlus()
                if (originalPrice != null && currency != null) {
                    AdjustManager.getInstance().plusPurchased(originalPrice, currency)
                }
                // Plus is stamped with the device's current time, not the purchase time.
                val plusDate = Date()
                return dataProvider.setFemalePlusItem(wallet.id, plusDate).success {
                    val femaleItems = wallet.femaleItems
                    femaleItems["plus"] = mapOf("plus" to plusDate)
                    wallet = Wallet(
                        id = wallet.id,
                        balance = wallet.balance,
                        userGender = wallet.userGender,
                        vipExpirationDate = wallet.vipExpirationDate,
                        femaleItems = femaleItems,
                        boostExpirationDate = wallet.boostExpirationDate,
                        offerExpirationDate = wallet.offerExpirationDate,
                        lastDailyLoginRewardDate = wallet.lastDailyLoginRewardDate,
                    )
                }
            }
            else -> {
                // Unknown product ids fail without touching the wallet.
                return Result.Failure.Unknown()
            }
        }
    }

    // Carries a failure over to a result of another value type
    private fun <T> Result<*>.mapFailure(): Result<T> = when (this) {
        is Result.Failure.Unknown<*> -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency<*> -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded<*> -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired<*> -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins<*> -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired<*> -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError<*> -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid<*> -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned<*> -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned<*> -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord<*> -> Result.Failure.BadWord()
        is Result.Failure.SpamWord<*> -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage<*> -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase<*> -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount<*> -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount<*> -> Result.Failure.NoAccount()
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * The count resets at 21:00 Asia/Tokyo on the day of the last reward. If the reward came after
     * that, the reset is 21:00 on the next day. A reward at 10:00 Tokyo time resets at 21:00 that
     * day, and one at 22:30 resets at 21:00 the following day.
     */
    private fun adRewardCountResetTime(lastRewardTime: Long): Long {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        cal.time = Date(lastRewardTime)
        cal[Calendar.HOUR_OF_DAY] = 21
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        // Milliseconds are not cleared and keep the value from lastRewardTime. A reward inside the
        // second 21:00:00 therefore counts toward the same day.
        if ((lastRewardTime.toBigDecimal()) > (cal.time.time.toBigDecimal())) {
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }
        return cal.time.time
    }

    private fun incrementAddWatchCount(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        var watchCount = sp.getInt("ads_count", 0)
        val from = sp.getLong("ads_reward_date", 0)
        val now = Date().time
        val resetTime = adRewardCountResetTime(from)
        // reset counter if it's a new day
        watchCount = if (from >= resetTime || now <= resetTime) watchCount + 1 else 1
        // These are two separate asynchronous edits: the count is queued first, then the
        // timestamp.
        sp.edit().putInt("ads_count", watchCount).apply()
        sp.edit().putLong("ads_reward_date", now).apply()
    }

    /**
     * Ratings outside 1–5 give no smiles.
     */
    private fun smilesAmountForRating(rating: Int): Int {
        return when (rating) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 5
            5 -> 6
            else -> 0
        }
    }

    companion object
}
