/*
 * Runs device-level account checks keyed on the Android ID. It sends a spam report to a cloud
 * function without waiting for it, looks up a banned-user record by device through a database
 * query, and asks another cloud function whether the device may sign up again. All three share the
 * lazily read androidId and the field-name constants. No call order is needed between them.
 */
package co.tortano.langmate.data.managers

import android.provider.Settings
import co.tortano.langmate.Admin_Old.Helper_Admin
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import com.google.firebase.ktx.Firebase
import com.google.firebase.functions.ktx.functions
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeviceManager : DeviceManagerInterface {

    companion object {
        /**
         * The device's Settings.Secure.ANDROID_ID.
         */
        val androidId: String by lazy {
            // The ID is read once, on first access, through the application context's content
            // resolver, and is cached from then on; all three checks send this same value.
            Settings.Secure.getString(MainApplication.context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        private const val bannedUserIdFieldName = "UserId"
        private const val deviceUUIDFieldName = "deviceUUID"
        private const val uidFieldName = "uid"
    }

    /**
     * Sends the device's locale and location country codes to the spammer check function. Nothing of value returns.
     * @param userId is the user uid
     */
    override suspend fun checkNigeriaSpammer(userId: String) {
        // Both country codes are lowercased before sending; the locale code comes from the default
        // Locale, so it is an empty string when that locale sets no country.
        val checkNigeriaSpammerV2Payload = hashMapOf(
            "os" to "Android",
            uidFieldName to userId,
            deviceUUIDFieldName to androidId,
            "localeCountryCode" to Locale.getDefault().country.lowercase(),
            "locationCountryCode" to Helper_Admin().blockUserByOtherOptionsIfCannotGetCurrentLocation(context = MainApplication.context).lowercase(),
        )

        // The call is started and the method returns at once without awaiting it, so a failed call
        // is neither thrown nor reported to the caller; both listeners ignore the outcome.
        Firebase.functions.getHttpsCallable("checkNigeriaSpammerV2")
            .call(checkNigeriaSpammerV2Payload)
            .addOnSuccessListener {
                // Note: Nothing of value returns
            }
            .addOnFailureListener {
                // Note: Nothing of value returns
            }
    }

    /**
     * Checks if there is any banned user from Android ID and returns the User ID if there is, otherwise an unknown failure
     */
    override suspend fun checkBannedUserByDeviceId(): Result<String> {
        // Matches banned-user records whose deviceUUID field equals this device's Android ID.
        val query = UserManagementDataProvider.bannedUserReference().whereEqualTo(deviceUUIDFieldName, androidId)

        // Each failure is rebuilt as a fresh instance of the same type, keeping only the data that
        // type carries (reason, intent, userId, user or word), so the caller sees the same kind of
        // failure the provider returned.
        return when (val result = DataProvider.dataList(queryReference = query)) {
            is Result.Success -> {
                // Only the first match is used, even when several records carry this device ID,
                // and its UserId field becomes the success value; no match gives Unknown with no
                // reason.
                if (result.valueData.isNotEmpty()) {
                    Result.Success(valueData = result.valueData[0][bannedUserIdFieldName] as String)
                } else {
                    Result.Failure.Unknown()
                }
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
     * Checks if a deleted user can sign up again returning boolean value indicating true or false
     * @param userId is the user uid
     */
    override suspend fun checkAccountDeletionByDeviceId(userId: String): Result<Boolean> {
        // suspendCoroutine turns the callback-based call into a suspend call; exactly one of the
        // two listeners resumes the continuation.
        return suspendCoroutine { continuation ->
            val checkValidSignUpAccountPayload = hashMapOf(
                uidFieldName to userId,
                "deviceId" to androidId
            )

            Firebase.functions
                .getHttpsCallable("checkValidSignUpAccountV2")
                .call(checkValidSignUpAccountPayload)
                .addOnSuccessListener {
                    // Anything other than a Boolean, including null data, counts as true, so false
                    // is returned only when the function itself answers false.
                    val result = it?.data as? Boolean ?: true
                    continuation.resume(Result.Success(valueData = result))
                }
                .addOnFailureListener {
                    // A failed call also gives Success(true), the same answer as true from the
                    // function, so this method never returns a Failure.
                    continuation.resume(Result.Success(valueData = true))
                }
        }
    }
}
