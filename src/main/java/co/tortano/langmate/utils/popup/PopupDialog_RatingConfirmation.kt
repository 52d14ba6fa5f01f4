/*
 * Builds a rating-confirmation popup by returning a new PopupDialog whose setup waits in
 * viewCreatedCallback until its view exists. The popup shows the rated user's circular profile
 * image, a title, a filled-in copy of the star rating and one positive button.
 */
package co.tortano.langmate.utils.popup

import android.widget.ImageView
import android.widget.RatingBar
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.extensions.loadCircleProfileImage

fun PopupDialog.Companion.ratingConfirmationDialog(user: User, rating: Int): PopupDialog {
    return PopupDialog().apply {
        // Setup is deferred to this callback because requireView(), layoutInflater, customViewRoot
        // and buttonsRoot all need the dialog's view. The callback argument supplies getString and
        // is passed to the button.
        viewCreatedCallback = {
            showBorderedImage()
            requireView().findViewById<ImageView>(R.id.borderedImageView).loadCircleProfileImage(user)
            titleText = it.getString(R.string.popup_rating_confirmation_title)

            customView = layoutInflater.inflate(
                R.layout.view_popup_rating_confirmation,
                customViewRoot,
                false
            )
            val ratingBar = customView?.findViewById<RatingBar>(R.id.ratingBar)
            ratingBar?.rating = rating.toFloat()

            addButton(
                PopupButton(
                    it,
                    PopupButton.Style.Positive,
                    it.getString(R.string.popup_rating_confirmation_button),
                    buttonsRoot
                ) {
                    // The button only closes the dialog; nothing here stores or sends the rating.
                    dismiss()
                }
            )
        }
    }
}
