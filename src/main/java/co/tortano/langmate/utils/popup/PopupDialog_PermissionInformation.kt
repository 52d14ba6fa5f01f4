/*
 * Builds a permission-explanation popup with a caller-supplied image, title and description. Its
 * Allow button runs `onAllow` and then dismisses, and its negative button only dismisses.
 */
package co.tortano.langmate.utils.popup

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.ViewPopupPermissionInformationBinding

fun PopupDialog.Companion.permissionInformation(mainImage: Int, title: String, description: String, allowText: String, removeSpace: Boolean, onAllow: () -> Unit): PopupDialog {

    val dialog = PopupDialog(false)

    // When `removeSpace` is set, the image and title top margins are cleared only if their params
    // are `ConstraintLayout` params. The `as?` cast turns any other params type into a no-op.
    dialog.viewCreatedCallback = {

        val binding = ViewPopupPermissionInformationBinding.inflate(dialog.layoutInflater, dialog.customViewRoot, false)
        dialog.customView = binding.root

        binding.mainImageView.setImageResource(mainImage)

        binding.mainLabel.setText(title)

        binding.descriptionLabel.setText(description)

        if (Language.shouldUseJapanese) {

            // Japanese descriptions are start-aligned instead of keeping the layout's own
            // alignment.
            binding.descriptionLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        }

        if (removeSpace) {

            (binding.mainImageView.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
            (binding.mainLabel.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0

        }

        dialog.offsetContainerHorizontalMargin = it.resources.getDimensionPixelSize(R.dimen.margin_left_right_permission_popup)

        dialog.addButton(PopupButton(it, PopupButton.Style.Positive, allowText, dialog.buttonsRoot, 56) {

            // `onAllow` runs before the dialog is dismissed.
            onAllow()

            dialog.dismiss()

        })

        dialog.addButton(PopupButton(it, PopupButton.Style.Negative, it.getString(R.string.popup_location_illustration_negative), dialog.buttonsRoot, 56) {

            dialog.dismiss()

        })

    }

    return dialog

}
