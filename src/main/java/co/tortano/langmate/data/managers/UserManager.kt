/*
 * Manages one user's profile and social links by turning each request into maps of field names to
 * values, which are sent through the data provider under the managed user's id. Each suspending
 * method returns a Result. When a step fails, its Failure is rebuilt as the same subtype with the
 * same payload, so the Result's type parameter can change. Many profile setters end with
 * updateAlgolia, which pushes the user to the search index only after the write succeeded.
 * Observers share one live subscription to the user's stored data: it starts when the first
 * observer is added and stops when the list becomes empty. Updates are delivered in the class's
 * own IO coroutine scope, and a few counters are also changed on the local `user` so observers see
 * them at once.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.core.Result.Failure
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.entities.CachedFile
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Location
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.FileType
import com.google.firebase.firestore.FieldValue
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Works on the user passed in and keeps it in a mutable property. loginManager supplies the
 * reporting user, and friendsProvider is used only to drop someone from the liked-me list after a
 * dislike or a match.
 */
class UserManager(
    user: User,
    private val loginManager: LoginManagerInterface,
    internal val dataProvider: DataProviderInterface,
    private val friendsProvider: FriendsProviderInterface
) : UserManagerInterface, CoroutineScope {
    /**
     * IO dispatcher plus a plain Job, so work launched from the observation callback runs off the
     * main thread; with a plain Job, a child that throws cancels the whole scope and any later
     * launch in it.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    /**
     * Stop handle returned by observeUserData. It is set in addObserver and is cleared and invoked
     * in removeObserver once no observers remain.
     */
    private var stopObservingCallback: (() -> Unit)? = null
    /**
     * Every write reads user.id at call time, so assigning a different user here points all later
     * calls at that user's records.
     */
    override var user: User = user

    /**
     * Registered listeners. addObserver keeps entries unique, and the list size decides when the
     * data subscription starts and stops.
     */
    internal val observers = mutableListOf<UserManagerObserverInterface>()

    // The logged-in user files the report against the user managed here.
    override suspend fun report(report: UserReport): Result<Unit> = when (val currentUser = loginManager.getCurrentUser()) {
        is Result.Success -> {
            // The logged-in user is the reporter; their id scopes the uploaded screenshot and is
            // sent as the sender of the report.
            val byUser = currentUser.valueData
            val reportedData = reportedUserData()
            // The upload is attempted only when the report carries an image URI; otherwise null
            // flows on and reportingUserData stores an empty URL string.
            val userReportImageUrl = report.imageFileUri?.let { uri ->
                dataProvider.uploadFile(uri, byUser.id, FileType.UserReportImage).value
            }
            val reportingData = reportingUserData(report, byUser, userReportImageUrl)
            val statData = statReportingUserData(report)

            // Sends the reported-user fields, the reporter's entry and the statistics counters in
            // one call, keyed by both ids; its result is what report returns.
            dataProvider.sendUserReportData(reportedData, reportingData, statData, user.id, byUser.id)
        }
        is Result.Failure.Unknown -> Result.Failure.Unknown(currentUser.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(currentUser.intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(currentUser.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(currentUser.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(currentUser.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    /**
     * Three steps in order: write Name, then ask the server to add one to nameEditedCount, then
     * refresh the search index. The local copy and the observers change only after both writes
     * succeed. For example, a stored count of 2 becomes 3 on the server and in user.setting.
     */
    override suspend fun setName(name: String): Result<Unit> = dataProvider.sendUserData(
        user.id,
        mapOf(
            "Name" to name
        )
    )
        .mapResultSuspend {
            // DataField.Increment lets the server add to the stored value instead of overwriting
            // it with an absolute number, so the local +1 below mirrors the server-side change.
            dataProvider.sendUserSettingData(user.id, mapOf("nameEditedCount" to DataField.Increment)).success {
                // setting is replaced through copy rather than changed in place, so any reference
                // to the old setting object keeps the old count.
                user.setting = user.setting.copy(nameEditedCount = user.setting.nameEditedCount + 1)

                // Observers are called directly on the caller's coroutine, before the search index
                // refresh runs.
                observers.forEach {
                    it.userUpdated(Result.Success(user))
                }
            }
        }.updateAlgolia()


    /**
     * Tag codes are stored twice: as one comma-joined string and as a list. For example, codes A
     * and B give "A,B" and [A, B], and an empty list gives "" and an empty list.
     */
    override suspend fun setTags(tags: List<Tag>): Result<Unit> = dataProvider.sendUserData(
        user.id, mapOf(
            "tags" to tags.map { it.code }.joinToString(","),
            "myTags" to tags.map { it.code }
        )
    )
        .updateAlgolia()

    /**
     * Only sets the isBlocked flag on the user record; unlike most profile setters, it does not
     * refresh the search index.
     */
    override suspend fun setBanned(): Result<Unit> = dataProvider.sendUserData(
        user.id,
        mapOf("isBlocked" to true)
    )

    /**
     * Stored under the "About me" key, then reindexed once the write succeeds.
     */
    override suspend fun setDescription(description: String): Result<Unit> = dataProvider.sendUserData(
        user.id,
        mapOf("About me" to description)
    )
        .updateAlgolia()


// Suspending setters for a user's birthday, gender and languages: each sends the change to the
// data provider and then refreshes Algolia.
    // region - Editing properties
    override suspend fun setBirthday(date: Date): Result<Unit> {
        // The pattern is two-digit month, two-digit day and four-digit year, separated by slashes.
        // SimpleDateFormat uses the device's default time zone, so the date written is the
        // calendar day in that zone.
        val format = SimpleDateFormat("MM/dd/yyyy")
        val formattedDate = format.format(date)
        val updateMap = mapOf("Birthday" to formattedDate)
        // Nothing is incremented or reindexed unless this Birthday write succeeds.
        val dataResult = dataProvider.sendUserData(user.id, updateMap)
        val result = dataResult.mapResultSuspend {

            // birthdayEditedCount counts birthday changes on the server, the same way
            // nameEditedCount does for names in setName.
            val dataUpdateMap = mapOf("birthdayEditedCount" to DataField.Increment)
            val result = dataProvider.sendUserSettingData(user.id, dataUpdateMap)
            result.success {
                // Mirrors the server-side increment locally so that observers see the new count
                // without waiting for the data subscription.
                user.setting =
                    user.setting.copy(birthdayEditedCount = user.setting.birthdayEditedCount + 1)
                observers.forEach {
                    it.userUpdated(Result.Success(user))
                }
            }
        }

        // The search index is refreshed only if both the birthday write and the counter write
        // succeeded.
        return result.updateAlgolia()
    }

    /**
     * Only the gender code is stored.
     */
    override suspend fun setGender(gender: Gender): Result<Unit> {
        val updateMap = mapOf("Gender" to gender.code)
        val dataResult = dataProvider.sendUserData(user.id, updateMap)
        return dataResult.updateAlgolia()
    }

    /**
     * Each side of the language pair is written both as a comma-joined string and as a list of
     * codes, so both stored forms stay in step in a single write.
     */
    override suspend fun setLanguages(
        teachingLanguages: List<Language>,
        learningLanguages: List<Language>
    ): Result<Unit> {
        val teachingCodes = teachingLanguages.map { it.code }
        val learningCodes = learningLanguages.map { it.code }

        // For example, teaching codes A and B give "A,B" under Languages and [A, B] under
        // teachingLanguages; an empty list gives an empty string.
        val teaching = teachingLanguages.joinToString(",") { it.code }
        val learning = learningLanguages.joinToString(",") { it.code }

        val updateMap = mapOf(
            "Languages" to teaching, "LanguagesToLearn" to learning,
            "teachingLanguages" to teachingCodes, "learningLanguages" to learningCodes
        )
        // All four keys go out in one map, so they are stored with a single sendUserData call.
        val dataResult = dataProvider.sendUserData(user.id, updateMap)
        return dataResult.updateAlgolia()
    }
    // endregion - Editing properties

    override suspend fun setPrimaryImage(cachedFile: CachedFile): Result<Unit> {
        // The current first photo is captured before any write, so the image to remove is the one
        // that was primary before this change.
        val oldImage = user.photos.firstOrNull()
            // The cached file has to resolve to a remote URI first; if it does not, none of the
            // writes below happen.
            return when (val imageResult = cachedFile.remoteFileUri()) {
                is Result.Success -> {
                    val newImageURL = imageResult.valueData
                    val userData = mapOf("PhotoURL" to newImageURL)
                    val result = dataProvider.sendUserData(user.id, userData)
                    // The old primary image is removed only after PhotoURL points at the new one,
                    // and the manager itself is passed along for that step.
                    val removeOldImageResult = result.successSuspend { removeOldPrimaryImage(oldImage, this@UserManager) }
                    // Reindexes only if both the PhotoURL write and the old-image removal
                    // succeeded.
                    removeOldImageResult.updateAlgolia()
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

    /**
     * Sends the latitude and longitude to the data provider as Doubles; no search index refresh
     * follows.
     */
    override suspend fun setUserLocation(location: Location): Result<Unit> {
        // The coordinates Result is destructured into latitude and longitude, and the location is
        // sent only if they were obtained.
        val coordinatesResult = location.coordinates().successSuspend { (lat, lon) ->
            dataProvider.sendUserLocation(user.id, lat.toDouble(), lon.toDouble())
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

    /**
     * The filter is stored as its toString() text under the "Interested in" key.
     */
    override suspend fun setFilter(filter: Filter): Result<Unit> {
        val userData = mapOf("Interested in" to filter.toString())
        return dataProvider.sendUserData(user.id, userData)
    }

    /**
     * Like setFilter, this stores the location filter as its toString() text.
     */
    override suspend fun setLocationFilter(locationFilter: LocationFilter): Result<Unit> {
        val userData = mapOf("locationFilter" to locationFilter.toString())
        return dataProvider.sendUserData(user.id, userData)
    }

    /**
     * Adds a secondary image record holding the remote URL and the given date. It uses the
     * lower-case photoURL key rather than the PhotoURL key used for the primary image.
     */
    override suspend fun addImage(cachedFile: CachedFile, date: Date): Result<Unit> {
        return when (val imageResult = cachedFile.remoteFileUri()) {
            is Result.Success -> {
                val newImageURL = imageResult.valueData
                val userData = mapOf("photoURL" to newImageURL, "date" to date)
                dataProvider.sendSecondaryImageData(user.id, userData)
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

    /**
     * Stores the given URI directly as the primary photo; unlike setPrimaryImage, it neither
     * resolves a cached file nor removes the old image.
     */
    override suspend fun updatePrimaryImage(uri: URI): Result<Unit> {
        val dataToUpdate = mapOf(
            "PhotoURL" to uri.toString()
        )

        return dataProvider.sendUserData(user.id, dataToUpdate)
    }

    /**
     * The id selects which secondary image record under the user gets the new URL.
     */
    override suspend fun updateImage(uri: URI, id: String): Result<Unit> {
        val dataToUpdate = mapOf(
            "photoURL" to uri.toString()
        )

        return dataProvider.updateSecondaryImageData(user.id, id, dataToUpdate)
    }

    /**
     * The image record is removed before the stored file; if removing the record fails, the file
     * is left untouched and that failure is returned.
     */
    override suspend fun removeImage(imageUri: URI): Result<Unit> {
        return when(val result = dataProvider.removeSecondaryImageData(user.id, imageUri)) {
            is Result.Success -> dataProvider.removeFile(imageUri)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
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
     * The three flags are nested under a single Settings map, keyed ChatNotifi, MatchNotifi and
     * LikeNotifi.
     */
    override suspend fun setNotificationsSettings(
        isMessagesNotificationEnabled: Boolean,
        isMatchesNotificationEnabled: Boolean,
        isLikesNotificationEnabled: Boolean
    ): Result<Unit> {
        val dataToUpdate = mapOf(
            "Settings" to mapOf(
                "ChatNotifi" to isMessagesNotificationEnabled,
                "MatchNotifi" to isMatchesNotificationEnabled,
                "LikeNotifi" to isLikesNotificationEnabled
            )
        )

        return dataProvider.sendUserData(user.id, dataToUpdate)
    }

    override suspend fun setUserAsViewed(otherUser: User): Result<Unit> {
        // Records the view first, then marks otherUser as picked
        val dataToUpdateViewed = mapOf(
            "Date" to DataField.ServerDate
        )

        // The top-pick entry for otherUser gets isPicked set to true.
        val dataToUpdateNotPicked = mapOf(
            "isPicked" to true
        )

        // The top-pick write runs only if the view was recorded; otherwise the view failure is
        // returned as is.
        return when (val result =
            dataProvider.sendViewedUserData(user.id, otherUser.id, dataToUpdateViewed)) {
            is Result.Success -> dataProvider.sendTopPickData(user.id, otherUser.id, dataToUpdateNotPicked)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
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
     * Writes isHidden into the liked entry keyed (otherUser, user), which is the entry for
     * otherUser's like of this user, and so hides it.
     */
    override suspend fun setUserAsDisliked(otherUser: User): Result<Unit> {
        val dataToUpdate = mapOf(
            "isHidden" to true
        )

        // The argument order is the reverse of the first-like writes in setUserAsLiked, which use
        // (user, otherUser).
        return when (val result = dataProvider.sendLikedUserData(otherUser.id, user.id, dataToUpdate)) {
            is Result.Success -> {
                // Once the hide write succeeds, otherUser is dropped from the liked-me list; the
                // method then returns Success regardless of that call.
                friendsProvider.removeLikedMeFriends(otherUser.id)
                Result.Success(Unit)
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
     * Reads the liked entry for (user, otherUser). If that read does not succeed, this is a plain
     * like; if it succeeds, the match path below runs.
     */
    override suspend fun setUserAsLiked(otherUser: User): Result<Unit> {
        //first step: check status update
        dataProvider.likedUserData(user.id, otherUser.id).let {
            // The returns inside run and let are non-local, so they leave setUserAsLiked itself
            // and skip the match path.
            if (!it.isSuccess) return otherUser.run {
                // Plain like: record the view first, and if that fails return its failure without
                // writing the like.
                dataProvider.sendViewedUserData(
                    user.id,
                    id,
                    mapOf("Date" to DataField.ServerDate)
                ).let { viewedResult ->
                    if (viewedResult !is Result.Success) return viewedResult
                }
                // A plain like is stored visible (isHidden false), and its result is what the
                // method returns.
                dataProvider.sendLikedUserData(
                    user.id,
                    id,
                    mapOf("Date" to DataField.ServerDate, "isHidden" to false)
                )
            }
        }
        //if reach here, it means we have a match
        EventsManager.getInstance().matchAll()
        //step 2: create chat
        val chatId = UUID.randomUUID().toString()
        // The chat id was generated before any write, so the chat record and both user-chat
        // entries share it. From here on, each write returns its failure at once and leaves
        // earlier writes as they are.
        var currentResult: Result<Unit> = dataProvider.sendViewedUserData(
            user.id,
            otherUser.id,
            mapOf("Date" to DataField.ServerDate)
        )
        if (currentResult !is Result.Success) return currentResult
        // Both liked entries, (otherUser, user) and (user, otherUser), are marked hidden once the
        // users have matched.
        currentResult = dataProvider.sendLikedUserData(
            otherUser.id, user.id,
            mapOf("Date" to DataField.ServerDate, "isHidden" to true)
        )
        if (currentResult !is Result.Success) return currentResult
        currentResult = dataProvider.sendLikedUserData(
            user.id, otherUser.id,
            mapOf("Date" to DataField.ServerDate, "isHidden" to true)
        )
        if (currentResult !is Result.Success) return currentResult
        // After both likes are hidden, otherUser is removed from the liked-me list.
        friendsProvider.removeLikedMeFriends(otherUser.id)
        //1st user matches:
        currentResult = dataProvider.sendUserData(user.id, mapOf("MatchesNum" to DataField.Increment))
        if (currentResult !is Result.Success) return currentResult
        //2nd user matches:
        currentResult = dataProvider.sendUserData(otherUser.id, mapOf("MatchesNum" to DataField.Increment))
        if (currentResult !is Result.Success) return currentResult
        //Common:
        currentResult = dataProvider.sendChatData(
            chatId,
            mapOf(
                "Date" to DataField.ServerDate,
                "user1" to user.id,
                "user2" to otherUser.id,
                "isBlocked" to false
            )
        )
        // The current user's chat entry describes otherUser. unreadMsgCounter starts at -1 and
        // lastMsgText is empty. Any gender other than Female is stored as "male". With no photo,
        // or no nationality, toString() on the null turns it into the text "null".
        if (currentResult !is Result.Success) return currentResult
        //sending otherUser data to current user node
        currentResult = dataProvider.sendUserChatData(
            user.id,
            otherUser.id,
            mapOf(
                "ChatId" to chatId,
                "Date" to DataField.ServerDate,
                "lastMsgText" to "",
                "oppositeId" to otherUser.id,
                "unreadMsgCounter" to -1,
                "isBlocked" to false,
                "Name" to otherUser.name,
                "PhotoURL" to otherUser.photos.firstOrNull()?.uri.toString(),
                "Gender" to if (otherUser.gender == Gender.Female) "female" else "male",
                "Hometown" to otherUser.nationality.toString(),
                "isInteracted" to false
            )
        )
        // The same entry is then written in the other direction, describing the current user under
        // otherUser's node; its result becomes the method's result.
        if (currentResult !is Result.Success) return currentResult
        //sending current user data to otherUser node
        currentResult = dataProvider.sendUserChatData(
            otherUser.id,
            user.id,
            mapOf(
                "ChatId" to chatId,
                "Date" to DataField.ServerDate,
                "lastMsgText" to "",
                "oppositeId" to user.id,
                "unreadMsgCounter" to -1,
                "isBlocked" to false,
                "Name" to user.name,
                "PhotoURL" to user.photos.firstOrNull()?.uri.toString(),
                "Gender" to if (user.gender == Gender.Female) "female" else "male",
                "Hometown" to user.nationality.toString(),
                "isInteracted" to false
            )
        )
        // Reaching this point means every earlier write succeeded, so the result of the last write
        // decides success.
        return currentResult
    }

    /**
     * Sets isBlocked only on the current user's chat entry for the other user; the other user's
     * entry is not changed.
     */
    override suspend fun blockUser(otherUserId: String): Result<Unit> =
        dataProvider.sendUserChatData(
            user.id,
            otherUserId,
            mapOf("isBlocked" to true)
        )

    /**
     * Same as blockUser, but it also sets isCreditRestore on that entry.
     */
    override suspend fun blockUserAndRestoreChat(otherUserId: String): Result<Unit> =
        dataProvider.sendUserChatData(
            user.id, otherUserId,
            mapOf("isBlocked" to true, "isCreditRestore" to true)
        )

    /**
     * Writes the flag as given, so passing false clears a best-friend mark.
     */
    override suspend fun setBestFriend(otherUserId: String, isBestFriend: Boolean): Result<Unit> =
        dataProvider.sendUserChatData(
            user.id, otherUserId, mapOf("isBestFriend" to isBestFriend)
        )
    // Removes the chat and the chat and like data in both directions, then decrements the
    // counters of both users. Each step only runs if the previous one succeeded.
    override suspend fun unfriendUser(otherUser: User, chat: Chat): Result<Unit> {
        // Holds the result of the latest step; the nested checks leave it at the first failure.
        var result: Result<Unit>

        // The shared chat record is deleted first, then each side's chat entry.
        result = dataProvider.deleteChatData(chat.id)
        if (result is Result.Success) {
            result = dataProvider.deleteUserChatData(user.id, otherUser.id)
            if (result is Result.Success) {
                result = dataProvider.deleteUserChatData(otherUser.id, user.id)
                if (result is Result.Success) {
                    result = dataProvider.deleteLikedUserData(user.id, otherUser.id)
                    if (result is Result.Success) {
                        result = dataProvider.deleteLikedUserData(otherUser.id, user.id)
                        if (result is Result.Success) {
                            // Lowers the current user's MatchesNum and their friend count for the
                            // other user's nationality code; a null nationality skips the
                            // nationality part.
                            result =
                                decrementUserAndNationalityCounters(user.id, otherUser.nationality?.code)
                            if (result is Result.Success) {
                                // The mirror step lowers the other user's counters, keyed by the
                                // current user's nationality.
                                result =
                                    decrementUserAndNationalityCounters(otherUser.id, user.nationality?.code)
                            }
                        }
                    }
                }
            }
        }

        // Locally stored messages for the chat are deleted only after all remote steps succeed.
        // The database is created here for each call.
        return result.success {
            // remove the locally stored messages of this chat
            StoredMessagesDatabase.create().storedMessageDao().delete(
                chat.id
            )
        }
    }

    /**
     * Loads every rating entry of the current user and checks whether any has an "id" equal to the
     * other user's id. An entry whose id is not a String never matches, and an empty list gives
     * false.
     */
    override suspend fun isRated(otherUser: User): Result<Boolean> {
        val result = dataProvider.ratingsData(user.id)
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

    /**
     * The sent-rate event fires and the local rating changes before the write, so both happen even
     * when sendRatingData fails.
     */
    override suspend fun rate(
        otherUser: User,
        rating: Int,
        shouldUpdateAlgolia: Boolean
    ): Result<Unit> {
        EventsManager.getInstance().sentRates()
        // user.rating is updated first so that sendRatingData receives the already-updated
        // aggregate together with the new single rating.
        user.rating.updateNewRating(rating)

        // This write's result is what the method returns, whichever way shouldUpdateAlgolia is
        // set.
        val result = dataProvider.sendRatingData(user.id, otherUser.id, user.rating, rating)

        if (shouldUpdateAlgolia)
            result.updateAlgolia()

        return result
    }

    /**
     * Asks the provider to recheck the stored rating data, then reindexes if that succeeded.
     */
    override suspend fun recheckRatingData(): Result<Unit> {
        val result = dataProvider.recheckRatingData(user.id)
        return result.updateAlgolia()
    }

    /**
     * Every photo file is removed one by one, and their results are not checked; the account
     * deletion's result is the only one returned.
     */
    override suspend fun deleteAccount(): Result<Unit> {
        user.photos.forEach {
            dataProvider.removeFile(it.uri)
        }

        return dataProvider.deleteAccount(user.id)
    }

    /**
     * Stored as the country code under ResidenceCountry.
     */
    override suspend fun setCountryOfResidence(country: Country): Result<Unit> {
        val updatedData = mapOf("ResidenceCountry" to country.code)
        val result =  dataProvider.sendUserData(user.id, updatedData)
        return result.updateAlgolia()
    }

    /**
     * The nationality code is stored under the Hometown key, the same key that setUserAsLiked
     * fills in each chat entry.
     */
    override suspend fun setNationality(nationality: Nationality): Result<Unit> {
        val updatedData = mapOf("Hometown" to nationality.code)
        val result =  dataProvider.sendUserData(user.id, updatedData)
        return result.updateAlgolia()
    }

    override suspend fun setOccupation(occupation: Occupation?): Result<Unit> {
        // Without an occupation code the stored field is deleted
        val mappedOccupation: Any = occupation?.code ?: FieldValue.delete()
        val updatedData = mapOf("occupation" to mappedOccupation)
        val result =  dataProvider.sendUserData(user.id, updatedData)
        return result.updateAlgolia()
    }

    override suspend fun setEducation(education : Education?): Result<Unit>
    {
        // A null education maps to FieldValue.delete(), so the Firestore field is removed instead
        // of set to null.
        val educationCode = education?.code ?: FieldValue.delete()
        val parameters = mapOf("education" to educationCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    /**
     * Same pattern as setEducation: a null height deletes the stored field.
     */
    override suspend fun setHeight(height : Height?) : Result<Unit>
    {
        val heightCode = height?.code ?: FieldValue.delete()
        val parameters = mapOf("height" to heightCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    /**
     * A null zodiac sign deletes the zodiacSign field.
     */
    override suspend fun setZodiacSign(zodiacSign: ZodiacSign?): Result<Unit>
    {
        val zodiacCode = zodiacSign?.code ?: FieldValue.delete()
        val parameters = mapOf("zodiacSign" to zodiacCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    /**
     * A null status deletes the status field.
     */
    override suspend fun setStatus(status: Status?): Result<Unit>
    {
        val statusCode = status?.code ?: FieldValue.delete()
        val parameters = mapOf("status" to statusCode)
        val result = dataProvider.sendUserData(userId = user.id, data = parameters)
        return result.updateAlgolia()
    }

    /**
     * Not suspending. Both counts are passed through untyped and unchanged, and nothing is
     * returned, so the caller cannot see whether the update worked.
     */
    override fun updateChatNumber(numberOfFreeChats : Any?, numberOfStartedChats: Any?)
    {
        dataProvider.updateChatNumber(userId = user.id, numberOfFreeChats, numberOfStartedChats)
    }

    /**
     * The local flag is cleared right after the request is issued, without waiting for it to
     * finish.
     */
    override fun resetPromotion()
    {
        dataProvider.resetPromotion(userId = user.id)
        user.promotion.isPromotionEnabled = false
    }

    /**
     * Marks the given offer wall entry of this user as completed.
     */
    override suspend fun completeOfferWall(offerWallId : String) : Result<Unit>
    {
        val data = mapOf("isCompleted" to true)
        return dataProvider.updateOfferWall(user.id, offerWallId, data)
    }


    /**
     * The contains check keeps each observer in the list once.
     */
    override fun addObserver(observer: UserManagerObserverInterface)
    {
        if(observers.contains(observer) == false)
        {
            observers.add(observer)
        }

        // The subscription starts when the list holds exactly one observer after the add, which is
        // the case when the first observer arrives.
        if(observers.size == 1)
        {
            // Each update from the provider is handed to notifyUserUpdated in a coroutine launched
            // in this manager's IO scope, together with the manager itself.
            stopObservingCallback = dataProvider.observeUserData(userId = user.id) { result ->
                launch {
                    notifyUserUpdated(result, this@UserManager)
                }
            }
        }
    }

    /**
     * Removing the last observer invokes the stop handle and clears it, so a later addObserver
     * subscribes again from scratch.
     */
    override fun removeObserver(observer: UserManagerObserverInterface)
    {
        observers.remove(observer)

        if(observers.isEmpty())
        {
            stopObservingCallback?.invoke()
            stopObservingCallback = null
        }
    }

    /** report nude images function */
    override suspend fun reportUploadingNudePhoto(): Result<Unit>
    {
        // Each report stamps the server time, resets isReviewed to false and adds one to
        // numberOfRetries.
        val parameters = mapOf(
            "userId" to user.id,
            "time" to DataField.ServerDate,
            "isReviewed" to false,
            "numberOfRetries" to DataField.Increment
        )

        return dataProvider.reportUploadingNudePhoto(user.id, parameters)
    }

    /** bans the current user with the given reason */
    override suspend fun banUser(reason: String) : Result<Unit>
    {
        // Passes the reason through with the managed user's id.
        return dataProvider.banUser(userId = user.id, reason)
    }
    /**
     * Lowers MatchesNum for the given user by one. If a hometown code is given, it then lowers
     * that user's totalFriends counter for that nationality.
     */
    override suspend fun decrementUserAndNationalityCounters(currentUserId : String, opponentHometown : String?) : Result<Unit>
    {
        // FieldValue.increment(-1) has Firestore subtract one atomically on the server.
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

        // A missing hometown skips the nationality counter, and the result counts as success.
        if(opponentHometown == null)
        {
            return Result.Success(Unit)
        }

        // For example, opponent code X lowers totalFriends by one in currentUserId's nationality
        // data for X.
        val nationalityCounterData = mapOf("totalFriends" to FieldValue.increment(-1))
        return dataProvider.sendUserNationalityData(userId = currentUserId, nationalityCode = opponentHometown, data = nationalityCounterData)
    }

    /**
     * Fields for the reported user's record: name and id, the server time of the latest report, a
     * reportsCount increment, and isReviewed reset to false.
     */
    private fun reportedUserData() : Map<String, Any> {
        val data = mutableMapOf<String, Any>()

        data.put("Name", user.name)
        data.put("UserId", user.id)
        data.put("lastReportDate", DataField.ServerDate)
        data.put("reportsCount", DataField.Increment)
        data.put("isReviewed" , false)

        return data
    }

    /**
     * Fields for the reporter's entry: reason, text, sender id and screenshot URL, which is an
     * empty string when there is no image.
     */
    private fun reportingUserData(report : UserReport, byUser: User, imageUri: URI?) : Map<String, Any>
    {
        val data = mutableMapOf<String, Any>()
        val imageURL = imageUri?.toString() ?: ""

        data.put("date", DataField.ServerDate)
        data.put("flag", report.reason)
        data.put("screenshootURL" , imageURL)
        data.put("senderId" , byUser.id)
        data.put("text" , report.description)

        return data
    }
    // Stat fields for a report: server date, the per-reason counter and the total counter.
    private fun statReportingUserData(report: UserReport): Map<String, Any> {
        val statData = mutableMapOf<String, Any>()
        statData["date"] = DataField.ServerDate
        // The report reason itself is used as the counter key; for example, reason R adds one to
        // field R alongside totalReport.
        statData[report.reason] = DataField.Increment
        statData["totalReport"] = DataField.Increment
        return statData
    }

    // On success, pushes the current user's data to Algolia.
    private suspend fun Result<Unit>.updateAlgolia(): Result<Unit> {
        // The index update runs only when the receiver is a Success, and its own result then
        // replaces the receiver's.
        return successSuspend {
            dataProvider.updateAlgoliaData(user)
        }
    }
}
