/*
 * Focuses a view and asks the input method to show the soft keyboard for it.
 */
package co.tortano.langmate.utils.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.showKeyboard() {
    // Focus comes first, because the keyboard is shown for the focused view.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may decline
    // it.
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
