/*
 * Runs the in-app review prompt: a rating dialog whose score is reported to the data provider,
 * then either a feedback path for low ratings or the Play in-app review flow for high ratings.
 * Both entry points find the host activity from the fragment or from the application's current
 * activity, and return without showing anything if neither is a FragmentActivity. One random id
 * per flow links the rating report and any later feedback. Reports are sent on the injected app
 * scope, inside the user result's successSuspend block, which supplies the user id.
 */
package co.tortano.langmate.data.managers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.reviewUserDialog
import co.tortano.langmate.utils.popup.storeReviewBadDialog
import co.tortano.langmate.utils.popup.storeReviewFeedbackDialog
import co.tortano.langmate.utils.popup.storeReviewGoodDialog
import co.tortano.langmate.utils.popup.storeReviewDialog
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AppReviewManager(
    val currentUserSupervisor: CurrentUserSupervisorInterface,
    val dataProvider: DataProviderInterface,
    private val appScope: CoroutineScope
) : AppReviewManagerInterface {


    companion object {
        const val MATCHES_COUNT10 = "InAppReviewMatchesCount10"
        const val MATCHES_COUNT20 = "InAppReviewMatchesCount20"
        const val RATE_COUNT10 = "InAppReviewRateCount10"
        const val RATE_COUNT2 = "InAppReviewRateCount2"
        const val CHATS_COUNT3 = "InAppReviewChatsCount3"
    }

    override fun showStoreReviewFlow(fragment: Fragment?, triggerType: AppReviewTriggerType) {
        // requireActivity throws if the given fragment is not attached; with no fragment, the
        // fallback works only if the current activity is a FragmentActivity.
        val activity = fragment?.requireActivity() ?: MainApplication.currentActivity as? FragmentActivity ?: return
        // A fragment's child manager ties the dialogs to that fragment; otherwise they attach to
        // the activity.
        val fragmentManager = fragment?.childFragmentManager ?: activity.supportFragmentManager
        // Made once per call and captured by both send lambdas, so the rating and the feedback
        // address the same report.
        val randomUniqueId = UUID.randomUUID().toString() // id of this review report
        PopupDialog.storeReviewDialog(
            onRating = { rating ->
                appScope.launch {
                    // Runs on appScope rather than inside the dialog callback, since the send is a
                    // suspend call.
                    currentUserSupervisor.userResult.successSuspend { user ->
                        val sendData = mapOf(
                            "userId" to user.id,
                            "rating" to rating,
                            "createdAt" to DataField.ServerDate,
                            "appVersion" to 673,
                            "platform" to "android",
                            "triggerType" to triggerType.reportValue
                        )
                        // First write for this report id: user, rating, server timestamp, platform
                        // and trigger.
                        dataProvider.sendAppReviewReportData(randomUniqueId,sendData)
                    }
                }
            },
            onLowRating = {
                PopupDialog.storeReviewBadDialog(
                    onTellUs = {
                        PopupDialog.storeReviewFeedbackDialog(
                            onSendFeedback = { feedback ->
                                val feedbackTrimmed = feedback.trim()
                                if (feedbackTrimmed.isNotEmpty()){
                                    // Whitespace-only feedback such as "   " trims to empty and is
                                    // not sent.
                                    appScope.launch {
                                        currentUserSupervisor.userResult.successSuspend { user ->
                                            val sendData = mapOf(
                                                "feedback" to feedbackTrimmed,
                                                "feedbackAt" to DataField.ServerDate
                                            )
                                            // Second write with the same id, carrying only the
                                            // feedback and its server timestamp.
                                            dataProvider.sendAppReviewReportData(randomUniqueId,sendData)
                                        }
                                    }
                                }
                            }
                        ).show(fragmentManager)
                    },
                    onNotNow = {}
                ).show(fragmentManager)
            },
            onHighRating = {
                PopupDialog.storeReviewGoodDialog(
                    onRateUs = { callInAppReview(activity) }
                ).show(fragmentManager)
            }
        ).show(fragmentManager)
    }

    /**
     * Asks first whether the user likes the app. Yes opens the full rating flow with the same
     * fragment and trigger, and Contact us opens the contact link from resources.
     */
    override fun showConfirmDialog(fragment: Fragment?, triggerType: AppReviewTriggerType) {
        val activity = fragment?.requireActivity() ?: MainApplication.currentActivity as? FragmentActivity ?: return
        val fragmentManager = fragment?.childFragmentManager ?: activity.supportFragmentManager

        PopupDialog.reviewUserDialog(
            afterRating = false,
            onYes = {
                showStoreReviewFlow(fragment, triggerType)
            },
            onContactUs = {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.link_contact_us))))
            }
        ).show(fragmentManager)
    }

    /**
     * Requests review info asynchronously and launches the Play review flow only when that request
     * succeeds. A failed request shows nothing.
     */
    private fun callInAppReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnSuccessListener {
            // Logged before launch, so it counts even when Play decides not to show its review
            // dialog.
            EventsManager.getInstance().reviewStoreRedirect()
            val flow = manager.launchReviewFlow(activity, it)
            flow.addOnCompleteListener {
            }
        }
    }

}
