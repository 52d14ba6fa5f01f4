/*
 * Requests Play's in-app review flow and launches it for the given activity.
 */
package co.tortano.langmate.utils.various

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks Play for the in-app review flow and launches it when granted; Play decides whether it shows.
 */
class InAppReview {

    fun callInAppReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        // The launch happens only on success; a failed request is silently dropped, since no
        // failure listener is added.
        manager.requestReviewFlow().addOnSuccessListener {
            manager.launchReviewFlow(activity, it)
        }
    }
}
