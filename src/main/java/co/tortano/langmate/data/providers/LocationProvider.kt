/*
 * Resolves the device's current coordinates through the fused location client and caches them for
 * the lifetime of the provider instance. currentLocation switches to the IO dispatcher and returns
 * the cached Location if one exists. Otherwise it takes the mutex, rechecks the cache and calls
 * location(), which turns the client's task listeners into a suspended Result. A successful fix is
 * converted into the app's Location entity and stored. Failures are rebuilt as Result<Location>
 * and not cached, so later calls try again.
 */
package co.tortano.langmate.data.providers

import android.Manifest
import android.content.pm.PackageManager
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Location
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class LocationProvider : LocationProviderInterface {

    private var cachedCurrentLocation: Location? = null
    private val mutex = Mutex()

    /**
     * Suspends until one listener chain resumes the continuation; every branch, including each
     * failure listener, resumes it with a Result, and a null location becomes Failure.Unknown.
     */
    private suspend fun location(): Result<android.location.Location> =
        suspendCoroutine { continuation ->
            val client =
                LocationServices.getFusedLocationProviderClient(MainApplication.context)
            // When location availability reports true, the last known location is read; otherwise
            // a fresh fix is requested from getCurrentLocation.
            client.locationAvailability.addOnSuccessListener { status ->
                if (status.isLocationAvailable) client.lastLocation
                    .addOnSuccessListener { location: android.location.Location? ->
                        if (location == null) continuation.resume(Result.Failure.Unknown()) else
                            continuation.resume(Result.Success(location))
                    }.addOnFailureListener { continuation.resume(Result.Failure(it)) }
                // 102 = balanced power accuracy priority
                else client.getCurrentLocation(
                    102,
                    CancellationTokenSource().token
                ).addOnSuccessListener { location: android.location.Location? ->
                    if (location == null) continuation.resume(Result.Failure.Unknown()) else
                        continuation.resume(Result.Success(location))
                }.addOnFailureListener { continuation.resume(Result.Failure(it)) }
            }.addOnFailureListener { continuation.resume(Result.Failure(it)) }
        }

    override fun isAccessGranted(): Boolean {
        // Only coarse location permission is checked, so fine location permission is not needed
        // for a true result.
        return (MainApplication.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    override suspend fun currentLocation(): Result<Location> =
        withContext(Dispatchers.IO) {
            // Fast path without locking: once a fix is cached, callers skip the mutex entirely.
            cachedCurrentLocation?.let { return@withContext Result.Success(it) }

            mutex.lock()
            try {
                // Rechecked under the lock so callers that waited on the mutex reuse the fix
                // obtained by the first caller instead of querying the client again.
                cachedCurrentLocation?.let { return@withContext Result.Success(it) }
                // The failure branches copy each variant and its payload into a Result<Location>,
                // because the incoming Result is typed to the platform location class. As an
                // expression this when must cover every Failure subtype, so a new subtype needs a
                // branch here.
                val result: Result<Location> = when (val locationResult = location()) {
                    is Result.Success -> Location(
                        locationResult.valueData.latitude to locationResult.valueData.longitude,
                        null
                    ).also { value -> cachedCurrentLocation = value }
                        .let { Result.Success(it) }
                    is Result.Failure.Unknown -> Result.Failure.Unknown(locationResult.failureReasonData)
                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(locationResult.intent)
                    is Result.Failure.LoginError -> Result.Failure.LoginError()
                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(locationResult.userId)
                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(locationResult.user)
                    is Result.Failure.BadWord -> Result.Failure.BadWord()
                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(locationResult.word)
                    is Result.Failure.BadImage -> Result.Failure.BadImage()
                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()
                }
                result
            } finally {
                // Released in finally so that both the early return from the recheck and any
                // exception thrown by location() still unlock the mutex for later callers.
                mutex.unlock()
            }
        }

}
