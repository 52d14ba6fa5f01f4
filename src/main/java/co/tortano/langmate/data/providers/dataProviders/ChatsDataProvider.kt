/*
 * Reads, writes, deletes and observes Firestore chat documents of two kinds: per-user entries
 * under a user's MyChats collection, keyed by the other user's id, and shared documents in the
 * top-level newChat collection. One-shot reads, writes and paged fetches go through DataProvider
 * helpers and return Result. Every observer attaches a snapshot listener and returns a lambda that
 * removes it, so callers must call that lambda to stop updates. The active and inactive observers
 * share the lazily fixed `now` instant as their lower bound, while chatsData pages backwards from
 * a caller-supplied date.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class ChatsDataProvider(
    private val appScope: CoroutineScope
) : ChatsDataProviderInterface {

    companion object {
        /**
         * Path is userReference(userId)/MyChats/otherUserId, so each user holds their own copy of
         * a chat entry per partner.
         */
        fun userChatReference(userId: String, otherUserId: String): DocumentReference =
            UsersDataProvider.userReference(userId).collection("MyChats")
                .document(otherUserId)

        fun chatsQueryReference(userId: String): Query =
            UsersDataProvider.userReference(userId).collection("MyChats")

        /**
         * Addressed only by chatId and separate from the per-user MyChats entries.
         */
        fun chatReference(chatId: String): DocumentReference =
            FirebaseFirestore.getInstance().collection("newChat").document(chatId)
    }

    /**
     * Captured at first use and then shared by every observer on this instance, so the query
     * cutoff never moves forward while the provider lives.
     */
    private val now: Date by lazy { Date() }

    /**
     * Dates become their millisecond time, so two distinct Date objects for the same instant
     * compare equal in isSame.
     */
    private fun normalizeValue(value: Any?): Any? = when (value) {
        is java.util.Date -> value.time
        else -> value
    }

    // Compares only the chat fields that matter for change notifications; dates by their time value.
    private fun isSame(current: Map<String, Any>, previous: Map<String, Any>?): Boolean =
        previous?.let { prev ->
            val keysToCheck = listOf(
                "firstMessageDate", "lastUpdate", "lastMsgText", "isBlocked",
                "isCreditReset", "isStarted", "isCreditRestore", "isClosed",
                "isReplied", "isOppositeReplied"
            )
            // A key missing from both maps compares as null == null and counts as unchanged; any
            // differing key makes the whole check false.
            keysToCheck.all {
                normalizeValue(current[it]) == normalizeValue(prev[it])
            }
        } ?: true

    override suspend fun userChatData(userId: String, otherUserId: String): Result<Map<String, Any>> =
        DataProvider.data(userChatReference(userId, otherUserId))

    override suspend fun sendUserChatData(userId: String, otherUserId: String, data: Map<String, Any>): Result<Unit> =
        DataProvider.send(userChatReference(userId, otherUserId), data)

    override suspend fun deleteUserChatData(userId: String, otherUserId: String): Result<Unit> =
        DataProvider.delete(userChatReference(userId, otherUserId))

    /**
     * Unpaged and unordered: returns every MyChats entry with isStarted equal to true in one call.
     */
    override suspend fun getStartedChats(userId: String): Result<List<Map<String, Any>>> {
        return DataProvider.dataList(
            chatsQueryReference(userId)
                .whereEqualTo("isStarted", true)
        )
    }

    override fun observeActiveUserChatsDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any>>>) -> Unit
    ): () -> Unit {
        // Only entries whose lastUpdate is after `now`, ascending. MetadataChanges.INCLUDE also
        // fires on metadata-only snapshots, which then deliver an empty list; listener errors are
        // ignored and a null snapshot also yields Success of an empty list.
        val registration = chatsQueryReference(userId)
            .whereGreaterThan("lastUpdate", now)
            .orderBy("lastUpdate")
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                val data = snapshot?.documentChanges?.map {
                    // Maps documentChanges rather than the full result set, so each callback
                    // carries only added, modified or removed documents.
                    DataProvider.convertToNormalData(it.document.data)
                } ?: emptyList()
                callback(Result.Success(data))
            }

        return {
            registration.remove()
        }
    }

    override fun observeInactiveUserChatsDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any>>>) -> Unit
    ): () -> Unit {
        // Inactive means no message text yet, not blocked and a Date after `now`; this
        // three-filter query with orderBy on Date needs a matching Firestore composite index.
        val registration = chatsQueryReference(userId)
            .whereEqualTo("lastMsgText", "")
            .whereEqualTo("isBlocked", false)
            .whereGreaterThan("Date", now)
            .orderBy("Date")
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                val data = snapshot?.documentChanges?.mapNotNull {
                    // Removed changes are dropped, so a chat leaving the result set is never
                    // reported here.
                    if (it.type != DocumentChange.Type.REMOVED) {
                        DataProvider.convertToNormalData(it.document.data)
                    } else null
                } ?: emptyList()
                // Skipping empty lists keeps metadata-only snapshots and removal-only snapshots
                // from reaching the callback.
                if (data.isNotEmpty()) {
                    callback(Result.Success(data))
                }
            }

        return {
            registration.remove()
        }
    }

    override fun observeUserChatsByIdDataChanges(
        userId: String,
        otherUserId: String,
        callback: (Result<Map<String, Any>>) -> Unit
    ): () -> Unit {
        // Lives in the listener closure, one per registration, and holds the last seen data for
        // comparison.
        var previousChatData: Map<String, Any>? = null

        val registration = userChatReference(userId, otherUserId)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                snapshot?.data?.let {
                    val currentChatData = DataProvider.convertToNormalData(it)
                    // Fires only when a field from isSame's key list differs; edits to any other
                    // field are not passed on.
                    if (!isSame(currentChatData, previousChatData)) {
                        callback(Result.Success(currentChatData))
                    }
                    // Updated even when nothing was reported, so each comparison is against the
                    // latest snapshot.
                    previousChatData = currentChatData
                }

            }

        return {
            registration.remove()
        }
    }

    override suspend fun chatData(chatId: String): Result<Map<String, Any>> =
        DataProvider.data(chatReference(chatId))

    override suspend fun sendChatData(chatId: String, data: Map<String, Any>): Result<Unit> =
        DataProvider.send(chatReference(chatId), data)

    override suspend fun deleteChatData(chatId: String): Result<Unit> =
        DataProvider.delete(chatReference(chatId))

    override fun observeBlocked(
        userId: String,
        otherUserId: String,
        callback: (Map<String, Any>) -> Unit
    ): () -> Unit {
        // Unlike the other observers, this passes raw document data without convertToNormalData or
        // change filtering, once per snapshot including metadata-only ones.
        val registration = userChatReference(userId, otherUserId)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                snapshot?.data?.let(callback)
            }

        return {
            registration.remove()
        }
    }

    override suspend fun chatsData(
        userId: String,
        getActive: Boolean,
        lastItem: java.util.Date
    ): Result<List<Map<String, Any>>> {
        val baseQuery = chatsQueryReference(userId)

        // Active chats page by lastUpdate, newest first; the bound is inclusive, so an entry whose
        // lastUpdate equals lastItem is returned.
        val sortedQuery = if (getActive) {
            baseQuery
                .whereLessThanOrEqualTo("lastUpdate", lastItem)
                .orderBy("lastUpdate", Query.Direction.DESCENDING)
        } else {
            // Inactive chats reuse the inactive observer's filters but page backwards on Date.
            baseQuery
                .whereEqualTo("lastMsgText", "")
                .whereEqualTo("isBlocked", false)
                .whereLessThanOrEqualTo("Date", lastItem)
                .orderBy("Date", Query.Direction.DESCENDING)
        }

        // Pages hold at most 50 entries.
        val finalQuery = sortedQuery.limit(50)

        return DataProvider.dataList(finalQuery, true, true)
    }

    override fun updateRestore(userId: String, restoreList: List<String>) {
        if (restoreList.isNotEmpty()) {
            // Sets isCreditRestore on every listed entry in one atomic batch; an empty list skips
            // Firestore entirely.
            val batchTask = FirebaseFirestore.getInstance().runBatch { batch ->
                restoreList.forEach { otherUserId ->
                    batch.update(
                        userChatReference(userId, otherUserId),
                        mapOf("isCreditRestore" to true)
                    )
                }
            }

            // The function returns without waiting for the batch to commit.
            batchTask.addOnCompleteListener {

            }
        }
    }

    override suspend fun allChatsData(
        userId: String,
        lastItem: DocumentSnapshot?
    ): Result<List<Map<String, Any>>> {
        // Sorted by Hometown, then Name, then Date; startAfter needs a snapshot from this same
        // ordering to resume correctly.
        val  query = chatsQueryReference(userId)
            .whereEqualTo("isBlocked", false)
            .orderBy("Hometown", Query.Direction.ASCENDING)
            .orderBy("Name", Query.Direction.ASCENDING)
            .orderBy("Date", Query.Direction.ASCENDING)

        // A null lastItem starts from the first page; otherwise paging resumes after that
        // document.
        val finalQuery = (lastItem?.let {
            query.startAfter(it)
        } ?: query).limit(50)

        return DataProvider.dataList(finalQuery, true, true)
    }

    override suspend fun bestFriendChatsData(
        userId: String,
        lastItem: DocumentSnapshot?
    ): Result<List<Map<String, Any>>> {
        // Takes a fresh Date() on each call rather than `now`, so entries with a future lastUpdate
        // are left out.
        var query = chatsQueryReference(userId)
            .whereEqualTo("isBlocked", false)
            .whereEqualTo("isBestFriend", true)
            .whereLessThanOrEqualTo("lastUpdate", Date())
            .orderBy("lastUpdate", Query.Direction.DESCENDING)

        lastItem?.let {
            query = query.startAfter(it)
        }

        val finalQuery = query.limit(50)

        return DataProvider.dataList(finalQuery, true, true)
    }

}
