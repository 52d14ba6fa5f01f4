/*
 * Builds a popup that hosts CorrectItFragment, with the original and corrected messages in its
 * arguments, and dismisses the dialog both on close and on save.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.utils.popup.correctIt.CorrectItFragment

/**
 * Shows a popup that lets the user correct a message
 */
fun PopupDialog.Companion.correctIt(
        originalMessage: String,
        correctedMessage: String,
        onTextSaved: ((String) -> Unit)? = null
): PopupDialog {
    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        (dialog.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // This is skipped when the layout params are not ConstraintLayout params.
            topMargin = context.resources.getDimensionPixelSize(R.dimen.correct_it_top_space)
        }
        val fragment = CorrectItFragment().apply {
            arguments = Bundle().apply {
                putString("originalMessage", originalMessage)
                putString("correctedMessage", correctedMessage)
            }
            closePressed = {
                dialog.dismiss()
            }
            // On save, the saved text goes to onTextSaved before the dialog is dismissed; when
            // onTextSaved is null, a save just dismisses, like a close.
            textSaved = {
                onTextSaved?.invoke(it)
                dialog.dismiss()
            }
        }
        dialog.customFragment = fragment
    }

    return dialog
}
