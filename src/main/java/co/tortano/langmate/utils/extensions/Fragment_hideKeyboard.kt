/*
 * Hides the soft keyboard for the fragment's window; it needs an attached context and does nothing
 * while the fragment has no view.
 */
package co.tortano.langmate.utils.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    view?.also { view -> imm.hideSoftInputFromWindow(view.windowToken, 0) }
}
