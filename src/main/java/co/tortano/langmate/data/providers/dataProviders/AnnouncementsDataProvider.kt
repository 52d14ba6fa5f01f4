/*
 * Loads active announcements from Firestore and marks each one the user has read by matching it
 * against documents in that user's `read_news` subcollection, where a document's presence alone
 * counts as read. A one-shot fetch does this with two sequential reads. The live observation runs
 * two snapshot listeners: one for announcement changes and one for read-record changes. Both
 * report to the same callback as a pair of changed announcement maps and removed ids. The write
 * method creates the read records that both paths look for.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

class AnnouncementsDataProvider: AnnouncementsDataProviderInterface {

    /**
     * Reads the active announcements into mutable maps, then reads the user's read records and
     * sets `isRead` on each announcement whose `id` entry matches. For example, with announcements
     * a, b and c and read records for a only, a gets `isRead = true` while b and c get no `isRead`
     * key at all, rather than false.
     */
    override suspend fun announcementsData(
        userId: String,
    ): Result<List<Map<String, Any?>>> {
        val query = announcementsQueryReference()
        return DataProvider.dataList(query, true).map { array ->
            array.map { it.toMutableMap() }
        }.mapResultSuspend { announcements ->
            // Attach the read information to announcements
            val readAnnouncements = DataProvider.dataList(userAnnouncementsCollectionReference(userId), true)
            readAnnouncements.map {
                it.forEach { readAnnouncement ->
                    val announcement = announcements.find { announcement ->
                        announcement["id"] == readAnnouncement["id"]
                    }
                    announcement?.set("isRead", true)
                }
                announcements
            }
        }
    }

    override fun observeAnnouncementsDataChanges(
        userId: String,
        callback: (
            data: Result<Pair<List<Map<String, Any>>, List<String>>>
        ) -> Unit
    ): () -> Unit {
        val observation = announcementsQueryReference()
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                if (snapshot?.documentChanges?.isEmpty() != true) {
                    val changedAnnouncements: MutableList<MutableMap<String, Any>> = mutableListOf()
                    val removedAnnouncementIds: MutableList<String> = mutableListOf()
                    snapshot?.documentChanges?.forEach { announcementDocumentChange ->
                        val announcement = DataProvider.convertToNormalData(
                            announcementDocumentChange.document.data
                        ).toMutableMap()
                        // Document data does not hold the document id, so it is added here; the
                        // read-record matching below depends on it.
                        announcement["id"] = announcementDocumentChange.document.id
                        if (announcementDocumentChange.type == DocumentChange.Type.ADDED ||
                            announcementDocumentChange.type == DocumentChange.Type.MODIFIED
                        ) {
                            changedAnnouncements += announcement
                        } else {
                            // Only REMOVED changes reach this branch, so the removed list carries
                            // only ids and not maps.
                            removedAnnouncementIds += announcementDocumentChange.document.id
                        }
                    }

                    // Mark the changed announcements already read by the user
                    userAnnouncementsCollectionReference(userId)
                        .get()
                        .addOnSuccessListener { readAnnouncementsSnapshot ->
                            readAnnouncementsSnapshot.documents.forEach { readAnnouncement ->
                                val announcement = changedAnnouncements.find { announcement ->
                                    announcement["id"] == readAnnouncement.id
                                }
                                // Only announcements that changed in this snapshot are marked;
                                // unchanged ones are not re-sent.
                                announcement?.set("isRead", true)
                            }
                            // The emission waits for the read-record fetch, so each announcement
                            // snapshot produces at most one callback, success or failure.
                            callback(Result.Success(changedAnnouncements to removedAnnouncementIds))
                        }
                        .addOnFailureListener { error ->
                            callback(Result.Failure(error))
                        }
                }
            }

        // A change to the read records refetches all active announcements and emits only those
        // whose read state flipped, always with an empty removed list.
        val readObservation = userAnnouncementsCollectionReference(userId)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->

                fun announcementChangesResult(
                    addedAnnouncements: List<QueryDocumentSnapshot>,
                    removedAnnouncements: List<QueryDocumentSnapshot>,
                    announcementsSnapshot: QuerySnapshot,
                ) {
                    // The iteration covers only active announcements, so read records for inactive
                    // or deleted announcements produce nothing.
                    val announcements = announcementsSnapshot.documents.mapNotNull { announcementDoc ->
                        announcementDoc.data?.let {
                            it["id"] = announcementDoc.id
                            val addedAnnouncement = addedAnnouncements.find { addedAnnouncement ->
                                addedAnnouncement.id == announcementDoc.id
                            }
                            val addedRead = addedAnnouncement != null
                            val removedAnnouncement = removedAnnouncements.find { candidate ->
                                candidate.id == announcementDoc.id
                            }
                            val removedRead = removedAnnouncement != null

                            // Added or modified read records set `isRead` to true and removed ones
                            // set it to false. An id found in both lists is treated as unchanged
                            // and dropped. Example: adding x emits x with true, deleting y emits y
                            // with false, and an untouched z is omitted.
                            if (addedRead != removedRead) { // Do not include values not changed
                                it["isRead"] = addedRead
                                DataProvider.convertToNormalData(it)
                            } else {
                                null
                            }
                        }
                    }
                    callback(Result.Success(announcements to emptyList()))
                }

                if (snapshot?.documentChanges?.isEmpty() != true) {
                    val addedAnnouncements: MutableList<QueryDocumentSnapshot> = mutableListOf()
                    val removedAnnouncements: MutableList<QueryDocumentSnapshot> = mutableListOf()
                    snapshot?.documentChanges?.forEach { announcementDocumentChange ->
                        if (announcementDocumentChange.type == DocumentChange.Type.ADDED ||
                            announcementDocumentChange.type == DocumentChange.Type.MODIFIED
                        ) {
                            addedAnnouncements += announcementDocumentChange.document
                        } else {
                            removedAnnouncements += announcementDocumentChange.document
                        }
                    }

                    announcementsQueryReference()
                        .get()
                        .addOnSuccessListener {
                            announcementChangesResult(
                                addedAnnouncements,
                                removedAnnouncements,
                                it
                            )
                        }
                        .addOnFailureListener { error ->
                            callback(Result.Failure(error))
                        }
                }
            }

        // The caller must invoke this closure to detach both listeners; neither listener is
        // removed otherwise.
        return {
            observation.remove()
            readObservation.remove()
        }
    }

    /**
     * Writes the data to `read_news/{announcementId}`. Any document there makes both read paths
     * treat the announcement as read, whatever its fields.
     */
    override suspend fun sendUserAnnouncementData(
        userId: String,
        announcementId: String,
        data: Map<String, Any>,
    ): Result<Unit> {
        return DataProvider.send(
            userAnnouncementsCollectionReference(userId).document(announcementId),
            DataProvider.convertToFirebaseData(data)
        )
    }

    /**
     * Login messages come from a separate collection that has the same `active` filter.
     */
    override suspend fun loginMessageData(): Result<List<Map<String, Any>>> {
        return DataProvider.dataList(loginMessagesQueryReference())
    }

    companion object {
        /**
         * The one-shot fetch and both listener paths share this query, so they see the same set of
         * active announcements.
         */
        fun announcementsQueryReference(): Query {
            return FirebaseFirestore.getInstance().collection("Announcement")
                .whereEqualTo("active", true)
        }
        /**
         * Read records sit under the user's own document and are keyed by announcement id.
         */
        fun userAnnouncementsCollectionReference(userId: String): CollectionReference {
            return UsersDataProvider.userReference(userId).collection("read_news")
        }

        private fun loginMessagesQueryReference(): Query {
            return FirebaseFirestore.getInstance().collection("popupToAndroidUsers")
                .whereEqualTo("active", true)
        }
    }
}
