/*
 * Mirrors a user's report ids from Firestore into a local table: reports the user filed, and users
 * who reported them. Each observer reads the newest stored date for its flag and queries only
 * later documents. On every snapshot it stores the added or modified ids with their dates, then
 * passes the added and removed ids to the caller. The returned function detaches the listener. A
 * one-shot suspend read fetches all reported-by ids without using the table.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.database.StoredReport
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReportsDataProvider : ReportsDataProviderInterface {
    /**
     * Built on first use, so constructing the provider opens no database.
     */
    private val storedMessagesDatabase: StoredMessagesDatabase by lazy {
        StoredMessagesDatabase.create()
    }

    override fun observeMyReportIdsDataChanges(
        userId: String,
        callback: (Result<Pair<List<String>, List<String>>>) -> Unit
    ): () -> Unit {
        // The flag separates own reports (true) from reported-by rows (false). The date of the
        // last row returned becomes the lower bound; with no rows, the query covers the whole
        // collection.
        var date = storedMessagesDatabase.storedReportDao().reports(userId, true).lastOrNull()?.date?.let {
            Date(it)
        }
        var query: Query = UserManagementDataProvider.userReportsCollectionReference(userId)
        date?.let {
            // The comparison is strict, so a document with exactly the stored date is not fetched
            // again.
            query = query.whereGreaterThan("date", it)
        }
        // Metadata changes are included, so a snapshot with no document changes still reaches the
        // callback with two empty lists.
        val listener = query.addSnapshotListener(MetadataChanges.INCLUDE) { snap, _ ->
            val result = mutableListOf<String>()
            val deleted = mutableListOf<String>()
            val dateMapId = mutableMapOf<String, Date?>()

            snap?.documentChanges?.forEach { change ->
                if (change.type == DocumentChange.Type.ADDED || change.type == DocumentChange.Type.MODIFIED) {
                    result.add(change.document.id)
                    // A missing or non-Timestamp date becomes null here, and the insert below
                    // substitutes the current time.
                    dateMapId[change.document.id] = (change.document.data["date"] as? Timestamp?)?.toDate()
                } else {
                    // Removed documents are only reported to the caller and are not deleted from
                    // the table.
                    deleted.add(change.document.id)
                }
            }

            // Rows are written before the callback runs, so a restarted observer begins after
            // these dates.
            storedMessagesDatabase.storedReportDao().insert(result.map {
                StoredReport(
                    (dateMapId[it] ?: Date()).time, true, it, userId
                )
            })

            callback(Result.Success(Pair(result.toList(), deleted.toList())))
        }

        // Until this is called, the listener keeps running and writing rows.
        return {
            listener.remove()
        }
    }

    override fun observeReportedByUserIdsDataChanges(
        userId: String,
        callback: (Result<Pair<List<String>, List<String>>>) -> Unit
    ): () -> Unit {
        // Same scheme with flag false, which keeps the two streams' lower bounds separate.
        var date = storedMessagesDatabase.storedReportDao().reports(userId, false).lastOrNull()?.date?.let {
            Date(it)
        }

        var query: Query = UserManagementDataProvider.reportedByUsersReference(userId)
        date?.let {
            query = query.whereGreaterThan("date", it)
        }
        val listener = query.addSnapshotListener(MetadataChanges.INCLUDE) { snap, _ ->
            val result = mutableListOf<String>()
            val deleted = mutableListOf<String>()
            val dateMapId = mutableMapOf<String, Date?>()

            snap?.documentChanges?.forEach { change ->
                if (change.type == DocumentChange.Type.ADDED || change.type == DocumentChange.Type.MODIFIED) {
                    result.add(change.document.id)
                    dateMapId[change.document.id] = (change.document.data["date"] as? Timestamp?)?.toDate()
                } else {
                    deleted.add(change.document.id)
                }
            }

            storedMessagesDatabase.storedReportDao().insert(result.map {
                StoredReport(
                    (dateMapId[it] ?: Date()).time, false, it, userId
                )
            })

            callback(Result.Success(Pair(result.toList(), deleted.toList())))
        }

        return {
            listener.remove()
        }
    }

    /**
     * Reads the whole collection every time; exactly one of the two listeners resumes the
     * coroutine.
     */
    override suspend fun reportedByUserIdsData(userId: String): Result<List<String>> = suspendCoroutine {
        UserManagementDataProvider.reportedByUsersReference(userId).get().addOnSuccessListener { snap ->
            val resultIds = snap.documents.map { it.id }

            it.resume(Result.Success(resultIds))
        }.addOnFailureListener { error ->
            it.resume(Result.Failure(error))
        }
    }
}
