/*
 * Builds the popup shown on the unhappy store-review path. An extension on the PopupDialog
 * companion returns a dialog that an outside tap can dismiss, and it defers all content setup to
 * viewCreatedCallback, which receives a context. That callback sets an illustration with equal top
 * and bottom margins, a title, and a positive and a negative button. Each button dismisses the
 * dialog first and then runs its caller-supplied action.
 */
package co.tortano.langmate.utils.popup

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.tortano.langmate.R

fun PopupDialog.Companion.storeReviewBadDialog(
    onTellUs: () -> Unit, onNotNow: () -> Unit
): PopupDialog = PopupDialog(shouldDismissOnOutsideTap = true).apply {

    // Only assigned here; the body takes effect when PopupDialog invokes the callback with a
    // context, and it relies on view properties such as preTitleImage and buttonsRoot.
    viewCreatedCallback = { ctx ->
        imagePreTitle = R.drawable.ic_store_review_illus_bad
        val avatarMarginVertical = ctx.resources.getDimensionPixelSize(R.dimen.margin_avatar_rate_user)
        preTitleImage.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // One dimension supplies both the top and bottom margin, and the horizontal margins
            // are zero, so the image stays centred with symmetric spacing.
            setMargins(0, avatarMarginVertical, 0, avatarMarginVertical)
        }

        titleText = ctx.getString(R.string.popup_store_review_bad_title)
        titleTextColor = ContextCompat.getColor(ctx, R.color.onboarding_title)

        addButton(
            PopupButton(
                ctx, PopupButton.Style.Positive,
                ctx.getString(R.string.popup_store_review_bad_button_tell_us),
                buttonsRoot
            ) {
                // dismiss() runs before onTellUs, so the dialog is already closing when the
                // caller's action starts.
                dismiss()
                onTellUs()
            }
        )

        addButton(
            PopupButton(
                ctx, PopupButton.Style.Negative,
                ctx.getString(R.string.popup_store_review_button_not_now),
                buttonsRoot
            ) {
                dismiss()
                onNotNow()
            }
        )
    }
}
