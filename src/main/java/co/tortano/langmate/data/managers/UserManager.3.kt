package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.core.Result.Failure
import co.tortano.langmate.data.entities.CachedFile
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Location
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class UserManager(val dataProvider: DataProviderInterface) : UserManagerInterface,
    CoroutineScope {
    /**
     * Work launched in this scope runs on the main dispatcher. Its Job is the parent, so
     * cancelling it cancels all children.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override suspend fun setPrimaryImage(cachedFile: CachedFile): Result<Unit> {
        // Read before the new URL is sent, so this is the photo that was first before the change,
        // or null if the user has none.
        val oldImage = getUser().photos.firstOrNull()
            // Each failure is rebuilt with the same payload, so only its success type changes from
            // the resolved URL to Unit. If the URL can't be resolved, nothing is sent to the data
            // provider.
            return when (val imageResult = cachedFile.remoteFileUri()) {
                is Result.Success -> {
                    val newImageURL = imageResult.valueData
                    val userData = mapOf("PhotoURL" to newImageURL)
                    val result = dataProvider.sendUserData(getUser().id, userData)
                    // The action gets the previous first photo and this manager. It follows the
                    // user-data update and is chained on that result.
                    val imageError = result successSuspend setPrimaryImageAction(oldImage, this)
                    imageError.updateAlgolia()
                }

                is Failure.Unknown -> Failure.Unknown(imageResult.failureReasonData)
                is Failure.DataInconsistency -> Failure.DataInconsistency()
                is Failure.AdsExceeded -> Failure.AdsExceeded()
                is Failure.PremiumRequired -> Failure.PremiumRequired()
                is Failure.InsufficientCoins -> Failure.InsufficientCoins()
                is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(imageResult.intent)
                is Failure.LoginError -> Failure.LoginError()
                is Failure.AccountNotValid -> Failure.AccountNotValid(imageResult.userId)
                is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
                is Failure.UserBanned -> Failure.UserBanned(imageResult.user)
                is Failure.BadWord -> Failure.BadWord()
                is Failure.SpamWord -> Failure.SpamWord(imageResult.word)
                is Failure.BadImage -> Failure.BadImage()
                is Failure.CancelPurchase -> Failure.CancelPurchase()
                is Failure.ExistingAccount -> Failure.ExistingAccount()
                is Failure.NoAccount -> Failure.NoAccount()
            }
    }

    override suspend fun setUserLocation(location: Location): Result<Unit> {
        // Coordinates are converted to Double before sending. The location is sent only on the
        // success path of coordinates().
        val coordinatesResult = location.coordinates().successSuspend { (lat, lon) ->
            dataProvider.sendUserLocation(getUser().id, lat.toDouble(), lon.toDouble())
        }

        // The coordinates themselves are not returned, only whether the update went through
        return when (coordinatesResult) {
            is Result.Success -> Result.Success(Unit)
            is Failure.Unknown -> Failure.Unknown(coordinatesResult.failureReasonData)
            is Failure.DataInconsistency -> Failure.DataInconsistency()
            is Failure.AdsExceeded -> Failure.AdsExceeded()
            is Failure.PremiumRequired -> Failure.PremiumRequired()
            is Failure.InsufficientCoins -> Failure.InsufficientCoins()
            is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(coordinatesResult.intent)
            is Failure.LoginError -> Failure.LoginError()
            is Failure.AccountNotValid -> Failure.AccountNotValid(coordinatesResult.userId)
            is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
            is Failure.UserBanned -> Failure.UserBanned(coordinatesResult.user)
            is Failure.BadWord -> Failure.BadWord()
            is Failure.SpamWord -> Failure.SpamWord(coordinatesResult.word)
            is Failure.BadImage -> Failure.BadImage()
            is Failure.CancelPurchase -> Failure.CancelPurchase()
            is Failure.ExistingAccount -> Failure.ExistingAccount()
            is Failure.NoAccount -> Failure.NoAccount()
        }
    }

    override suspend fun setFilter(filter: Filter): Result<Unit> {
        // The stored value is Filter.toString(), so changing that method changes the format that
        // gets persisted.
        val userData = mapOf("Interested in" to filter.toString())
        val currentUser = getUser()
        return dataProvider.sendUserData(currentUser.id, userData)
    }

    override suspend fun setLocationFilter(locationFilter: LocationFilter): Result<Unit> {
        // Stored as LocationFilter.toString(), so the persisted format follows that method.
        val userData = mapOf("locationFilter" to locationFilter.toString())
        val currentUser = getUser()
        return dataProvider.sendUserData(currentUser.id, userData)
    }

    override suspend fun addImage(cachedFile: CachedFile, date: Date): Result<Unit> {
        // Failure mapping is the same as in setPrimaryImage; an unresolved URL sends nothing.
        return when (val imageResult = cachedFile.remoteFileUri()) {
            is Result.Success -> {
                val newImageURL = imageResult.valueData
                // The date is sent with the URL. This goes through sendSecondaryImageData, so the
                // "PhotoURL" field set by setPrimaryImage is untouched.
                val userData = mapOf("photoURL" to newImageURL, "date" to date)
                val result = dataProvider.sendSecondaryImageData(getUser().id, userData)
                result
            }

            is Failure.Unknown -> Failure.Unknown(imageResult.failureReasonData)
            is Failure.DataInconsistency -> Failure.DataInconsistency()
            is Failure.AdsExceeded -> Failure.AdsExceeded()
            is Failure.PremiumRequired -> Failure.PremiumRequired()
            is Failure.InsufficientCoins -> Failure.InsufficientCoins()
            is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(imageResult.intent)
            is Failure.LoginError -> Failure.LoginError()
            is Failure.AccountNotValid -> Failure.AccountNotValid(imageResult.userId)
            is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
            is Failure.UserBanned -> Failure.UserBanned(imageResult.user)
            is Failure.BadWord -> Failure.BadWord()
            is Failure.SpamWord -> Failure.SpamWord(imageResult.word)
            is Failure.BadImage -> Failure.BadImage()
            is Failure.CancelPurchase -> Failure.CancelPurchase()
            is Failure.ExistingAccount -> Failure.ExistingAccount()
            is Failure.NoAccount -> Failure.NoAccount()
        }
    }

}
