/*
 * Records an account deletion in a per-user Firestore document and tells a server function which
 * devices are involved. Both public methods first read the user's deletion document through
 * DataProvider and branch on whether that read succeeds. On success, device ids already stored are
 * merged with this device's Android id and any single `deviceId` string field. On failure, a fresh
 * record is written. The path to the user's document is rebuilt from `userId` on each access and
 * shared by every read and write.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query

class AccountDeletionManager(private val userId: String) : AccountDeletionManagerInterface {
    private val accountDeletionReference: DocumentReference
        get() {
            // Recomputed on each access, so every read and write in this class goes to the
            // document for `userId`.
            return UserManagementDataProvider.accountDeletionReference(userId)
        }

    /**
     * Marks the account deleted with the given reason and code, then calls
     * `updateAccountDeletionTimeV2` with the full set of device ids, so the Firestore write and
     * the function call are based on the same merged list.
     */
    override suspend fun deleteAccount(reason: String, reasonCode: String) {
        DataProvider.data(accountDeletionReference).successSuspend { map ->
            val deviceIds = map["deviceIds"] as? ArrayList<String> ?: ArrayList()
            // missingDeviceIds collects only the ids missing from the stored list, so the write can
            // use arrayUnion instead of replacing the array. When nothing is missing, the stored
            // list is written back as read.
            val missingDeviceIds = ArrayList<String>()
            if (!deviceIds.contains(DeviceManager.androidId))
                missingDeviceIds.add(DeviceManager.androidId)
            // A String `deviceId` field is folded into the merge; a non-String value is ignored.
            map["deviceId"]?.let { deviceId ->
                if (deviceId is String)
                    if (!deviceIds.contains(deviceId))
                        missingDeviceIds.add(deviceId)
            }

            DataProvider.send(
                accountDeletionReference,
                mapOf<String, Any>(
                    "date" to FieldValue.serverTimestamp(),
                    "reason" to reason,
                    "reasonCode" to reasonCode,
                    "status" to "deleted",
                    "deviceIds" to if (missingDeviceIds.isEmpty()) deviceIds else FieldValue.arrayUnion(
                        *missingDeviceIds.toTypedArray()
                    ),
                    "userId" to userId
                )
            )
            // The local list is extended after the write so the function gets every id. For
            // example, if the stored list is [a] and this device is b, the write sends
            // arrayUnion(b) and the function receives [a, b].
            if (!deviceIds.contains(DeviceManager.androidId))
                deviceIds.add(DeviceManager.androidId)
            DataProvider.callFunction(
                "updateAccountDeletionTimeV2",
                mapOf("deviceIds" to deviceIds)
            )
        }.failureSuspend {
            // No existing record could be read: write a new one for this device only
            DataProvider.send(
                accountDeletionReference,
                mapOf<String, Any>(
                    "date" to FieldValue.serverTimestamp(),
                    "reason" to reason,
                    "reasonCode" to reasonCode,
                    "status" to "deleted",
                    "deviceIds" to arrayListOf(DeviceManager.androidId),
                    "userId" to userId
                )
            )
            // Matches the success path, so the function is called with this device's id even when
            // no record existed.
            DataProvider.callFunction(
                "updateAccountDeletionTimeV2", mapOf("deviceIds" to arrayListOf(
                    DeviceManager.androidId
                ))
            )
        }
    }

    /**
     * Re-marks an existing record as deleted and merges device ids the same way, leaving date and
     * reason untouched. If the record can't be read, it tries to link this device's most recent
     * deletion record instead.
     */
    override suspend fun handleUpdateAccountDeletion() {
        DataProvider.data(accountDeletionReference).successSuspend { map ->
            val deviceIds = map["deviceIds"] as? ArrayList<String> ?: ArrayList()
            val missingDeviceIds = ArrayList<String>()
            if (!deviceIds.contains(DeviceManager.androidId))
                missingDeviceIds.add(DeviceManager.androidId)
            map["deviceId"]?.let { deviceId ->
                if (deviceId is String)
                    if (!deviceIds.contains(deviceId))
                        missingDeviceIds.add(deviceId)
            }

            DataProvider.send(
                accountDeletionReference,
                mapOf<String, Any>(
                    "status" to "deleted",
                    "deviceIds" to if (missingDeviceIds.isEmpty()) deviceIds else FieldValue.arrayUnion(
                        *missingDeviceIds.toTypedArray()
                    ),
                    "userId" to userId
                )
            )
        }.failureSuspend {
            // Look up the latest deletion record of this device and link it to the current user
            DataProvider.dataList(
                UserManagementDataProvider.accountDeletionReference()
                    .whereArrayContainsAny("deviceIds", arrayListOf(DeviceManager.androidId))
                    .orderBy("date", Query.Direction.DESCENDING)
                    .limit(1)
            ).successSuspend { dataList ->
                if (dataList.isNotEmpty()) {
                    // A record is written only when the newest match has a `date`. Its date is
                    // copied, and the status is set to `connected` rather than `deleted`.
                    dataList.first()["date"]?.let { date ->
                        DataProvider.send(
                            accountDeletionReference,
                            mapOf<String, Any>(
                                "date" to date,
                                "status" to "connected",
                                "deviceIds" to arrayListOf(DeviceManager.androidId),
                                "userId" to userId
                            )
                        )
                    }
                }
            }
        }
    }
}
