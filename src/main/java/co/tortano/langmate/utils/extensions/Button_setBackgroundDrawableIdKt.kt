/*
 * Replaces a button's background with the drawable resource of the given id.
 */
package co.tortano.langmate.utils.extensions

import android.widget.Button
import androidx.core.content.ContextCompat

fun Button.setBackgroundDrawableId(id: Int) {
    this.background = ContextCompat.getDrawable(context, id)
}
