package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

import com.google.firebase.firestore.FieldValue

import kotlinx.coroutines.CoroutineScope

internal class UserManager: UserManagerInterface, CoroutineScope {

    private val dataProvider: DataProviderInterface = DataProviderInstances.dataProviderApi

    /**
     * True when any rating entry of the current user has an "id" equal to otherUser.id; an empty
     * list gives false, and entries whose "id" is missing or not a String never match.
     */
    override suspend fun isRated(otherUser: User): Result<Boolean> {
        val result = dataProvider.ratingsData(user.id)
        // Each failure is rebuilt case by case, with its payload, so it can be returned as a
        // Result<Boolean>.
        return when (result) {
            is Result.Success -> {
                Result.Success(result.valueData.any {
                    it["id"] as? String == otherUser.id
                })
            }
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

    override suspend fun rate(
        otherUser: User,
        rating: Int,
        shouldUpdateAlgolia: Boolean
    ): Result<Unit> {
        EventsManager.instance.sentRates()
        // The local rating changes before the send and is sent with the new value; nothing here
        // reverts it if the send fails.
        user.rating.updateNewRating(rating)

        val result = dataProvider.sendRatingData(user.id, otherUser.id, user.rating, rating)

        // The updateAlgolia outcome is ignored; the caller always gets the send result.
        if (shouldUpdateAlgolia)
            result.updateAlgolia()

        return result
    }

    override suspend fun recheckRatingData(): Result<Unit> {
        val result = dataProvider.recheckRatingData(user.id)
        // Unlike rate, this returns the updateAlgolia result.
        return result.updateAlgolia()
    }

    override suspend fun deleteAccount(): Result<Unit> {
        // Photo files go first, and their removal results are ignored, so a failed removal never
        // stops the account deletion.
        user.photos.forEach {
            dataProvider.removeFile(it.uri)
        }

        return dataProvider.deleteAccount(user.id)
    }

    override suspend fun setCountryOfResidence(country: Country): Result<Unit> {
        val updatedDate = mapOf("ResidenceCountry" to country.code)
        val result =  dataProvider.sendUserData(user.id, updatedDate)
        return result.updateAlgolia()
    }

    override suspend fun setNationality(nationality: Nationality): Result<Unit> {
        val updatedDate = mapOf("Hometown" to nationality.code)
        val result =  dataProvider.sendUserData(user.id, updatedDate)
        return result.updateAlgolia()
    }

    override suspend fun setOccupation(occupation: Occupation?): Result<Unit> {
        // Without an occupation code the stored field is deleted
        val mappedOccupation: Any = occupation?.code ?: FieldValue.delete()
        val updatedDate = mapOf("occupation" to mappedOccupation)
        val result =  dataProvider.sendUserData(user.id, updatedDate)
        return result.updateAlgolia()
    }

}
