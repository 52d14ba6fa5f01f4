/*
 * Reads and writes user-related Firestore data and calls Cloud Functions for profile fields,
 * location, ratings, likes, views, reports, photos, bans, account deletion and nationalities. Most
 * suspend methods build a path with the companion's reference helpers, hand it to DataProvider,
 * and return a Result. Multi-step writes run one after another and stop at the first failure,
 * which toFailure carries over to the caller's result type. The observe methods attach snapshot
 * listeners and return a closure that removes them. The shared scope runs fire-and-forget work and
 * callbacks on the main dispatcher, and startTimeInApp is the cutoff the ban and deletion
 * observers use.
 */
package co.tortano.langmate.data.providers.dataProviders

import androidx.preference.PreferenceManager

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserRating
import co.tortano.langmate.data.managers.DeviceManager
import co.tortano.langmate.data.providers.ReportsProvider

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase

import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserManagementDataProvider : UserManagementDataProviderInterface {

    // MARK: Properties
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Captured once when the provider is constructed. observeBanned and observeDeletionAccount
     * react only to records whose date is later than this instant.
     */
    private val startTimeInApp = Date()

    // MARK: Methods - Data
    override suspend fun sendUserData(userId: String, data: Map<String, Any?>) = DataProvider.send(UsersDataProvider.userReference(userId), data)

    /**
     * Stores the position as a Firestore GeoPoint under the "Lives in" field of the user document.
     */
    override suspend fun sendUserLocation(userId: String, latitude: Double, longitude: Double) = DataProvider.send(UsersDataProvider.userReference(userId), mapOf("Lives in" to GeoPoint(latitude, longitude)))

    /**
     * Ratings live one document per rater under the rated user's RatedMe_users collection, keyed
     * by the rater's id.
     */
    override suspend fun ratingsData(userId: String) = DataProvider.dataList(ratingsCollectionReference(userId), true)

    /**
     * The rating document is written with gotRewardCoins set to false, so observeMyRating's "not
     * equal to true" query matches it. The continuation is passed to the listener objects, which
     * resume it when the batch finishes.
     */
    override suspend fun sendRatingData(userId: String, byUserId: String, currentRating: UserRating, newRating: Int) = suspendCoroutine<Result<Unit>> { continuation ->
        val data = mutableMapOf<String, Any>()
        data["Rating"] = newRating
        data["gotRewardCoins"] = false
        FirebaseFirestore.getInstance().runBatch(RatingWriteBatchFunction(userId, byUserId, data, newRating, currentRating))
            .addOnCompleteListener(SendRatingSuccessListener(continuation))
            .addOnFailureListener(SendRatingFailureListener(continuation))
    }

    override suspend fun updateRatingData(userId: String, byUserId: String, data: Map<String, Any?>) = DataProvider.send(ratingReference(userId, byUserId), data)

    /**
     * Recomputes the aggregate rating fields on the user document from the individual rating
     * documents instead of adjusting them incrementally.
     */
    override suspend fun recheckRatingData(userId: String): Result<Unit> {
        // This read only acts as a gate: if it fails, the method returns that failure before any
        // ratings are read. Its content is not used.
        val userData = DataProvider.data(UsersDataProvider.userReference(userId))
        if (userData !is Result.Success) {
            return userData.toFailure()
        }
        val ratings = ratingsData(userId)
        if (ratings !is Result.Success) {
            return ratings.toFailure()
        }
        // Documents without a Rating are dropped from both the count and the sum. A Rating that is
        // not a Number still counts toward ratingCount but adds 0.0 to the sum.
        val data = ratings.valueData.filter({ it["Rating"] != null })
        val ratingCount = data.size
        val ratingValue = data.sumOf({ (it["Rating"] as? Number)?.toDouble() ?: 0.0 })
        // For ratings 5, 4 and 3, ratingValue is 12.0, ratingCount is 3 and starRating is 4.0.
        // With no ratings the division is skipped and starRating is 0.0.
        val starRating = if (ratingCount == 0) 0.0 else ratingValue/ratingCount
        val map = mapOf("starRating" to starRating, "RatingCount" to ratingCount, "Rating" to ratingValue)
        return sendUserData(userId, map)
    }

    override suspend fun sendDailyLoginRewardData(walletId: String, data: Map<String, Any?>) = DataProvider.send(UsersDataProvider.dailyLoginRewardReference(walletId), data)

    /**
     * Writes a report to four places in a fixed order: the reported user's record, the reporter's
     * entry under it, the reporter's own myReports list, and the statistics collection. Each step
     * runs only if the previous one succeeded.
     */
    override suspend fun sendUserReportData(reportedUserData: Map<String, Any?>, reportingUserData: Map<String, Any?>, statReportingUserData: Map<String, Any?>, reportedUserId: String, reportingUserId: String): Result<Unit> {
        val reportedUser = reportedUserReference(reportedUserId)
        // Path is reportedUsers/{reportedUserId}/byUsers/{reportingUserId}.
        val reportingUser = reportingUserReference(reportedUserId, reportingUserId)
        val userReports = userReportsCollectionReference(reportingUserId).document(reportedUserId)
        val statistic = ReportsProvider.statisticCollectionReference()
        val reportedUserResponse = DataProvider.send(reportedUser, reportedUserData)
        // A failed earlier step is turned into a failure of the same kind with toFailure, so later
        // sends are skipped and the first failure passes through unchanged.
        val reportingUserResponse: Result<Unit> = if (reportedUserResponse is Result.Success) { DataProvider.send(reportingUser, reportingUserData) } else { reportedUserResponse.toFailure() }
        val myReportedUsersResponse: Result<Unit> = if (reportingUserResponse is Result.Success) { DataProvider.send(userReports, reportingUserData) } else { reportingUserResponse.toFailure() }
        if (myReportedUsersResponse !is Result.Success) {
            return myReportedUsersResponse.toFailure()
        }
        // The statistics write is reached only after all three report writes have succeeded. Its
        // result is returned as is.
        return DataProvider.send(statistic, statReportingUserData)
    }

    override suspend fun sendSecondaryImageData(userId: String, data: Map<String, Any?>): Result<Unit> {
        val reference = userImagesReference(userId).document()
        return DataProvider.send(reference, data)
    }

    override suspend fun updateSecondaryImageData(userId: String, id: String, data: Map<String, Any?>): Result<Unit> {
            val reference = userImagesReference(userId).document(id)
            return DataProvider.send(reference, data)
    }

    override suspend fun removeSecondaryImageData(userId: String, remoteUri: URI): Result<Unit> {
        // Photos are matched by their stored photoURL string, so the URI must serialise exactly as
        // it did when the photo was saved.
        val query = userImagesReference(userId).whereEqualTo("photoURL", remoteUri.toString())
        val images = DataProvider.dataList(query, true)
        if (images !is Result.Success) {
            return images.toFailure()
        }
        // No matching photo gives DataInconsistency. If several documents match, only the first is
        // deleted.
        val image = images.valueData.firstOrNull() ?: return Result.Failure.DataInconsistency()
        val imageId = image["id"] as? String ?: ""
        val reference = userImagesReference(userId).document(imageId)
        return DataProvider.delete(reference)
    }

    override suspend fun sendViewedUserData(userId: String, otherUserId: String, data: Map<String, Any?>) = DataProvider.send(viewedUserReference(userId, otherUserId), data)

    /**
     * Reads userId's LikedMe_users entry for otherUserId, so it reports whether otherUserId has
     * liked userId.
     */
    override suspend fun likedUserData(userId: String, otherUserId: String) = DataProvider.data(receivedLikeReference(userId, otherUserId))

    /**
     * A like is stored twice: in the other user's LikedMe_users under this user's id, then in this
     * user's MyLikes_users with a server date. The second write is skipped if the first fails.
     */
    override suspend fun sendLikedUserData(userId: String, otherUserId: String, data: Map<String, Any?>): Result<Unit> {
        val receivedLikeResponse = DataProvider.send(receivedLikeReference(otherUserId, userId), data)
        if (receivedLikeResponse !is Result.Success) {
            return receivedLikeResponse.toFailure()
        }
        return DataProvider.send(likedUserReference(userId, otherUserId), mapOf("Date" to DataField.ServerDate))
    }

    /**
     * Removes both like documents in the same order sendLikedUserData creates them. A failure on
     * the first delete leaves the second document in place.
     */
    override suspend fun deleteLikedUserData(userId: String, otherUserId: String): Result<Unit> {
        val receivedLikeResponse = DataProvider.delete(receivedLikeReference(otherUserId, userId))
        if (receivedLikeResponse !is Result.Success) {
            return receivedLikeResponse.toFailure()
        }
        return DataProvider.delete(likedUserReference(userId, otherUserId))
    }

    override suspend fun reportUploadingNudePhoto(userId: String, data: Map<String, Any?>): Result<Unit> = DataProvider.send(reportUploadingNudePhotoUserReference(userId), data)

    /**
     * Only non-null counts go into the update map, so a null argument leaves that field untouched.
     * The update runs on the scope without waiting, so callers get no result or error.
     */
    override fun updateChatNumber(userId: String, numberOfFreeChats: Any?, numberOfStartedChats: Any?) {
        val data: HashMap<String, Any> = hashMapOf()
        numberOfFreeChats?.let { data["numberOfFreeChats"] = it }
        numberOfStartedChats?.let { data["numberOfStartedChats"] = it }
        scope.launch {
            UpdateChatNumber(userId, data)()
        }
    }

    override fun resetPromotion(userId: String) {
        scope.launch {
            ResetPromotion(userId)()
        }
    }

    /**
     * The returned closure removes the snapshot listener. Callers must call it to stop receiving
     * callbacks.
     */
    override suspend fun observeMyRating(userId: String, callback: (id: String,rating: Int) -> Unit): () -> Unit {
        // A Firestore not-equal filter also leaves out documents that lack gotRewardCoins, so only
        // ratings with that field set to something other than true are reported.
        val ratingsListener = ratingsCollectionReference(userId).whereNotEqualTo("gotRewardCoins", true).addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
            val snapshot = snapshot ?: return@addSnapshotListener
            val changes = snapshot.documentChanges ?: return@addSnapshotListener

            for (diff in changes) {
                // Only ADDED changes trigger the callback. On the first snapshot Firestore reports
                // every matching document as added, so existing unrewarded ratings are delivered
                // once at attach time. A Rating that is not a Number is reported as 0.
                if (diff.type == DocumentChange.Type.ADDED) {
                    callback(diff.document.id, (diff.document.data["Rating"] as? Number)?.toInt() ?: 0)
                }
            }
        }
        return { ratingsListener.remove() }
    }

    /**
     * Watches the same BannedUsers/{userId} document that banUser writes.
     */
    override fun observeBanned(userId: String, callback: suspend () -> Unit): () -> Unit {
        val bannedListener = bannedUserReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
            val snapshot = snapshot ?: return@addSnapshotListener
            val data = DataProvider.convertToNormalData(snapshot.data ?: return@addSnapshotListener)
            // A snapshot is ignored if it has no data or its "date" is not a Date. It is also
            // ignored if the date is not later than startTimeInApp, so a ban recorded before this
            // provider was created does not fire the callback.
            if ((data["date"] as? Date ?: return@addSnapshotListener) > startTimeInApp) {
                scope.launch {
                    callback()
                }
            }
        }
        return { bannedListener.remove() }
    }

    /**
     * Uses the same date cutoff as observeBanned, applied to the accountDeletion/{userId}
     * document.
     */
    override fun observeDeletionAccount(userId: String, callback: suspend () -> Unit): () -> Unit {
        val deletionListener = accountDeletionReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
            val snapshot = snapshot ?: return@addSnapshotListener
            val data = DataProvider.convertToNormalData(snapshot.data ?: return@addSnapshotListener)
            if ((data["date"] as? Date ?: return@addSnapshotListener) > startTimeInApp) {
                scope.launch { callback() }
            }
        }
        return { deletionListener.remove() }
    }

    // MARK: Methods - Data - Managements
    override suspend fun updateAlgoliaData(user: User) = suspendCoroutine<Result<Unit>> { continuation ->
        if (!user.isCompletedProfile()) {
            // Users with an incomplete profile are reported as a success without calling the
            // function.
            continuation.resume(Result.Success(Unit))
            return@suspendCoroutine
        }
        // The callable receives the user id, the good-user flag and the device's Android id.
        val data = hashMapOf("uid" to user.id, "isGoodUser" to user.isGoodUser, "deviceUUID" to DeviceManager.androidId)
        Firebase.functions.getHttpsCallable("updateAlgoliaUserDataV2").call(data).addOnSuccessListener {
            scope.launch {
                // This follow-up work is launched on the scope and is not awaited. The
                // continuation resumes right after it is launched, so this method returns before
                // that work finishes.
                UpdateAlgoliaDataCallback(this@UserManagementDataProvider, user)()
            }
            continuation.resume(Result.Success(Unit))
        }.addOnFailureListener(UpdateAlgoliaFailureListener(continuation))
    }

    /**
     * Detects a change in the country code derived from the IP address between calls and logs it
     * to CountryChangedUsers.
     */
    internal suspend fun addToChangedCountryList(currentCountryCode: String, userId: String): Result<Unit> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val latestCountryCode = prefs.getString("latestCountryCodeFromIP", "")
        // The current code is always saved before the comparison result is used, so the next call
        // compares against this one.
        prefs.edit().putString("latestCountryCodeFromIP", currentCountryCode).apply()
        // When nothing has been stored yet, the default value counts as "no previous code" and
        // nothing is logged. For example, stored DE and current FR counts as a change.
        val isChanged = latestCountryCode != "" && latestCountryCode != currentCountryCode
        if (!isChanged) {
            return Result.Success(Unit)
        }
        val date = SimpleDateFormat("dd/MM/yyyy").format(Date())
        // increment adds one per detected change. arrayUnion skips an entry identical to one
        // already stored, such as the same transition on the same day, while the counter still
        // goes up.
        val map = hashMapOf<String, Any>("UserId" to userId, "date" to DataField.ServerDate, "numberOfChanges" to FieldValue.increment(1), "countries" to FieldValue.arrayUnion("$latestCountryCode --> $currentCountryCode : $date"), "os" to "Android", "isReviewed" to false)
        val changedCountryUser = changedCountryUserReference(userId)
        return DataProvider.send(changedCountryUser, map)
    }

    /**
     * Deletion is delegated to the recursiveDeleteV2 callable, passing the user id as the path
     * along with a push flag.
     */
    override suspend fun deleteAccount(userId: String): Result<Unit> {
        val map = mapOf("path" to userId, "push" to true)
        return DataProvider.callFunction("recursiveDeleteV2", map)
    }

    override suspend fun banUser(userId: String, reason: String?): Result<Unit> {
        // The server timestamp becomes the "date" that observeBanned compares with startTimeInApp.
        // A reason is stored only when one is given.
        val map = mutableMapOf<String, Any>("UserId" to userId, "deviceUUID" to DeviceManager.androidId, "date" to FieldValue.serverTimestamp(), "os" to "Android")
        reason?.let {
            map["reason"] = it
        }
        return DataProvider.send(bannedUserReference(userId), map)
    }

    /**
     * Replaces the whole nationality set: reads the existing documents, deletes them all, then
     * writes the new ones. A failed read is returned without deleting anything.
     */
    override suspend fun resetAndUpdateUserNationalities(userId: String, nationalitiesData: Map<String, Map<String, Any?>>): Result<Unit>{
        val existingIdNationalities = nationalitiesCollectionReference(userId)
        return DataProvider.dataList(existingIdNationalities, true).mapSuspend { existingDocuments ->
            if (deleteNationalities(userId, existingDocuments)) {
                createNationalities(userId, nationalitiesData)
            }
        }
    }

    // MARK: Methods -Internal
    private suspend fun deleteNationalities(userId: String, existingDocuments: List<Map<String, Any>>) = suspendCoroutine<Boolean> { continuation ->
        val batch = FirebaseFirestore.getInstance().batch()

        for (document in existingDocuments) {
            // Relies on each map carrying its document id under "id". Entries without a string id
            // are skipped and their documents are not deleted.
            val id = document["id"] as? String ?: continue
            batch.delete(nationalitiesCollectionReference(userId).document(id))
        }

        // Clearing numberOfNationalities in the same batch makes it commit together with the
        // deletions, all or nothing.
        batch.update(friendReference(userId), mapOf("numberOfNationalities" to FieldValue.delete()))

        batch.commit().addOnSuccessListener(DeleteNationalitiesSuccessCallback(continuation)).addOnFailureListener(DeleteNationalitiesFailureListener(continuation))
    }

    private suspend fun createNationalities(userId: String, nationalitiesData: Map<String, Map<String, Any?>>) = suspendCoroutine<Unit> { continuation ->
        val batch = FirebaseFirestore.getInstance().batch()
        // Each map key is used as the document id, so codes must be unique. Because it is a map,
        // they are.
        nationalitiesData.forEach { (nationalityCode, data) ->
            batch.set(nationalitiesCollectionReference(userId).document(nationalityCode), data)
        }
        batch.commit().addOnSuccessListener(CreateNationalitiesSuccessCallback(continuation)).addOnFailureListener(CreateNationalitiesFailureListener(continuation))
    }

    // Carries a failure over to a result of another value type
    private fun <T, R> Result<T>.toFailure(): Result<R> = when (this) {
        is Result.Failure.Unknown -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        else -> throw NoWhenBranchMatchedException()
    }

    // MARK: Methods - Companion Object
    companion object {
        // MARK: Methods - Data
        fun ratingsCollectionReference(userId: String) = FirebaseFirestore.getInstance().collection("blueUsers").document(userId).collection("RatedMe_users")

        /**
         * Path is blueUsers/{userId}/RatedMe_users/{byUserId}, built directly from the blueUsers
         * collection rather than through UsersDataProvider.
         */
        fun ratingReference(userId: String, byUserId: String): DocumentReference {
            return ratingsCollectionReference(userId).document(byUserId)
        }

        fun reportedUserReference(reportedUserId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("reportedUsers").document(reportedUserId)
        }

        /**
         * The collection that holds the per-reporter entries written by sendUserReportData.
         */
        fun reportedByUsersReference(reportedUserId: String): CollectionReference {
            return FirebaseFirestore.getInstance().collection("reportedUsers").document(reportedUserId).collection("byUsers")
        }

        fun reportingUserReference(reportedUserId: String, reportingUserId: String): DocumentReference {
            return reportedUserReference(reportedUserId).collection("byUsers").document(reportingUserId)
        }

        fun userReportsCollectionReference(userId: String): CollectionReference {
            return UsersDataProvider.userReference(userId).collection("myReports")
        }

        fun viewedUsersReference(userId: String): CollectionReference {
            return UsersDataProvider.userReference(userId).collection("MyViews_users")
        }

        /**
         * Resolves to the same document as viewedUserReference.
         */
        fun viewedUsersReference(userId: String, otherUserId: String): DocumentReference {
            return UsersDataProvider.userReference(userId).collection("MyViews_users").document(otherUserId)
        }

        fun viewedUserReference(userId: String, otherUserId: String): DocumentReference {
            return viewedUsersReference(userId).document(otherUserId)
        }

        /**
         * The first argument owns the LikedMe_users collection and the second is the liker, so the
         * call reads "userId was liked by byUserId".
         */
        fun receivedLikeReference(userId: String, byUserId: String): DocumentReference {
            return UsersDataProvider.userReference(userId).collection("LikedMe_users").document(byUserId)
        }

        /**
         * The mirror of receivedLikeReference: the first argument is the one who liked, stored
         * under their own MyLikes_users.
         */
        fun likedUserReference(userId: String, otherUserId: String): DocumentReference {
            return UsersDataProvider.userReference(userId).collection("MyLikes_users").document(otherUserId)
        }

        fun userImagesReference(userId: String): CollectionReference {
            return UsersDataProvider.userReference(userId).collection("myPhotos")
        }

        fun reportUploadingNudePhotoUserReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("reportedUsersUploadingNudePhoto").document(userId)
        }

        fun changedCountryUserReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("CountryChangedUsers").document(userId)
        }

        /**
         * The whole BannedUsers collection. The overload below addresses one user's ban document
         * in it.
         */
        fun bannedUserReference(): CollectionReference {
            return FirebaseFirestore.getInstance().collection("BannedUsers")
        }

        fun bannedUserReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("BannedUsers").document(userId)
        }

        /**
         * The whole accountDeletion collection. The overload below returns the per-user document
         * that observeDeletionAccount watches.
         */
        fun accountDeletionReference(): CollectionReference {
            return FirebaseFirestore.getInstance().collection("accountDeletion")
        }

        fun accountDeletionReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("accountDeletion").document(userId)
        }

        // MARK: Methods - Data - Management
        fun nationalitiesCollectionReference(userId: String): CollectionReference {
            // Nationality documents sit under the user's otherData/friend document, the same
            // document whose numberOfNationalities field deleteNationalities clears.
            return UsersDataProvider.userReference(userId).collection("otherData").document("friend").collection("nationalities")
        }

        /**
         * The parent document of the nationalities collection. deleteNationalities updates it in
         * the same batch as the deletions.
         */
        fun friendReference(userId: String): DocumentReference {
            return UsersDataProvider.userReference(userId).collection("otherData").document("friend")
        }
    }
}
