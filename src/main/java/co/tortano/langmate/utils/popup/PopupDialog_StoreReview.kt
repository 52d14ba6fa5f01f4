/*
 * Builds a star-rating popup whose setup runs later, through viewCreatedCallback, once the dialog
 * has a Context. That callback logs a view event, lays out the header image and title, fills five
 * star views, plays a short star animation, and only after it ends lets taps choose a rating. The
 * Send button dismisses the popup, reports the rating to onRating, then logs an event and calls
 * onLowRating for 1 to 3 or onHighRating otherwise. The local rating and isAnimating values are
 * shared by the animation frames, the star click listeners and the Send callback.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.databinding.ViewPopupStoreReviewBinding

/**
 * Nothing is inflated or logged when this returns; all work waits for viewCreatedCallback, so the
 * three lambdas can only fire after the user presses Send.
 */
fun PopupDialog.Companion.storeReviewDialog(onRating: (rating: Int) -> Unit, onLowRating: () -> Unit, onHighRating: () -> Unit): PopupDialog {
    return PopupDialog().also { popup ->
        popup.viewCreatedCallback = { context: Context ->
            EventsManager.getInstance().reviewPopupView()

            popup.imagePreTitle = R.drawable.ic_store_review_illus
            val margin = context.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user)
            popup.preTitleImage.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, margin, 0, margin)
            }
            popup.titleText = context.getString(R.string.popup_store_review_title)
            popup.titleTextColor = ContextCompat.getColor(context, R.color.onboarding_title)

            var rating = 3
            val starDrawableIds = intArrayOf(
                R.drawable.ic_store_review_star_1,
                R.drawable.ic_store_review_star_2,
                R.drawable.ic_store_review_star_3,
                R.drawable.ic_store_review_star_4,
                R.drawable.ic_store_review_star_5
            )
            val starViews: MutableList<ImageView> = mutableListOf()
            var isAnimating = true

            ViewPopupStoreReviewBinding.inflate(LayoutInflater.from(context), popup.customViewRoot, false)
                .apply {
                    popup.customView = root

                    // Fills stars 1 through originalRating with their own numbered drawable and
                    // the rest with the empty drawable; for 3 it shows star_1, star_2, star_3 and
                    // then two empties. It indexes starViews, so it must only run after all five
                    // views are added below.
                    fun renderStars(originalRating: Int) {
                        for (r in 1..5) {
                            if (r <= originalRating) {
                                starViews[r - 1].setImageResource(starDrawableIds[r - 1])
                            } else {
                                starViews[r - 1].setImageResource(R.drawable.ic_store_review_star_empty)
                            }
                        }
                    }

                    // Order matters: starViews[i] is treated as star i + 1 both by renderStars and
                    // by the click listeners.
                    starViews.add(starImageView1)
                    starViews.add(starImageView2)
                    starViews.add(starImageView3)
                    starViews.add(starImageView4)
                    starViews.add(starImageView5)

                    // Star picker animation
                    renderStars(1) // Initial state of stars
                    val animationHandler = Handler(Looper.getMainLooper())
                    // Frames are 130 ms apart, and indexes 4 and 5 get an extra 170 ms, so the
                    // frames 2, 3, 4, 5, 4, 3 land at 130, 260, 390, 520, 820 and 950 ms.
                    listOf(2, 3, 4, 5, 4, 3).forEachIndexed { index, animationRating ->
                        val handleUpAddition= if (index >= 4) 170 else 0
                        val delay = (index + 1) * 130L + handleUpAddition
                        animationHandler.postDelayed({
                            renderStars(animationRating)

                            // The last frame shows three stars, so rating is reset to match it and
                            // taps are unlocked only here; until then Send still reports the
                            // initial 3.
                            if (index == 5) {
                                rating = 3
                                isAnimating = false
                            }
                        }, delay)
                    }

                    // Clearing the handler when the stars leave the window drops any frames still
                    // pending, so posted lambdas stop running against a popup that is gone.
                    starContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) = Unit
                        override fun onViewDetachedFromWindow(v: View) {
                            animationHandler.removeCallbacksAndMessages(null)
                        }
                    })

                    // Touch listeners
                    starViews.forEachIndexed { index, view ->
                        view.setOnClickListener {
                            // Taps during the animation are ignored so a later frame cannot
                            // overwrite the user's pick.
                            if (!isAnimating) {
                                rating = index + 1
                                renderStars(rating)
                            }
                        }
                    }
                }

            // Setup buttons
            popup.addButton(
                PopupButton(
                    context = context,
                    style = PopupButton.Style.Positive,
                    title = context.getString(R.string.popup_store_review_button_send),
                    parent = popup.buttonsRoot,
                    pressedCallback = {
                        popup.dismiss()
                        onRating.invoke(rating)
                        if (rating in 1..3) {
                            // Reached for ratings 1 to 3; onRating has already run and the popup
                            // is dismissed before this branch logs and calls onLowRating.
                            EventsManager.getInstance().reviewComplaintSubmit()

                            onLowRating.invoke()
                        } else {
                            // Reached for 4 or 5, the only other values the stars can produce.
                            EventsManager.getInstance().reviewSatisfiedSubmit()

                            onHighRating.invoke()
                        }
                    }
                )
            )

            popup.addButton(
                PopupButton(
                    context = context,
                    style = PopupButton.Style.Negative,
                    title = context.getString(R.string.popup_store_review_button_not_now),
                    parent = popup.buttonsRoot,
                    pressedCallback = {
                        popup.dismiss()
                    }
                )
            )
        }
    }
}
