/*
 * Decides whether the current user is in a blocked region and, if so, blocks them.
 * banUserByCountry first stores the user id, hometown and residence country in companion state
 * that later steps read. For non-VIP users, a failed location check goes straight to a fallback
 * that uses the network country code and then the stored country names. A location delivered to
 * the inner callback is checked against banned coordinate circles, then reverse-geocoded to a
 * country code, and falls back the same way. Every match ends in blockUser, which either only
 * shows a popup or marks the account blocked both locally and remotely.
 */
package co.tortano.langmate.Admin_Old

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.telephony.TelephonyManager

import co.tortano.langmate.data.CurrentUserSupervisorInterface

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Helper_Admin : KoinComponent
{
    // Resolved lazily through Koin; only blockUser uses it, to reach the user manager.
    private val userSupervisor:CurrentUserSupervisorInterface by inject()

    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    // Codes and names are lowercase, because both lookups lowercase their input before comparing
    // with ==.
    private val bannedCountries = arrayListOf(
        BannedCountries("cn", "china",true),
        BannedCountries("ng", "nigeria",true),
        BannedCountries("gh", "ghana",true),
        BannedCountries("af", "afghanistan",true),
        BannedCountries("tg", "togo",true),
        BannedCountries("iq", "iraq",true),
        BannedCountries("bj", "benin",true)
    )

    // Each entry is a centre point and a radius in kilometres.
    private val bannedLocations = arrayListOf(
            BannedLocation(createNewLocation(59.88796166666666, 31.516528333333333), 50, true)

    )

    // Builds a Location that carries only coordinates, so it can serve as a reference point for
    // distanceTo.
    fun createNewLocation(latitude: Double, longitude: Double): Location {
        val location = Location("dummyprovider")
        location.longitude = longitude
        location.latitude = latitude
        return location
    }

    // shouldSetRemoteFlag picks the path in blockUser: a full remote block when true, only a popup
    // when false.
    data class BannedLocation(val location: Location, val distance_km: Int, val shouldSetRemoteFlag: Boolean)
    data class BannedCountries(val regionCode: String, val countryName: String, val shouldSetRemoteFlag: Boolean)

    // Try banning by GPS
    suspend fun banUserByLocation(context: Context, location: Location?)
    {
        if (location == null)
            return

        if (!(location.latitude + location.longitude > 0))
            return

        for (bannedLocation in bannedLocations)
        {
            val locationFromObject = bannedLocation.location
            // distanceTo gives metres as a Float. For example, 30000 m becomes 30 km after the
            // division below, which is within a radius of 50.
            val distance = locationFromObject.distanceTo(location)
            // The loop does not stop at a match, so each circle that overlaps the point calls
            // blockUser again.
            if (distance/1000 <= bannedLocation.distance_km)
            {
                blockUser(context, bannedLocation.shouldSetRemoteFlag,
                    "${location.latitude} ${location.longitude}")
            }
        }
    }

    internal inner class HelperAdminGPSTrackerInterface : GPSTrackerInterface
    {
        override fun receivedCurrentLocation(context: Context, location: Location?)
        {
            scope.launch {
                // With no fix, the country is judged from the network code and the stored names
                // instead.
                if (location == null) {
                    blockUserByOtherOptionsIfCannotGetCurrentLocation(context)
                    return@launch
                }

                // Try banning by GPS
                banUserByLocation(context, location)

                try {
                    val geocoder = Geocoder(context, Locale.getDefault())
                    val addrList = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    if (addrList != null && addrList.size > 0) {
                        // A null country code becomes empty text, which matches no entry, so the
                        // flow carries on to the fallback.
                        val countryRegionCode: String = addrList[0].countryCode.orEmpty()
                        if (blockUserBasesOnCountryCode(countryRegionCode, context))
                            return@launch
                    }
                    // Runs when the geocoder returns no address or the country is not banned, so
                    // the network code and the names still get checked.
                    blockUserByOtherOptionsIfCannotGetCurrentLocation(context)
                } catch (e: IOException) {
                    e.printStackTrace()
                    blockUserByOtherOptionsIfCannotGetCurrentLocation(context)
                }
            }
        }
    }

    // VIP users skip every check. For others, the fallback runs right away only when GPSTracker
    // reports that no location can be obtained.
    fun banUserByCountry(context: Context, isVip: Boolean, userId:String?, hometown:String?, residenceCountry: String?)
    {
        // These are companion fields, shared by all instances. blockUser and the name fallback
        // read them, so they must be set before any check runs.
        Helper_Admin.userId = userId
        Helper_Admin.hometown = hometown
        Helper_Admin.residenceCountry = residenceCountry

        if (!isVip && !GPSTracker(context, HelperAdminGPSTrackerInterface()).canGetLocation())
        {
            scope.launch {
                blockUserByOtherOptionsIfCannotGetCurrentLocation(context)
            }
        }
    }

    internal suspend fun blockUserBasesOnCountryCode(countryRegionCode : String, context: Context) : Boolean
    {
        var item: BannedCountries? = null
        for (bannedCountry in bannedCountries)
            // For example, "NG" becomes "ng" and matches the nigeria entry. The true result lets
            // callers stop further checks.
            if (bannedCountry.regionCode ==countryRegionCode.toLowerCase(Locale.getDefault()))
            {
                item = bannedCountry
                break
            }

        if (item == null)
            return false
       else {
            blockUser(context, item.shouldSetRemoteFlag, item.countryName)
        }
        return true
    }

    suspend fun blockUserByOtherOptionsIfCannotGetCurrentLocation(context:Context) : String
    {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // This is the country of the currently registered network. It is returned whatever the
        // outcome.
        var countryRegionCode: String = telephonyManager.networkCountryIso

        // A banned network code returns early. Otherwise the hometown is checked, and then the
        // residence country.
        if (blockUserBasesOnCountryCode(countryRegionCode, context))
            return countryRegionCode
        else
            blockUserBasedOnCountryName(context, hometown)

        blockUserBasedOnCountryName(context, residenceCountry)

        return countryRegionCode // return networkCountryIso as fallback
    }

    private suspend fun blockUserBasedOnCountryName(context:Context, countryName:String?)
    {
        if (countryName == null || countryName.isEmpty())
            return

        var item: BannedCountries? = null
        for (bannedCountry in bannedCountries)
            // Needs an exact match after lowercasing, so "Ghana" matches but a longer form of the
            // name does not.
            if (bannedCountry.countryName ==countryName.toLowerCase(Locale.getDefault()))
            {
                item = bannedCountry
                break
            }

        if (item != null)
            blockUser(context, item.shouldSetRemoteFlag, item.countryName)
    }

    suspend fun blockUser(context: Context, shouldSetBlock : Boolean, country:String)
    {
        if (!shouldSetBlock)
        {
            Popup.showAccountProblem(context, userId)
            return
        }

        val fb = FirebaseFirestore.getInstance()

        val firebaseId = userId
        // Without a user id there is no remote ban and no popup.
        if (firebaseId == null) {
            return
        }

        val userDocument = fb.collection("blueUsers").document(firebaseId)
        // Update database
        userSupervisor.userManager.successSuspend {
            it.banUser("Banned area: $country")
        }

        // The complete listener fires on success or failure, so the popup appears either way.
        userDocument.update("isBlocked", true).addOnCompleteListener {
            Popup.showAccountProblem(context, firebaseId)
        }
        val data = mapOf(
            "objectId" to firebaseId
        )

        // Sends the user id as objectId to the callable function and ignores the result.
        Firebase.functions
            .getHttpsCallable("deleteFromAlgoliaV2")
            .call(data)
            .addOnSuccessListener {
            }
    }

    companion object
    {

        private var residenceCountry: String? = null
        private var hometown: String? = null
        private var userId: String? = null
    }
}
