/*
 * Takes reward-earned callbacks from rewarded ads and passes them to a private handler whose body
 * is empty.
 */
package co.tortano.langmate.data.managers

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/** Defines callback for handling rewards. */
object RewardEarnedListener : OnUserEarnedRewardListener {

	override fun onUserEarnedReward(item: RewardItem) =
		handleUserEarnedReward(item)

	private fun handleUserEarnedReward(@Suppress("UNUSED_PARAMETER") item: RewardItem) {
	}
}
