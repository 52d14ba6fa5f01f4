/*
 * Contract for both review entry points. Defaults let callers omit the fragment and the trigger
 * type.
 */
package co.tortano.langmate.data.managers

import androidx.fragment.app.Fragment

interface AppReviewManagerInterface {
    fun showStoreReviewFlow(fragment: Fragment? = null, triggerType: AppReviewTriggerType = AppReviewTriggerType.NONE)
    fun showConfirmDialog(fragment: Fragment? = null, triggerType: AppReviewTriggerType = AppReviewTriggerType.NONE)
}
