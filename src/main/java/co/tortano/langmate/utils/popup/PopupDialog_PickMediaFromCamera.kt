/*
 * Builds a popup that lets the user choose between capturing an image or a video with the camera.
 * The inflated layout has three buttons. Image and video report their enum value to callback and
 * then dismiss. Cancel only dismisses.
 */
package co.tortano.langmate.utils.popup

import android.widget.Button
import co.tortano.langmate.R

fun PopupDialog.Companion.pickMediaFromCamera(
    callback: (result: PickMediaFromCameraResult?) -> Unit,
) = PopupDialog()
    .also { popupDialog ->
        popupDialog.viewCreatedCallback = {
            val contentView =
                popupDialog.layoutInflater.inflate(R.layout.view_popup_pick_media_from_camera, popupDialog.customViewRoot, false)
            contentView.findViewById<Button>(R.id.imageButton).setOnClickListener {
                // Here callback runs before dismiss is requested, matching the album picker.
                callback(PickMediaFromCameraResult.Image)
                popupDialog.dismiss()
            }
            contentView.findViewById<Button>(R.id.videoButton).setOnClickListener {
                callback(PickMediaFromCameraResult.Video)
                popupDialog.dismiss()
            }
            contentView.findViewById<Button>(R.id.cancelButton).setOnClickListener {
                // Cancel never calls callback, so this button never delivers a null result despite
                // the nullable parameter.
                popupDialog.dismiss()
            }
            popupDialog.customView = contentView
        }
    }
