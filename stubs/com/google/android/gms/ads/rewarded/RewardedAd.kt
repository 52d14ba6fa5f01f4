// Stand-in for Google Mobile Ads rewarded ads (play-services-ads, not served): load always
// succeeds (posted to the main looper); show reports shown, the ad's reward, then dismissed.
// An ad shows once; a second show fails to show.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mainHandler

interface RewardItem {
    val amount: Int
    val type: String
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardedAd private constructor() {
    /**
     * Stored but never called here, since no ad is really shown; the SDK calls it with the ad's
     * revenue.
     */
    var onPaidEventListener: OnPaidEventListener? = null
    var fullScreenContentCallback: FullScreenContentCallback? = null
    /**
     * Always one of type "reward" here; the SDK gives the amount and type set for the ad unit.
     */
    private val rewardItem = object : RewardItem {
        override val amount = 1
        override val type = "reward"
    }
    private var shown = false

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        mainHandler.post {
            val callback = fullScreenContentCallback
            if (shown) {
                callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"))
                return@post
            }
            shown = true
            callback?.onAdShowedFullScreenContent()
            listener.onUserEarnedReward(rewardItem)
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            mainHandler.post { loadCallback.onAdLoaded(RewardedAd()) }
        }
    }
}
