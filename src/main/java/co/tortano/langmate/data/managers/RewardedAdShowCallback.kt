/*
 * Resumes a coroutine that is waiting on a full-screen rewarded ad. It resumes with failure if the
 * ad cannot be shown and with success when the user dismisses it. A continuation can be resumed
 * only once, so each instance serves a single showing.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.coroutines.Continuation

/** Defines callbacks for the full screen content. */
class RewardedAdShowCallback(private val continuation: Continuation<Result<Unit>>, private val manager: WalletManager) : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        continuation.resumeWith(kotlin.Result.success(Result.Failure.Unknown()))
    }

    /**
     * Resuming nothing here keeps the caller suspended until the ad is dismissed.
     */
    override fun onAdShowedFullScreenContent() {
    }

    override fun onAdDismissedFullScreenContent() {
        // The ad is cleared before resuming, so the next showing needs a newly loaded ad.
        manager.mRewardedAd = null
        continuation.resumeWith(kotlin.Result.success(Result.Success(Unit)))
    }
}
