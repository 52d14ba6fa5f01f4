/*
 * Connects the result of loading a rewarded ad to a suspended coroutine. It resumes with the app's
 * own Result instead of throwing. On success, it attaches the revenue listener and stores the ad
 * on WalletManager before resuming, so the caller can show the ad straight away.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.coroutines.Continuation

/** Defines callbacks for the result of loading an ad. */
class RewardedAdLoadListener(private val continuation: Continuation<Result<Unit>>, private val manager: WalletManager) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Every load error becomes an unknown failure, and no ad is stored.
        continuation.resumeWith(kotlin.Result.success(Result.Failure.Unknown()))
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        rewardedAd.onPaidEventListener = AdPaidEventListener
        manager.mRewardedAd = rewardedAd
        continuation.resumeWith(kotlin.Result.success(Result.Success(Unit)))
    }
}
