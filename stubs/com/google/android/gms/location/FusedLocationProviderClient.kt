// Stand-in for play-services-location's fused location client (needs Google Play services): answers
// from the platform's LocationManager, its last known GPS or network fix.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val manager get() = context.getSystemService(LocationManager::class.java)

    /** The newest of the GPS and network providers' last known fixes, or null. */
    private fun lastKnown(): Location? = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.elapsedRealtimeNanos }

    /**
     * Available here just means a last known GPS or network fix exists; the real client reports
     * whether the fused provider can currently deliver locations.
     */
    val locationAvailability: Task<LocationAvailability> get() = Tasks.forResult(LocationAvailability(lastKnown() != null))

    val lastLocation: Task<Location?> get() = Tasks.forResult(lastKnown())

    /** A fresh fix from the network provider, or GPS for high accuracy (100) or when the network is off; null when none comes. */
    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken): Task<Location?> {
        val providers = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        val provider = (if (priority == 100) providers.reversed() else providers).firstOrNull { manager.isProviderEnabled(it) }
            ?: return Tasks.forResult(null)
        val source = TaskCompletionSource<Location?>()
        val signal = CancellationSignal()
        cancellationToken.onCanceledRequested { signal.cancel() }
        manager.getCurrentLocation(provider, signal, context.mainExecutor) { source.trySetResult(it) }
        return source.task
    }
}
