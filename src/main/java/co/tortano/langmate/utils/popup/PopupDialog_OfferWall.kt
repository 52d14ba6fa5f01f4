/*
 * Builds a reward popup with an image above the title, a description that embeds the smile count,
 * and one positive button that only dismisses. Every value is read from resources once
 * viewCreatedCallback has a context.
 */
package co.tortano.langmate.utils.popup

import android.widget.ImageView
import android.widget.LinearLayout
import co.tortano.langmate.R

fun PopupDialog.Companion.offerWall(smile: Int) = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = { context ->
            // set up:

            titleText = context.getString(R.string.popup_offer_wall_title)
            titleTextMarginHorizontal = 0
            imagePreTitle = R.drawable.ic_offer_wall_popup
            (preTitleImage.layoutParams as? LinearLayout.LayoutParams)
                ?.setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.margin_offer_wall),
                    context.resources.getDimensionPixelSize(R.dimen.margin_offer_wall),
                    context.resources.getDimensionPixelSize(R.dimen.margin_offer_wall),
                    context.resources.getDimensionPixelSize(R.dimen.margin_offer_wall_bottom)
                )
            preTitleImage.adjustViewBounds = true
            preTitleImage.scaleType = ImageView.ScaleType.FIT_CENTER
            descriptionText = context.getString(R.string.popup_offer_wall_body, smile.toString())
            descriptionTextMarginHorizontal = context.resources.getDimensionPixelSize(R.dimen.margin_warning_description)
            descriptionTextMarginBottom = context.resources.getDimensionPixelSize(R.dimen.margin_warning_description_bottom)

            addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_offer_wall_button),
                buttonsRoot, 50, {
                    // action:

                    dismiss()
                }
            ))
        }
    }
