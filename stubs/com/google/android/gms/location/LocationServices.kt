// Stand-in for play-services-location's LocationServices (needs Google Play services): the fused
// client over the platform's LocationManager.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
