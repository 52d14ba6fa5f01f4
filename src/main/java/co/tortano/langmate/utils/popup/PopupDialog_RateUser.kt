/*
 * Builds a two-step rating popup: the first positive press hides the description and asks for
 * confirmation, and the second sends the star rating and closes after a delay. Local variables
 * captured by the button lambdas hold the shared state, with isReviewState choosing what each
 * button does. The negative button is assigned after the positive one but is read in its lambda,
 * which only runs on a later press.
 */
package co.tortano.langmate.utils.popup

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ViewPopupRateUserBinding
import co.tortano.langmate.utils.extensions.collapse
import co.tortano.langmate.utils.extensions.expand
import co.tortano.langmate.utils.extensions.loadCircleProfileImage

fun PopupDialog.Companion.rateUserDialog(
    user: User,
    ratingCallback: (Int) -> Unit,
    reviewCallback: () -> Unit
): PopupDialog = PopupDialog(false).apply dialog@ {
    var isReviewState = false
    // Holds the value descriptionView.collapse returns, handed back to expand when the user goes
    // back.
    var descriptionHeight = 0
    lateinit var negativeButton: PopupButton
    lateinit var customViewBinding: ViewPopupRateUserBinding

    viewCreatedCallback = { context ->
        preTitleImage.apply {
            visibility = View.VISIBLE
            loadCircleProfileImage(user)

            val params = LinearLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.size_avatar_rate_user),
                context.resources.getDimensionPixelSize(R.dimen.size_avatar_rate_user)
            )
            params.setMargins(
                0,
                context.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user),
                0,
                context.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user)
            )
            layoutParams = params
        }
        titleText = context.getString(R.string.popup_rate_user_title, user.name)
        titleTextSize = 29f
        titleTextMarginHorizontal = 0

        descriptionText = context.getString(R.string.popup_rate_user_description)

        customViewBinding = ViewPopupRateUserBinding.inflate(layoutInflater, customViewRoot, false)
        customView = customViewBinding.root

        customViewBinding.ratingBar.apply {
            setOnRatingBarChangeListener { ratingBar, rating, _ ->
                // Ensuring that user will select at least one star
                ratingBar.rating = maxOf(rating, 1f)
            }
        }

        addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_rate_user_button_positive), buttonsRoot) {
            if (isReviewState) {
                // The rating is read at press time; toInt truncates, so 3.5 stars reaches
                // ratingCallback as 3.
                val rating = customViewBinding.ratingBar.rating
                ratingCallback(rating.toInt())
                buttonsRoot.collapse {
                    titleText = context.getString(R.string.popup_rating_confirmation_title)
                }
                Handler().postDelayed({
                    dismissSafely()
                    // Compares the raw float, so 3.5 does not trigger reviewCallback while 4.0 and
                    // above does.
                    if (rating >= 4) reviewCallback()
                }, 3000)
            } else {
                negativeButton.setText(context.getString(R.string.popup_rate_user_back))
                isReviewState = true
                // First press: relabels the negative button as back and enters the review step,
                // keeping the collapse result so the description can later be re-expanded to that
                // size.
                descriptionHeight = descriptionView.collapse {
                    titleText = context.getString(R.string.popup_rate_user_confirmation)
                }
            }
        })

        negativeButton = PopupButton(context, PopupButton.Style.Negative, context.getString(R.string.popup_rate_user_button_negative), buttonsRoot) {
            // In the review step the negative button acts as back, restoring its label, the
            // description and the original title.
            if (isReviewState) {
                negativeButton.setText(context.getString(R.string.popup_rate_user_button_negative))
                descriptionView.expand(descriptionHeight) {
                    titleText = context.getString(R.string.popup_rate_user_title, user.name)
                }
                isReviewState = false
            } else {
                // On the first step it closes without calling either callback.
                dismiss()
            }
        }
        addButton(negativeButton)

    }
}
