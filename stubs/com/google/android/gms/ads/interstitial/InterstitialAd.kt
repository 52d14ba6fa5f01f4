// Stand-in for Google Mobile Ads interstitial ads (play-services-ads, not served): load always
// succeeds (posted to the main looper); show reports shown then dismissed. An ad shows once; a
// second show fails to show.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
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

    private var shown = false

    fun show(activity: Activity) {
        mainHandler.post {
            val callback = fullScreenContentCallback
            if (shown) {
                callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"))
                return@post
            }
            shown = true
            callback?.onAdShowedFullScreenContent()
            // Dismissal follows at once, with no onAdImpression or onAdClicked calls, which the
            // SDK makes while an ad is on screen.
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            mainHandler.post { loadCallback.onAdLoaded(InterstitialAd()) }
        }
    }
}
