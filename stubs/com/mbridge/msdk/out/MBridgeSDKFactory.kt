// Stand-in for the Mintegral (MBridge) SDK (not served): no SDK, so consent and do-not-track
// settings have nowhere to go.
package com.mbridge.msdk.out

import android.content.Context

class MBridgeSDK internal constructor() {
    fun setConsentStatus(context: Context, status: Int) {}
    fun setDoNotTrackStatus(doNotTrack: Boolean) {}
}

object MBridgeSDKFactory {
    private val sdk = MBridgeSDK()

    @JvmStatic
    fun getMBridgeSDK(): MBridgeSDK = sdk
}
