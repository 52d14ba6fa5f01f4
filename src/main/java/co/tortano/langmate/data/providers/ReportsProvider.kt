/*
 * Keeps two caches of report ids for the signed-in user in step with a reports data source, and
 * passes changes on to registered observers. reportedByUserIds fetches once and merges the result
 * into one cache. addObserver subscribes to two change streams, one per cache. Each stream applies
 * added and removed ids under a shared mutex, then notifies every observer. removeObserver runs
 * all stop callbacks once no observers remain. observeReportedUsers wraps a Firestore snapshot
 * listener and returns a function that detaches it.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.ReportsDataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class ReportsProvider(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val reportsDataProvider: ReportsDataProviderInterface
) : ReportsProviderInterface, CoroutineScope {
    /**
     * Listener callbacks launch their cache updates in this scope, so the updates run on the IO
     * dispatcher rather than the listener's thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    private val observers: MutableList<ReportsProviderObserverInterface> = mutableListOf()
    /**
     * addObserver adds two entries each time it runs with a signed-in user; removeObserver clears
     * them only once the observer list is empty.
     */
    private val stopObservingCallbacks: MutableList<Function0<Unit>> = mutableListOf()
    /**
     * One mutex guards both caches, because updates from the two listeners can run at the same
     * time on IO.
     */
    private val cacheMutex = Mutex()
    private val reportIdsCache: MutableMap<String, Boolean> = mutableMapOf()
    private val myReportIdsCache: MutableMap<String, Boolean> = mutableMapOf()

    override suspend fun reportedByUserIds(): Map<String, Boolean> = withContext(coroutineContext) {
        // With no signed-in user it returns an empty map and does not query.
        val currentUser = userSupervisor.user.value ?: return@withContext mutableMapOf()

        // Fetched ids are only added to reportIdsCache, never removed, so the result is the whole
        // cache rather than just this fetch; a failed fetch yields an empty map.
        reportsDataProvider.reportedByUserIdsData(currentUser.id).mapSuspend {
            updateCache(reportIdsCache, it, emptyList())
        }.valueOrDefault(mutableMapOf())
    }

    override fun addObserver(observer: ReportsProviderObserverInterface) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }

        // The observer stays registered even with no signed-in user, but then no subscriptions
        // start.
        val currentUser = userSupervisor.user.value ?: return

        val stopObservingMyReportIdsDataChanges = reportsDataProvider
            .observeMyReportIdsDataChanges(currentUser.id) { dataChanges ->
                launch {
                    // For example, cache {a, b} with added [c] and removed [a] becomes {b, c}, and
                    // every observer receives that map; on failure observers get an empty map.
                    dataChanges.mapSuspend { (addedReportsIds, removedReportsIds) ->
                        updateCache(myReportIdsCache, addedReportsIds, removedReportsIds)
                    }.valueOrDefault(mutableMapOf()).let { reportIds ->
                        for (observer in observers) {
                            observer.receivedMyReportIds(reportIds)
                        }
                    }
                }
            }

        stopObservingCallbacks.add(stopObservingMyReportIdsDataChanges)

        val stopObservingReportedByUserIdsDataChanges = reportsDataProvider
            .observeReportedByUserIdsDataChanges(currentUser.id) { dataChanges ->
                launch {
                    // This stream updates reportIdsCache, the same map that reportedByUserIds
                    // fills.
                    dataChanges.mapSuspend { (addedReportedByUserIds, removedReportedByUserIds) ->
                        updateCache(reportIdsCache, addedReportedByUserIds, removedReportedByUserIds)
                    }.valueOrDefault(mutableMapOf()).let { reportIds ->
                        for (observer in observers) {
                            observer.receivedReportedByUserIds(reportIds)
                        }
                    }
                }
            }

        stopObservingCallbacks.add(stopObservingReportedByUserIdsDataChanges)
    }

    override fun removeObserver(observer: ReportsProviderObserverInterface) {
        observers.remove(observer)

        if (observers.isEmpty()) {
            stopObservingCallbacks.forEach { it() }
            stopObservingCallbacks.clear()
        }
    }

    private suspend fun updateCache(cache: MutableMap<String, Boolean>, addedReportIds: List<String>, removedReportIds: List<String>): Map<String, Boolean> {
        cacheMutex.lock()

        try {
            // Removals run before additions, so an id that appears in both lists ends up present.
            for (userId in removedReportIds) {
                cache.remove(userId)
            }

            for (userId in addedReportIds) {
                cache[userId] = true
            }
        } finally {
            cacheMutex.unlock()
        }

        // The live cache is returned, not a copy, so callers hold the map that later updates
        // change.
        return cache
    }

    companion object {
        fun statisticCollectionReference(): DocumentReference = FirebaseFirestore.getInstance()
            .collection("statisticalData")
            .document("report")
    }

    override fun observeReportedUsers(userId: String, callback: (Result<Map<String, Any>>) -> Unit): () -> Unit {
        // MetadataChanges.INCLUDE makes the callback also fire for metadata-only changes, such as
        // a change in pending-write state.
        val reportedUserRef: ListenerRegistration = UserManagementDataProvider.reportedUserReference(userId).addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, error ->
            if (error != null) {
                callback(Result.Failure(error)); return@addSnapshotListener
            }

            val data = snapshot?.data
            // A missing document gives a successful empty map rather than a failure.
            if (data != null) {
                callback(Result.Success(DataProvider.convertToNormalData(data)))
            } else {
                callback(Result.Success(mapOf()))
            }
        }

        return { reportedUserRef.remove() }
    }
}
