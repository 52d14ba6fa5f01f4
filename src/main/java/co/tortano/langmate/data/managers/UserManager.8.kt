package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.google.firebase.firestore.FieldValue
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserManager(private val dataProvider: DataProviderInterface) : UserManagerInterface, CoroutineScope {
    override suspend fun setEducation(education : Education?): Result<Unit>
    {
        // A null education removes the field from the stored user data through FieldValue.delete()
        // rather than writing a null value. The same applies to height, zodiac sign and status.
        val educationCode = education?.code ?: FieldValue.delete()
        val parameters = mapOf("education" to educationCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    override suspend fun setHeight(height : Height?) : Result<Unit>
    {
        val heightCode = height?.code ?: FieldValue.delete()
        val parameters = mapOf("height" to heightCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    override suspend fun setZodiacSign(zodiacSign: ZodiacSign?): Result<Unit>
    {
        val zodiacCode = zodiacSign?.code ?: FieldValue.delete()
        val parameters = mapOf("zodiacSign" to zodiacCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    override suspend fun setStatus(status: Status?): Result<Unit>
    {
        val statusCode = status?.code ?: FieldValue.delete()
        val parameters = mapOf("status" to statusCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    override fun updateChatNumber(numberOfFreeChats : Any, numberOfStartedChats: Any)
    {
        dataProvider.updateChatNumber(userId = user.id, numberOfFreeChats, numberOfStartedChats)
    }

    override fun resetPromotion()
    {
        dataProvider.resetPromotion(userId = user.id)
        // The local flag is cleared whatever the provider call does, because nothing is returned
        // to check.
        user.promotion.promotionEnabled = false
    }

    override suspend fun completeOfferWall(offerWallId : String) : Result<Unit>
    {
        // Only the completion flag of this offer wall is sent, and other fields are left as
        // stored.
        val data = mapOf("isCompleted" to true)
        val result = dataProvider.updateOfferWall(user.id, offerWallId, data)
        return result
    }

    private val observers = mutableListOf<UserManagerObserverInterface>()
    private var stopObservingCallback : (() -> Unit)? = null

    override fun addObserver(observer: UserManagerObserverInterface)
    {
        // Adding the same observer twice is ignored, so each observer is notified once per update.
        if(observers.contains(observer) == false)
        {
            observers.add(observer)
        }

        // The data subscription is opened only when the list holds exactly one observer, so later
        // observers share it. removeObserver closes it once the list is empty.
        if(observers.size == 1)
        {
            stopObservingCallback = dataProvider.observeUserData(userId = user.id) { result ->
                launch {
                    result.userDataObserved(this@UserManager)
                }
            }
        }
    }

    override fun removeObserver(observer: UserManagerObserverInterface)
    {
        observers.remove(observer)

        if(observers.isEmpty())
        {
            // Clearing the callback after calling it means a stale subscription is never stopped
            // twice. The next first observer opens a new one.
            stopObservingCallback?.invoke()
            stopObservingCallback = null
        }
    }

    /** report nude images function */
    override suspend fun reportUploadingNudePhoto(): Result<Unit>
    {
        val parameters = mapOf(
            "userId" to user.id,
            "time" to DataField.ServerDate,
            "isReviewed" to false,
            "numberOfRetries" to DataField.Increment
        )

        val success = dataProvider.reportUploadingNudePhoto(user.id, parameters)

        return success
    }

    /** bans the current user with the given reason */
    override suspend fun banUser(reason: String) : Result<Unit>
    {
        val result = dataProvider.banUser(userId = user.id, reason)
        return result
    }
    override suspend fun decrementUserAndNationalityCounters(currentUserId : String, opponentHometown : String?) : Result<Unit>
    {
        // The decrement is an increment of -1 applied by the store, so concurrent updates to
        // MatchesNum are not lost.
        val parameters = mapOf("MatchesNum" to FieldValue.increment(-1))
        val updateMatchesNumResult = dataProvider.sendUserData(userId = currentUserId, data = parameters)

        // a failure is passed on as the same failure kind
        when(updateMatchesNumResult)
        {
            is Result.Success -> Unit
            is Result.Failure.Unknown -> return Result.Failure.Unknown(updateMatchesNumResult.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(updateMatchesNumResult.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(updateMatchesNumResult.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(updateMatchesNumResult.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(updateMatchesNumResult.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // Without the opponent's hometown, only the match counter is decremented and the
        // nationality counter is left unchanged.
        if(opponentHometown == null)
        {
            return Result.Success(Unit)
        }

        // This runs only after MatchesNum was updated successfully, so a failure here leaves that
        // first decrement in place.
        val parameters2 = mapOf("totalFriends" to FieldValue.increment(-1))
        val parametersResult = dataProvider.sendUserNationalityData(userId = currentUserId, nationality = opponentHometown, data = parameters2)

        return parametersResult
    }

    private fun reportedUserData() : Map<String, Any> {
        val data = mutableMapOf<String, Any>()

        data.put("Name", user.name)
        data.put("UserId", user.id)
        data.put("lastReportDate", DataField.ServerDate)
        data.put("reportsCount", DataField.Increment)
        data.put("isReviewed" , false)

        return data
    }

    private fun reportingUserData(report : UserReport, byUser: User, imageUri: URI?) : Map<String, Any>
    {
        val data = mutableMapOf<String, Any>()
        // The map values are non-null Any, so a report without a screenshot stores an empty string
        // instead of null.
        val imageURL = imageUri?.toString() ?: ""

        data.put("date", DataField.ServerDate)
        data.put("flag", report.reason)
        data.put("screenshootURL" , imageURL)
        data.put("senderId" , byUser.id)
        data.put("text" , report.description)

        return data
    }
}
