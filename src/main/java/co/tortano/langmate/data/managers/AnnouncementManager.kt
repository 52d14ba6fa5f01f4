/*
 * Marks one announcement as read for the signed-in user. markRead first asks the login manager for
 * the current user. On success it sends a record keyed by the user id and announcement id, whose
 * date field is DataField.ServerDate, and returns the data provider's result unchanged. A failed
 * user lookup is returned as the same failure type instead.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

class AnnouncementManager(
    override val announcement: Announcement,
    private val loginManager: LoginManagerInterface,
    private val dataProvider: DataProviderInterface
): AnnouncementManagerInterface {

    override suspend fun markRead(): Result<Unit> {
        return when (val result = loginManager.getCurrentUser()) {
            is Result.Success -> {
                val values = mapOf("date" to DataField.ServerDate)
                dataProvider.sendUserAnnouncementData(result.valueData.id, announcement.id, values)
            }
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(result.word)
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(result.user)
        }
    }

}
