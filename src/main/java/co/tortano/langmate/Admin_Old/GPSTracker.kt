package co.tortano.langmate.Admin_Old

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The context must be an Activity whenever ACCESS_NETWORK_STATE is not granted, because
 * getLocation casts it for the permission request.
 */
class GPSTracker(private val mContext: Context, private val gpsTrackerInterface: GPSTrackerInterface?) : Service(), LocationListener {
    // flag for GPS status
    private var isGPSEnabled: Boolean = false

    // flag for network status
    private var isNetworkEnabled: Boolean = false

    // flag for whether any location provider can be used
    private var canGetLocation: Boolean = false

    internal var location: Location? = null // location
    private var latitude: Double = 0.toDouble() // latitude
    private var longitude: Double = 0.toDouble() // longitude

    // Declaring a Location Manager
    private var locationManager: LocationManager? = null

    /**
     * Function to request location updates and return the last received location
     */
    fun getLocation(): Location? {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext as Activity, arrayOf(Manifest.permission.ACCESS_NETWORK_STATE), 10)
        }

        // Any failure while reading providers or registering is printed and swallowed, and the
        // method then returns the previously stored location.
        try {
            locationManager = mContext
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

            // getting network status
            isNetworkEnabled = locationManager!!
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER) && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

            // A provider counts only if it is enabled and its permission is granted: fine location
            // for GPS, coarse location for network.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                canGetLocation = false
            } else {
                // Only one provider is registered. Network is preferred, and GPS is used only when
                // network is unusable.
                canGetLocation = true
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    locationManager?.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                            this
                    )
                }
                // if GPS Enabled get lat/long using GPS Services
                else {
                    locationManager?.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                            this
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Updates arrive later through onLocationChanged, so the first call normally returns null.
        return location
    }

    /**
     * Runs in the constructor, so building a tracker immediately starts listening for updates.
     */
    init {
        getLocation()
    }

    /**
     * Stop using GPS listener Calling this function will stop using GPS in your
     * app
     */
    fun stopUsingGPS() {
        // Updates are removed only while a location permission is held.
        if (locationManager != null) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                locationManager!!.removeUpdates(this@GPSTracker)
            }
        }
    }

    /**
     * Function to get latitude
     */
    fun getLatitude(): Double {
        // Without a fix this returns the last cached value, which is 0.0 before any fix arrives.
        if (location != null) {
            latitude = location!!.latitude
        }

        return latitude
    }

    /**
     * Function to get longitude
     */
    fun getLongitude(): Double {
        if (location != null) {
            longitude = location!!.longitude
        }

        return longitude
    }

    /**
     * Function to check whether a location provider is available
     */
    fun canGetLocation(): Boolean {
        return this.canGetLocation
    }

    /**
     * Stores and reports one fix, then unregisters, so each getLocation call yields at most one
     * callback.
     */
    override fun onLocationChanged(location: Location) {
        this.location = location
        if (gpsTrackerInterface != null)
            gpsTrackerInterface.receivedCurrentLocation(mContext, location)

        locationManager?.removeUpdates(this@GPSTracker)
    }

    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * With 1000 ms and 10 m, updates come at most once a second and only after 10 meters of
     * movement.
     */
    companion object {

        // The minimum distance to change Updates in meters
        private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters

        // The minimum time between updates in milliseconds
        private val MIN_TIME_BW_UPDATES = (1000 * 1 * 1).toLong() // 1 second
    }
}
