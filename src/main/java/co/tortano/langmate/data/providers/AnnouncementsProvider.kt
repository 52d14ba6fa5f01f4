/*
 * Keeps a sorted, in-memory list of announcements for the signed-in user and pushes changes to
 * registered observers. A full fetch through announcements() replaces the cache, while the backend
 * change stream, opened when the first observer registers, adds, replaces or removes single
 * entries in it. Both paths go through updateCache, which guards the cache with a mutex and
 * returns a copy sorted newest first. Stream updates run one at a time on a single-thread-limited
 * dispatcher inside appScope, and the stream is closed once the last observer is removed. It also
 * fetches an optional login message, filtered by comparing this app's version against one sent by
 * the server.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.BuildConfig
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.data.entities.LoginMessage
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Provider for announcements data with real-time observation support.
 *
 * @param loginManager Login manager to get current user.
 * @param dataProvider Data provider for backend operations.
 */
class AnnouncementsProvider(
    private val loginManager: LoginManagerInterface,
    private val dataProvider: DataProviderInterface,
    private val appScope: CoroutineScope
) : AnnouncementsProviderInterface {

    // Stop observing announcements changes callback.
    private var stopObservingCallback: (() -> Unit)? = null

    // Currently listening observers to the data announcements changes
    private val observers = CopyOnWriteArrayList<AnnouncementsProviderObserver>()

    // Last cached data of all the announcements.
    private val cache = mutableListOf<Announcement>()

    // Synchronize cache access.
    private val cacheMutex = Mutex()

    // Applies announcement changes one at a time, in arrival order.
    private val changesDispatcher = Dispatchers.IO.limitedParallelism(1)

    override suspend fun announcements(): Result<List<Announcement>> {
        // The user's id is needed for the backend query, so any failure ends the method here. Each
        // failure kind is rebuilt with its own payload so that the same kind reaches the caller
        // under this method's result type.
        val userId = when (val currentUser = loginManager.getCurrentUser()) {
            is Result.Success -> currentUser.valueData.id
            is Result.Failure.Unknown -> return Result.Failure.Unknown(currentUser.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(currentUser.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(currentUser.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(currentUser.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(currentUser.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }

        // A full fetch for the user, which replaces the whole cache rather than merging into it.
        return when (val result = dataProvider.announcementsData(userId)) {
            is Result.Success -> {
                // The cache update runs on the IO dispatcher but takes the same mutex as the
                // change stream, so a fetch and a stream update never change the cache at the same
                // time.
                val cachedAnnouncements = withContext(Dispatchers.IO) {
                    updateCache(result.valueData, null)
                }

                // The caller gets the sorted copy of the cache, not the raw fetched list.
                Result.Success(cachedAnnouncements)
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

    /**
     * Only the first entry of the fetched data is used, and its optional "relation" and "version"
     * fields decide whether that entry is shown.
     */
    override suspend fun loginMessage(): Result<LoginMessage?> {
        return when (val result = dataProvider.loginMessageData()) {
            is Result.Success -> {
                // The result is null when no entry is fetched or when the version check rejects
                // the message.
                val loginMessage = result.valueData.firstOrNull()?.let { LoginMessage(it) }?.takeIf { message ->
                    // Check if there's a relation constraint
                    val relation = result.valueData.firstOrNull()?.get("relation") as? String
                    // A relation with no version, or a relation other than "<", "=" or ">", drops
                    // the message.
                    if (relation != null) {
                        val version = result.valueData.firstOrNull()?.get("version") as? String
                        if (version != null) {
                            // The relation compares this app version against the server version,
                            // so "<" keeps the message only while the app is older: for version
                            // "3.11", an app at 3.10.19 gives 10 < 11, a negative result, and the
                            // message is kept.
                            val currentVersion = BuildConfig.VERSION_NAME
                            // For example, with relation ">" and version "3.11", an app at 3.11.2
                            // matches on both shared parts and has more parts, so the result is
                            // positive and the message is kept.
                            val comparison = compareVersions(currentVersion, version)
                            when (relation) {
                                "<" -> comparison < 0
                                "=" -> comparison == 0
                                ">" -> comparison > 0
                                else -> false
                            }
                        } else false
                    } else {
                        // No relation constraint, return the message
                        true
                    }
                }
                // A null value is still a success: it means there is no message to show.
                Result.Success(loginMessage)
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

    /**
     * Registers an observer and opens the backend change stream when the list goes from empty to
     * one observer. Later observers share that stream.
     */
    override fun addObserver(observer: AnnouncementsProviderObserver) {
        // With no current user id available, the observer is not registered at all, and no stream
        // is opened.
        val userId = loginManager.getCurrentUser().value?.id ?: return
        // Adding the same observer twice has no effect, so it is notified once per change.
        if (observers.contains(observer)) return
        observers.add(observer)

        // Start observing changes if it is the first observer.
        if (observers.size == 1) {
            // The stop callback is kept so removeObserver can close the stream. Each change gives
            // a pair: raw announcements to add or replace, and ids to remove.
            stopObservingCallback = dataProvider.observeAnnouncementsDataChanges(userId) {
                // The callback only queues work and returns at once. The single-thread-limited
                // dispatcher applies the queued updates one after another, so the cache and the
                // notifications follow the order of arrival.
                appScope.launch(changesDispatcher) {
                    val announcementsResult = when (it) {
                        is Result.Success -> {
                            // Passing a non-null removal list makes this an incremental merge
                            // instead of a full replace.
                            val cachedAnnouncements = updateCache(
                                addedData = it.valueData.first,
                                removedData = it.valueData.second
                            )
                            // Observers always get the whole sorted cache, not just the change
                            // that triggered the update.
                            Result.Success(cachedAnnouncements)
                        }
                        is Result.Failure.Unknown -> Result.Failure.Unknown(it.failureReasonData)
                        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(it.intent)
                        is Result.Failure.LoginError -> Result.Failure.LoginError()
                        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(it.userId)
                        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                        is Result.Failure.UserBanned -> Result.Failure.UserBanned(it.user)
                        is Result.Failure.BadWord -> Result.Failure.BadWord()
                        is Result.Failure.SpamWord -> Result.Failure.SpamWord(it.word)
                        is Result.Failure.BadImage -> Result.Failure.BadImage()
                        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
                    }

                    // Notify the observers with the data announcements changes set.
                    observers.forEach { observer -> observer.receivedAnnouncements(announcementsResult) }
                }
            }
        }
    }

    /**
     * Removing an unknown observer when the list is already empty calls nothing, because the stop
     * callback was cleared the first time the list became empty.
     */
    override fun removeObserver(observer: AnnouncementsProviderObserver) {
        observers.remove(observer)

        // Stop observing data announcements changes if there's no more observers.
        if (observers.isEmpty()) {
            // Clearing the callback afterwards means the next first observer opens a new stream.
            stopObservingCallback?.invoke()
            stopObservingCallback = null
        }
    }

    /**
     * Compares two version strings.
     *
     * @return Negative if version1 < version2, 0 if equal, positive if version1 > version2.
     */
    private fun compareVersions(version1: String, version2: String): Int {
        // Each dot-separated part must be an integer, or toInt throws a NumberFormatException.
        val v1Parts = version1.split(".").map { it.toInt() }
        val v2Parts = version2.split(".").map { it.toInt() }

        // Parts are compared only up to the shorter length. A length tie-break comes after that.
        val sharedLength = minOf(v1Parts.size, v2Parts.size)

        // Parts are compared as numbers, not as text, so 10 ranks above 9. For "3.10" against
        // "3.9", the second part gives 10 versus 9, which is positive.
        for (i in 0 until sharedLength) {
            val comparison = v1Parts[i].compareTo(v2Parts[i])
            if (comparison != 0) {
                // The first differing part decides the result, so later parts are not looked at.
                return comparison
            }
        }

        // When all shared parts are equal, the version with more parts is greater: "1.4.2" against
        // "1.4" gives 3 compared with 2, which is positive.
        return v1Parts.size.compareTo(v2Parts.size)
    }

    /**
     * Checks for new announcements to add or modify and announcements to remove updating the cache.
     *
     * @param addedData Announcements to add or modify.
     * @param removedData Identifiers of the announcements to remove, or null to replace the whole cache.
     * @return The list of all the cached data of all the announcements.
     */
    private suspend fun updateCache(
        addedData: List<Map<String, Any?>>,
        removedData: List<String>?
    ): List<Announcement> {

        // Map announcements object from the raw data.
        val announcements = addedData.mapNotNull { data -> Announcement(data) }

        // The mutex is held for the whole remove, merge, sort and copy, so no reader gets a
        // half-updated list.
        return cacheMutex.withLock {
            // On the stream path, entries whose id is in removedData are dropped. Ids that are not
            // in the cache are ignored.
            if (removedData != null) {
                // Remove announcements no longer in the core.
                cache.removeIf { announcement -> removedData.contains(announcement.id) }
            } else {
                // A null removedData means a full fetch, so earlier entries are discarded before
                // the fetched ones are added.
                cache.clear()
            }

            // The match is by id: an existing entry is replaced in place and a new one is added at
            // the end. The sort below fixes the final order either way.
            for (announcement in announcements) {
                // Check if the announcement exists to modify or add a new one.
                val idx =
                    cache.indexOfFirst { cachedAnnouncement -> cachedAnnouncement.id == announcement.id }
                // Within one batch, a repeated id replaces the earlier copy, so the cache holds at
                // most one entry per id.
                if (idx >= 0) {
                    // Modify the data.
                    cache[idx] = announcement
                } else {
                    // Add a new one.
                    cache.add(announcement)
                }
            }

            // Sort announcements from newest to oldest.
            cache.sortWith { announcement1, announcement2 -> announcement2.date.compareTo(announcement1.date) }
            // A copy is returned so that callers never see later changes made to the cache under
            // the lock.
            cache.toList()
        }
    }
}
