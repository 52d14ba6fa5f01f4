/*
 * Plays the reject haptic when reject is true, otherwise a key-release tick.
 */
package co.tortano.langmate.utils.extensions

import android.view.HapticFeedbackConstants
import android.view.View

fun View.feedback(reject: Boolean = false) {
    performHapticFeedback(
        if (reject)
            HapticFeedbackConstants.REJECT
        else
            HapticFeedbackConstants.KEYBOARD_RELEASE
    )
}
