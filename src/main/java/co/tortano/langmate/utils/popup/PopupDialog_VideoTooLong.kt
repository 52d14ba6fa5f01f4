/*
 * Builds a plain warning popup saying the video is too long, with an exclamation icon, title,
 * description and a single positive button.
 */
package co.tortano.langmate.utils.popup

import androidx.core.content.ContextCompat

import co.tortano.langmate.R

fun PopupDialog.Companion.videoTooLong() = PopupDialog().also { popup ->
    popup.viewCreatedCallback = { context ->
        popup.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_exclamation_mark)
        popup.titleText = context.getString(R.string.popup_video_too_long_title)
        popup.descriptionText = context.getString(R.string.popup_video_too_long_description)
        popup.addButton(PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_video_too_long_button), popup.buttonsRoot) {
            // The only button just dismisses; no callback reports the choice to the caller.
            popup.dismiss()
        })
    }
}
