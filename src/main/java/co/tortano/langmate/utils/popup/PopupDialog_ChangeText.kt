/*
 * Builds a popup that hosts ChangeTextFragment as its custom content instead of a title and
 * buttons, passing the edit parameters through a Bundle and wiring the fragment's close action to
 * dismiss the dialog.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.myPage.myProfile.changeText.ChangeTextFragment

/**
 * Shows a popup that lets the user edit a text value
 */
fun PopupDialog.Companion.changeText(
        title: String,
        description: String?,
        defaultValue: String,
        minLength: Int,
        maxLength: Int
): PopupDialog {
    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        (dialog.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Applied only when the host view's layout params are ConstraintLayout params;
            // otherwise the safe cast yields null and the margin is left unchanged.
            topMargin = context.resources.getDimensionPixelSize(R.dimen.profile_popup_top_space)
        }
        val fragment = ChangeTextFragment().apply {
            // These keys are the fragment's only input from this function, and a null description
            // is stored under its key as null.
            arguments = Bundle().apply {
                putString("title", title)
                putString("description", description)
                putString("defaultValue", defaultValue)
                putInt("minLength", minLength)
                putInt("maxLength", maxLength)
            }
            closePressed = {
                dialog.dismiss()
            }
        }
        dialog.customFragment = fragment
    }

    return dialog
}
