package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.google.firebase.firestore.FieldValue
import java.util.Date
import java.util.concurrent.TimeUnit

class WalletManager(private val dataProvider: DataProviderInterface) : WalletManagerInterface {

    override suspend fun getDailyLoginReward(): Result<Int> {
        val timeNow = Date().time
        val lastLoginRewardMillis = getWallet().lastDailyLoginRewardDate.time
        val minLoginPeriodInMillis = TimeUnit.HOURS.toMillis(24)

        val canEarnDailyReward = timeNow - lastLoginRewardMillis >= minLoginPeriodInMillis

        if (!canEarnDailyReward) return Result.Failure.RewardAlreadyEarned()

        val rewardAmount = if (getWallet().isPlusPremium) 20 else 10
        val dataMap = mapOf("lastLoginRewardDate" to DataField.ServerDate)
        val sendResult = dataProvider.sendDailyLoginRewardData(getWallet().id, dataMap)

        // Failures are re-created so they carry the caller's result type
        val result: Result<Unit> = when (sendResult) {
            is Result.Success -> receiveCoins(rewardAmount)
            is Result.Failure.Unknown -> Result.Failure.Unknown(sendResult.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(sendResult.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(sendResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(sendResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(sendResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }

        return when (result) {
            is Result.Success -> Result.Success(rewardAmount)
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    override suspend fun getRatingReceivedRewardByRating(userId: String, rating: Int): Result<Int> {
        return Result.Success(Unit)
                .successSuspend {
                    dataProvider.updateRatingData(getWallet().id, userId, mapOf("gotRewardCoins" to true))
                }
                .mapResultSuspend {
                    val smilesAmount = smilesAmountForRating(rating)
                    val dataMap = mapOf("Balance" to FieldValue.increment(smilesAmount.toLong()))
                    dataProvider.sendUserData(getWallet().id, dataMap)
                    Result.Success(smilesAmount)
                }
    }

    override suspend fun spendBalance(spend: Int): Result<Unit> {
        return Result.Success(Unit)
                .successSuspend {
                    val dataMap = mapOf("Balance" to FieldValue.increment(-spend.toLong()))
                    dataProvider.sendUserData(getWallet().id, dataMap)
                    Result.Success(Unit)
                }
    }

    override suspend fun checkTwitterShareAllowed(): Result<Boolean> = Result.Success(false)

}
