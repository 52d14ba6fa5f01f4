// Stand-in for Google Mobile Ads interstitial ads (play-services-ads, not served): load always
// succeeds (posted to the main looper). The app never shows one itself, so there is no show().
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.mainHandler

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** No real ad is shown, so no revenue is ever paid and the listener is never called. */
    fun setOnPaidEventListener(listener: OnPaidEventListener?) {}

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            mainHandler.post { loadCallback.onAdLoaded(InterstitialAd()) }
        }
    }
}
