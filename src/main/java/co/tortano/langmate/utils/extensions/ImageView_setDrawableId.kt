/*
 * Sets the ImageView's image from a drawable resource id, resolved through the view's context.
 */
package co.tortano.langmate.utils.extensions

import android.widget.ImageView
import androidx.core.content.ContextCompat

fun ImageView.setDrawableId(id: Int) {
    setImageDrawable(ContextCompat.getDrawable(context, id))
}
