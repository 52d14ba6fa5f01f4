/*
 * Declares the three suspending device checks that DeviceManager carries out against the backend,
 * two of them returning Result.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result

interface DeviceManagerInterface {
    suspend fun checkNigeriaSpammer(userId: String)

    suspend fun checkBannedUserByDeviceId(): Result<String>

    suspend fun checkAccountDeletionByDeviceId(userId: String): Result<Boolean>
}
