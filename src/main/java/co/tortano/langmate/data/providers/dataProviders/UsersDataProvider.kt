/*
 * Reads and writes per-user Firestore documents under the "blueUsers" collection, mostly by
 * delegating one-shot fetches and writes to DataProvider. Each observe method attaches a snapshot
 * listener and returns a closure that removes it, and the caller must invoke that closure to stop
 * updates. Several reads fan out: a user record is merged with its freeChat and settings
 * documents, and chat or like entries are resolved into full user records by concurrent userData
 * calls in appScope. potentialFriendUsers scans a search index per category on Dispatchers.IO. It
 * shares a used-id set across categories and keeps a per-category object id cache guarded by
 * per-key mutexes. displayUserIds outlives single calls, so users already shown stay skipped until
 * resetDisplayedUsers or clearCaches runs.
 */
package co.tortano.langmate.data.providers.dataProviders

import androidx.preference.PreferenceManager
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import co.tortano.langmate.data.entities.ObjectIdCacheEntry
import co.tortano.langmate.utils.extensions.startOfDay
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * appScope is used for coroutines launched from listener callbacks and for concurrent user
 * fetches, so that work is not tied to the coroutine that called in.
 */
class UsersDataProvider(private val appScope: CoroutineScope): UsersDataProviderInterface {

    companion object {
        fun userReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("blueUsers").document(userId)
        }

        fun topPicksReference(userId: String): CollectionReference {
            return userReference(userId).collection("topPicks")
        }

        /**
         * Firestore's equality filter matches only documents that have isHidden set to false, so
         * likes without the field are never returned.
         */
        fun likesReference(userId: String): Query {
            return userReference(userId)
                .collection("LikedMe_users")
                .whereEqualTo("isHidden", false)
        }

        fun dailyLoginRewardReference(userId: String): DocumentReference {
            return userReference(userId).collection("otherData").document("dailyLoginR")
        }

        fun freeChatReference(userId: String): DocumentReference {
            return userReference(userId).collection("otherData").document("freeChat")
        }

        fun settingReference(userId: String): DocumentReference {
            return userReference(userId).collection("otherData").document("settings")
        }

        fun friendRequestReference(userId: String): DocumentReference {
            return userReference(userId).collection("otherData").document("friendRequest")
        }

        fun friendReference(userId: String): DocumentReference {
            return userReference(userId).collection("otherData").document("friend")
        }

        fun badgeReference(userId: String): DocumentReference {
            return userReference(userId).collection("otherData").document("badge")
        }

        fun appReviewReportReference(documentId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("appReviewReports").document(
                documentId)
        }

        /**
         * Nationality documents sit in a subcollection of the same "friend" document that
         * friendReference points at.
         */
        fun nationalityReference(userId: String, nationalityCode: String): DocumentReference {
            return userReference(userId).collection("otherData").document("friend").collection("nationalities").document(nationalityCode)
        }

        fun purchasedReference(userId: String): CollectionReference {
            return userReference(userId).collection("otherData").document("purchased").collection("items")
        }
    }

    /**
     * The database is created on first use, which happens only when report ids are looked up.
     */
    private val storedMessagesDatabase by lazy {  StoredMessagesDatabase.create() }

    /**
     * Keyed by category key and handed to DataProvider.scanObjectIds, which reads and updates it;
     * potentialFriendUsers removes a category's entry on a fresh load so the scan starts over.
     */
    internal val objectIdCache = ConcurrentHashMap<String, ObjectIdCacheEntry>()
    /**
     * A plain map, so every access goes through synchronized in cacheMutex; entries are never
     * removed, so there is one Mutex per distinct key for the provider's lifetime.
     */
    private val cacheMutexes = mutableMapOf<String, Mutex>()

    /**
     * Concurrent set of users already handed out by filterCategory; it persists across
     * potentialFriendUsers calls so the same user is not shown twice.
     */
    private val displayUserIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Returns the same Mutex for the same key, so concurrent scans of one category run one after
     * another instead of racing on its objectIdCache entry.
     */
    internal fun cacheMutex(key: String): Mutex {
        return synchronized(cacheMutexes) {
            cacheMutexes.getOrPut(key) { Mutex() }
        }
    }

    /**
     * Bridges the Task callbacks to a suspend call; documents whose data is null are dropped, and
     * a failed read resumes with the task's exception.
     */
    private suspend fun additionalPhotos(userId: String): List<Map<String, Any>> {
        return suspendCoroutine { continuation ->
            UserManagementDataProvider.userImagesReference(userId).get().addOnSuccessListener { photoSnapshots ->
                continuation.resume(photoSnapshots.documents.mapNotNull { it.data })
            }.addOnFailureListener {
                continuation.resumeWithException(it)
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread; potentialFriendUsers calls it inside
     * Dispatchers.IO. The boolean argument is what separates this list from reportedByUserIds.
     */
    internal fun reportedUserIds(userId: String): List<String> {
        return storedMessagesDatabase.storedReportDao().reports(userId, true).map { it.reportId }
    }

    internal fun reportedByUserIds(userId: String): List<String> {
        return storedMessagesDatabase.storedReportDao().reports(userId, false).map { it.reportId }
    }

    private suspend fun getVersionFreeChatData(userId: String): Result<Map<String, Any>> {
        return DataProvider.data(freeChatReference(userId), true)
    }

    private suspend fun getUserSettingData(userId: String): Result<Map<String, Any>> {
        return DataProvider.data(settingReference(userId), true)
    }

    /**
     * Reads a JSON map of user id to milliseconds from default shared preferences, where a missing
     * key parses as an empty map. On the first call for a user it stores the current time and
     * returns it, so later calls return that same fixed value. For example, a first call at 1000
     * stores and returns 1000, and a call at 5000 still returns 1000.
     */
    private fun getLastMatchTime(userId: String): Long {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            MainApplication.context)
        val map = Gson().fromJson<HashMap<String, Long>>(sharedPreferences.getString("last_match_time", "{}"), object : TypeToken<HashMap<String, Long>>() {}.type)
        var preferenceLastUpdateTime = map[userId]
        if (preferenceLastUpdateTime == null) {
            preferenceLastUpdateTime = System.currentTimeMillis()
            map[userId] = preferenceLastUpdateTime
            // apply writes asynchronously, so the returned value does not wait for the write to
            // reach disk.
            sharedPreferences.edit().putString("last_match_time", Gson().toJson(map)).apply()
        }
        return preferenceLastUpdateTime
    }

    /**
     * With getOtherData, the user, freeChat and settings maps are chained through mapResultSuspend
     * and joined with +, so on a shared key settings wins over freeChat and freeChat wins over the
     * user document.
     */
    override suspend fun userData(userId: String, getOtherData: Boolean): Result<Map<String, Any>> {
        val reference = userReference(userId)

        return if (getOtherData) {
            DataProvider.data(reference, true).mapResultSuspend { userData ->
                // version less free chat
                getVersionFreeChatData(userId).mapResult { otherData ->
                    Result.Success(userData + otherData)
                }
            }.mapResultSuspend { userData ->
                // user settings data
                getUserSettingData(userId).mapResult { otherData ->
                    Result.Success(userData + otherData)
                }
            }
        } else {
            DataProvider.data(reference, true)
        }
    }

    /**
     * Listening with metadata changes also fires for local pending-write and cache-state changes.
     * A missing document or a listener error leaves value null and is reported as Failure.Unknown,
     * and the error itself is not passed on.
     */
    override fun observeUserData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit {
        val listener = userReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val userData = value?.data?.let {
                DataProvider.convertToNormalData(it).toMutableMap()
            }

            if (userData == null) {
                callback(Result.Failure.Unknown())
                return@addSnapshotListener
            }

            callback(Result.Success(userData))
        }
        return {
            listener.remove()
        }
    }

    override suspend fun photosData(userId: String, exceptUri: String?): Result<List<Map<String, Any>>> {
        val userImagesReference = UserManagementDataProvider.userImagesReference(userId)

        // Firestore's not-equal filter also leaves out documents that have no photoURL field at
        // all.
        val reference = exceptUri?.let {
            userImagesReference.whereNotEqualTo("photoURL", it)
        } ?: userImagesReference
        return DataProvider.dataList(reference, true)
    }

    /**
     * photoUploadedDateAdded belongs to this one subscription and records which photo ids have
     * already had a date written back.
     */
    override fun observePhotosData(userId: String, exceptUri: String?, callback: (Result<List<Map<String, Any?>>>) -> Unit): () -> Unit{
        val photoUploadedDateAdded = mutableMapOf<String, Boolean>()

        val userImagesReference = UserManagementDataProvider.userImagesReference(userId)

        val reference = exceptUri?.let {
            userImagesReference.whereNotEqualTo("photoURL", it)
        } ?: userImagesReference
        val listener = reference.addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val images = value?.documents?.mapNotNull { snapshot ->
                val photo = snapshot.data?.let {
                    DataProvider.convertToNormalData(it).toMutableMap()
                }
                // Each photo map carries its document id under "id", so callers can address the
                // document.
                photo?.plusAssign("id" to snapshot.id)

                // check date field is instance of Date
                val dateField = photo?.get("date")
                // When date is missing or not a Date, the current Date is set locally and written
                // back once per document id, so the snapshots that follow that write do not
                // trigger another write.
                if (photo != null && dateField !is Date && !photoUploadedDateAdded.containsKey(snapshot.id)) {
                    photoUploadedDateAdded[snapshot.id] = true
                    photo["date"] = Date()

                    // The write runs in appScope and its Result is ignored; the callback does not
                    // wait for it.
                    appScope.launch {
                        DataProvider.send(userImagesReference.document(snapshot.id), photo)
                    }
                }
                photo
            } ?: emptyList()
            callback(Result.Success(images))
        }
        return {
            listener.remove()
        }
    }

    /**
     * dailyLoginR is attached only when the reward read succeeds; if that read fails, the user map
     * is still returned as Success without the key.
     */
    override suspend fun walletData(userId: String): Result<Map<String, Any>> {
        val reference = userReference(userId)
        return DataProvider.data(reference).mapResultSuspend { userData ->
            val user = userData.toMutableMap()
            val rewardReference = dailyLoginRewardReference(userId)
            DataProvider.data(rewardReference).success { rewardData ->
                user["dailyLoginR"] = rewardData
            }

            Result.Success(user)
        }
    }

    /**
     * Every user snapshot starts a fresh read of the reward document, and a missing reward
     * document becomes an empty map. Because these reads are asynchronous, callbacks from quick
     * successive snapshots can arrive out of order.
     */
    override fun observeWalletData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit {
        val listener = userReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val userData = value?.data?.let {
                DataProvider.convertToNormalData(it).toMutableMap()
            }
            if (userData == null) {
                callback(Result.Failure.Unknown())
                return@addSnapshotListener
            }

            val walletDataReference = dailyLoginRewardReference(userId)
            walletDataReference.get().addOnSuccessListener { snapshot ->
                userData["dailyLoginR"] = DataProvider.convertToNormalData(snapshot.data ?: mutableMapOf())
                callback(Result.Success(userData))
            }.addOnFailureListener {
                callback(Result.Failure(it))
            }
        }
        return {
            listener.remove()
        }
    }

    /**
     * Skips chats marked isClosed and chats without a string oppositeId, then fetches each
     * remaining user concurrently in appScope. Fetches whose value is null are dropped by
     * filterNotNull.
     */
    override suspend fun friendUsersData(userId: String): Result<List<Map<String, Any>>> {
        val reference = ChatsDataProvider.chatsQueryReference(userId)
        return DataProvider.dataList(reference).mapResultSuspend {
            val userIds = it.filter { map -> map["isClosed"] != true }.mapNotNull { map ->
                map["oppositeId"] as? String
            }

            Result.Success(userIds.map { userId ->
                appScope.async {
                    userData(userId).value
                }
            }.awaitAll().filterNotNull())
        }
    }

    override fun observeFriendUsersDataChanges(userId: String, callback: (Result<Pair<List<Map<String, Any?>>,List<String>>>) -> Unit): () -> Unit {
        // Only chats dated on or after the stored last match time are watched; that time is fixed
        // on the first call for this user, so the window never moves forward.
        val listener = ChatsDataProvider.chatsQueryReference(userId).whereGreaterThanOrEqualTo("Date", Date(getLastMatchTime(userId))).addSnapshotListener(
            MetadataChanges.INCLUDE) { value, error ->
            val changedUserIds = mutableListOf<String>()
            val removedUserIds = mutableListOf<String>()
            val documentChanges = value?.documentChanges
            documentChanges?.forEach { documentChange ->
                val documentMap = documentChange.document.data
                val oppositeUserId = documentMap["oppositeId"] as? String ?: return@forEach
                val isClosed = documentMap["isClosed"] as? Boolean

                // Closed chats are ignored entirely. Among open ones, ADDED and MODIFIED changes
                // count as changed and a REMOVED change counts as removed; for example, one added
                // chat and one removed chat yield one fetched user and one removed id.
                if (isClosed != true) {
                    if (documentChange.type != DocumentChange.Type.ADDED && documentChange.type != DocumentChange.Type.MODIFIED) {
                        removedUserIds.add(oppositeUserId)
                    } else {
                        changedUserIds.add(oppositeUserId)
                    }
                }
            }

            // Runs for every snapshot, including ones with no changes, so the callback can receive
            // two empty lists.
            appScope.launch {
                val changedUsers = changedUserIds.map { changedUserId ->
                    async {
                        userData(changedUserId).value
                    }
                }.awaitAll().filterNotNull()
                callback(Result.Success(changedUsers to removedUserIds))
            }
        }
        return {
            listener.remove()
        }
    }

    /**
     * Pages of 50 likes, newest first. Passing the Date of the last item of the previous page as
     * lastItem makes the whereLessThan filter return the next, older page.
     */
    override suspend fun likedMeUsersData(userId: String, lastItem: Date?): Result<List<Map<String, Any>>> {
        var query = likesReference(userId).orderBy("Date", Query.Direction.DESCENDING)
        if (lastItem != null) {
            query = query.whereLessThan("Date", lastItem)
        }
        return DataProvider.dataList(query.limit(50L), true, true).mapResultSuspend {
            Result.Success(it.mapNotNull { likeData ->
                val userId = likeData["id"] as? String ?: return@mapNotNull null
                appScope.async {
                    // The like data is added after the user data, so like fields overwrite user
                    // fields that share a key.
                    userData(userId).mapResult { userData ->
                        Result.Success(userData + likeData)
                    }.value
                }
            }.awaitAll().filterNotNull())
        }
    }

    override fun observeLikedMeUsersDataChanges(userId: String, callback: (Result<List<Map<String, Any?>>>) -> Unit): () -> Unit {
        // Only likes dated after the moment of subscribing are watched. Every change type,
        // removals included, is resolved into a user record.
        val listener = likesReference(userId).whereGreaterThan("Date", Date()).addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val likeDataList = mutableListOf<DocumentSnapshot>()
            value?.documentChanges?.forEach {
                likeDataList.add(it.document)
            }
            appScope.launch {
                val likedMeUsers = likeDataList.mapNotNull { likeDocument ->
                    val likeData = likeDocument.data ?: return@mapNotNull null
                    async {
                        // Here the user is looked up by the like document's id, while
                        // likedMeUsersData uses the like's "id" field.
                        userData(likeDocument.id).mapResult { userData ->
                            Result.Success(userData + DataProvider.convertToNormalData(likeData))
                        }.value
                    }
                }.awaitAll().filterNotNull()
                callback(Result.Success(likedMeUsers))
            }
        }

        return {
            listener.remove()
        }
    }

    /**
     * Maps the given ids to their converted records, skipping missing and blocked users,
     * the user itself, reported users and users that were already used or displayed.
     */
    internal fun filterCategory(
        ids: List<String>,
        recordsById: Map<String, Map<String, Any>?>,
        userId: String,
        reportedUserIds: List<String>,
        reportedByUserIds: List<String>,
        usedIds: MutableSet<String>
    ): List<Map<String, Any>> {
        // create user info from user map with filters
        fun userInfo(map: Map<String, Any>): Map<String, Any>? {
            // check if is blocked
            if (map["isBlocked"] == true) return null

            // skip own, reported and already used or displayed users
            val oppositeUserId = map["UserId"] as? String ?: return null
            // The conditions short-circuit in order, so a reported user is never added to the
            // sets. Set.add both tests and records membership: an id already in usedIds or
            // displayUserIds is rejected, and an id that passes usedIds but fails displayUserIds
            // stays in usedIds.
            if (oppositeUserId == userId || reportedUserIds.contains(oppositeUserId)
                || reportedByUserIds.contains(oppositeUserId) || !usedIds.add(oppositeUserId) || !displayUserIds.add(
                    oppositeUserId
                )
            ) return null
            return DataProvider.convertToNormalData(map)
        }
        // Keeps the order of ids, and ids with no record or a null record are skipped.
        return ids.mapNotNull { id ->
            recordsById[id]?.let {
                userInfo(it)
            }
        }
    }

    override suspend fun potentialFriendUsers(
        userId: String,
        categories: List<AlgoliaSearchCategory>,
        aroundLocation: Pair<Double, Double>?,
        locationRadius: Int?,
        limitCount: Int,
        isLimitCumulative: Boolean,
        viewed: Set<String>,
        recentViewed: List<String>,
        isLoadMore: Boolean
    ): Result<List<List<Map<String, Any>>>> {
        // The report lookups and the index calls run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val reportedUserIds = reportedUserIds(userId)
            val reportedByUserIds = reportedByUserIds(userId)
            // Seeded with viewed and recentViewed so those users are excluded in every category.
            val usedIds = (viewed + recentViewed).toMutableSet()
            try {
                val index = DataProvider.usersIndex
                val lists = mutableListOf<List<Map<String, Any>>>()
                // Each category searches the index with its own filters; usedIds is shared, so each
                // user appears in at most the first category that accepts it.
                for (category in categories) {
                    // With a cumulative limit, each category gets what remains of the total. For
                    // example, with limitCount 20 and 12 users from the first category, the second
                    // category's budget is 8.
                    val budget = if (isLimitCumulative) limitCount - lists.sumOf { it.size } else limitCount
                    // A fresh load (isLoadMore false) drops the cached scan state under the lock,
                    // so the scan restarts; load-more continues from the cached state. Only the
                    // first value of the returned pair is used.
                    val ids = cacheMutex(category.key).withLock {
                        if (!isLoadMore) objectIdCache.remove(category.key)
                        DataProvider.scanObjectIds(index, category, objectIdCache, budget, userId, usedIds, recentViewed, aroundLocation, locationRadius).first
                    }
                    lists.add(filterCategory(ids, DataProvider.objectsDataById(index, ids, category.key), userId, reportedUserIds, reportedByUserIds, usedIds))
                }
                Result.Success(lists)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
    }

    override suspend fun todayTopPicksData(userId: String): Result<List<Map<String, Any>>> {
        // Picks dated from the start of today onward, as computed by the startOfDay extension.
        val reference = topPicksReference(userId).whereGreaterThanOrEqualTo("date", Date().startOfDay())
        return DataProvider.dataList(reference, true)
    }

    override suspend fun sendTopPickData(
        userId: String,
        otherUserId: String,
        map: Map<String, Any>
    ): Result<Unit> {
        // The pick document is keyed by the other user's id, so sending again for the same user
        // targets the same document.
        val reference = topPicksReference(userId).document(otherUserId)
        return DataProvider.send(reference, map)
    }

    override suspend fun sendVersionFreeChatData(userId: String, map: Map<String, Any?>): Result<Unit> {
        val reference = freeChatReference(userId)
        return DataProvider.send(reference, map)
    }

    override suspend fun sendUserSettingData(userId: String, map: Map<String, Any?>): Result<Unit> {
        val reference = settingReference(userId)
        return DataProvider.send(reference, map)
    }

    override suspend fun sendUserFriendRequestData(
        userId: String,
        map: Map<String, Any?>
    ): Result<Unit> {
        val reference = friendRequestReference(userId)
        return DataProvider.send(reference, map)
    }

    override fun observeFriendRequestData(
        userId: String,
        callback: (Result<Map<String, Any?>>) -> Unit
    ): () -> Unit {
        // Follows the same pattern as observeUserData: a missing document or an error is reported
        // as Failure.Unknown, and the returned closure removes the listener.
        val listener = friendRequestReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val userData = value?.data?.let {
                DataProvider.convertToNormalData(it).toMutableMap()
            }

            if (userData == null) {
                callback(Result.Failure.Unknown())
                return@addSnapshotListener
            }

            callback(Result.Success(userData))
        }
        return {
            listener.remove()
        }
    }

    override suspend fun sendUserFriendData(userId: String, map: Map<String, Any?>): Result<Unit> {
        val reference = friendReference(userId)
        return DataProvider.send(reference, map)
    }

    override fun observeUserFriendData(
        userId: String,
        callback: (Result<Map<String, Any?>>) -> Unit
    ): () -> Unit {
        val listener = friendReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val userData = value?.data?.let {
                DataProvider.convertToNormalData(it).toMutableMap()
            }

            if (userData == null) {
                callback(Result.Failure.Unknown())
                return@addSnapshotListener
            }
            callback(Result.Success(userData))
        }
        return {
            listener.remove()
        }
    }

    override fun observeBadgeData(
        userId: String,
        callback: (Result<Map<String, Any?>>) -> Unit
    ): () -> Unit {
        // Follows the same pattern as observeUserData: a missing badge document is reported as
        // Failure.Unknown rather than as empty data.
        val listener = badgeReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { value, error ->
            val userData = value?.data?.let {
                DataProvider.convertToNormalData(it).toMutableMap()
            }

            if (userData == null) {
                callback(Result.Failure.Unknown())
                return@addSnapshotListener
            }
            callback(Result.Success(userData))
        }
        return {
            listener.remove()
        }
    }

    override suspend fun updateOfferWall(
        userId: String,
        offerWallId: String,
        map: Map<String, Any?>
    ): Result<Unit> {
        // Each offer wall entry is its own document in the user's offerWall subcollection, keyed
        // by offerWallId.
        val reference = userReference(userId).collection("offerWall").document(offerWallId)
        return DataProvider.send(reference, map)
    }

    override fun observeOfferWallData(
        userId: String,
        callback: (Result<List<Map<String, Any?>>>) -> Unit
    ): () -> Unit {
        // Only incomplete offers are watched. The first snapshot lists every matching document as
        // ADDED, so the initial callback carries all current incomplete offers.
        val listener = userReference(userId).collection("offerWall").whereEqualTo("isCompleted", false).addSnapshotListener(
            MetadataChanges.INCLUDE) { value, error ->
            val addedDocumentChanges = value?.documentChanges?.filter { it.type == DocumentChange.Type.ADDED }

            val newOfferWalls = addedDocumentChanges?.map { documentChange ->
                val documentMap = DataProvider.convertToNormalData(documentChange.document.data)

                documentMap.plus("id" to documentChange.document.id)
            }

            callback(Result.Success(newOfferWalls ?: emptyList()))
        }
        return {
            listener.remove()
        }
    }

    override suspend fun sendUserNationalityData(
        userId: String,
        nationalityCode: String,
        map: Map<String, Any>
    ): Result<Unit> {
        val reference = nationalityReference(userId, nationalityCode)
        return DataProvider.send(reference, map)
    }

    override suspend fun sendUserBadgeData(userId: String, map: Map<String, Any?>): Result<Unit> {
        val reference = badgeReference(userId)
        return DataProvider.send(reference, map)
    }

    /**
     * Clears only the shown-user set; objectIdCache is kept, so a later load-more still continues
     * from the cached scan state.
     */
    override fun resetDisplayedUsers() {
        displayUserIds.clear()
    }

    /**
     * The per-key mutexes in cacheMutexes are kept.
     */
    override fun clearCaches() {
        objectIdCache.clear()
        displayUserIds.clear()
    }

    override suspend fun sendAppReviewReportData(
        documentId: String,
        map: Map<String, Any?>
    ): Result<Unit> {
        // Reports go to a top-level collection keyed by documentId, not under the user's own
        // document.
        val reference = appReviewReportReference(documentId)
        return DataProvider.send(reference, map)
    }
}
