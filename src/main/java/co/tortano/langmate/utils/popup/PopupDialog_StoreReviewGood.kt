/*
 * Builds the popup shown on the happy store-review path, in the same shape as the unhappy one.
 * Setup is deferred to viewCreatedCallback, which shows a centred illustration with equal vertical
 * margins and a title. It then adds a Rate button that dismisses the dialog and calls onRateUs.
 * The Not now button only dismisses.
 */
package co.tortano.langmate.utils.popup

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.storeReviewGoodDialog(
    onRateUs: () -> Unit
) = PopupDialog(shouldDismissOnOutsideTap = true).apply {

    viewCreatedCallback = { ctx ->
        imagePreTitle = R.drawable.ic_store_review_illus_thanks
        val avatarMarginVertical = ctx.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user)
        preTitleImage.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // The same dimension is used above and below the image, so spacing matches the
            // unhappy-path popup.
            setMargins(0, avatarMarginVertical, 0, avatarMarginVertical)
        }

        titleText = ctx.getString(R.string.popup_store_review_good_title)
        titleTextColor = ContextCompat.getColor(ctx, R.color.onboarding_title)

        addButton(
            PopupButton(
                ctx, PopupButton.Style.Positive,
                ctx.getString(R.string.popup_store_review_good_button_rate),
                buttonsRoot
            ) {
                // Dismissal comes first, so the dialog is already closing when onRateUs starts.
                dismiss()
                onRateUs()
            }
        )

        addButton(
            PopupButton(
                ctx, PopupButton.Style.Negative,
                ctx.getString(R.string.popup_store_review_button_not_now),
                buttonsRoot
            ) {
                // No caller callback is taken for this choice; it only closes the dialog.
                dismiss()
            }
        )
    }
}
