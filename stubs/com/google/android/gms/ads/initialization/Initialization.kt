// Stand-in for Google Mobile Ads initialization types (play-services-ads, not served).
package com.google.android.gms.ads.initialization

/**
 * Empty here; the SDK's status also offers getAdapterStatusMap.
 */
interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
