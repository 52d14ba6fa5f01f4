/*
 * Loads and watches a user's photos through a DataProviderInterface, turning raw maps into Photo
 * lists sorted by date with the user's first photo at the front. photos does a one-off fetch on
 * the IO dispatcher. observerPhotos opens a live subscription whose updates go to every registered
 * observer. Each subscription's stop callback is kept until removeObserver drops the last
 * observer, and then all subscriptions stop together.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import java.net.URI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotosProvider(
    private val dataProvider: DataProviderInterface
): PhotosProviderInterface, CoroutineScope {
    /**
     * Scope for both photos and observer delivery: Dispatchers.IO moves the work off the caller's
     * thread, and each provider instance gets its own Job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    /**
     * Shared by all subscriptions: an update from any subscription reaches every observer here,
     * not only the one whose call opened it.
     */
    private val observers: MutableList<PhotosProviderObserverInterface> = mutableListOf()
    /**
     * Gets one entry per observerPhotos call, even for an observer already present, and is emptied
     * only when the observer list becomes empty.
     */
    private val stopObservingCallbacks = mutableListOf<() -> Unit>()

    override suspend fun photos(user: User): Result<List<Photo>> =
        withContext(coroutineContext) {
            // The first photo's URI is passed as a string, or null when the user has no photos.
            // Each failure is rebuilt with the same payload because its type parameter must become
            // List<Photo>. The when has no else branch, so a new Result subtype won't compile
            // until a branch is added.
            when (val result = dataProvider.photosData(user.id, user.photos.firstOrNull()?.uri?.toString())) {
                is Result.Success -> Result.Success(photosResult(user, result.valueData))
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

    /**
     * The observer is stored once, but every call opens another data subscription. Calling twice
     * for one observer can therefore deliver each change once per subscription.
     */
    override fun observerPhotos(user: User, observer: PhotosProviderObserverInterface, exceptURI: URI?) {
        if (!observers.contains(observer))
            observers += observer

        // An explicit exceptURI takes precedence over the first photo's URI. With neither, null is
        // passed.
        val stopObserving = dataProvider.observePhotosData(user.id, (exceptURI?.toString() ?: user.photos.firstOrNull()?.uri?.toString())) { elements ->
            launch {
                // Conversion and delivery run in a coroutine launched in this scope, off the
                // thread that invoked the callback.
                val result = when (elements) {
                    is Result.Success -> Result.Success(photosResult(user, elements.valueData))
                    is Result.Failure.Unknown -> Result.Failure.Unknown(elements.failureReasonData)
                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(elements.intent)
                    is Result.Failure.LoginError -> Result.Failure.LoginError()
                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(elements.userId)
                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(elements.user)
                    is Result.Failure.BadWord -> Result.Failure.BadWord()
                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(elements.word)
                    is Result.Failure.BadImage -> Result.Failure.BadImage()
                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()
                }

                // The observer list is read when each update is delivered, so observers added
                // after the subscription opened still get later updates.
                observers.forEach { ppoi ->
                    ppoi.receivedPhotos(result)
                }
            }
        }

        stopObservingCallbacks.add(stopObserving)
    }

    // Sorts the parsed photos by date and keeps the user's first photo in front.
    private fun photosResult(user: User, photosDataList: List<Map<String, Any?>>): List<Photo> {
        // Example: maps dated 3, 1 and 2 plus a first profile photo P give [P, 1, 2, 3].
        val photos = photosDataList.mapNotNull { Photo(it) }.toMutableList()

        photos.sortWith { photo1, photo2 ->
            photo1.date.compareTo(photo2.date)
        }

        // With no profile photos the result is just the data sorted ascending. The provider's
        // original order is never kept.
        if (user.photos.isNotEmpty())
            photos.add(0, user.photos.first())

        // Returned as a read-only copy of the working list.
        return photos.toList()
    }

    override fun removeObserver(observer: PhotosProviderObserverInterface) {
        observers.remove(observer)
        // Subscriptions stay open while any observer remains. Removing an unregistered observer
        // still stops them if the list is already empty.
        if (observers.isEmpty()) {
            stopObservingCallbacks.forEach { it() }
            // Clearing keeps already-run stop callbacks from running again on a later removal.
            stopObservingCallbacks.clear()
        }
    }
}
