/*
 * Callback contract for receiving a location along with its context.
 */
package co.tortano.langmate.Admin_Old

import android.content.Context
import android.location.Location

interface GPSTrackerInterface {
    fun receivedCurrentLocation(context: Context, location: Location?)
}
