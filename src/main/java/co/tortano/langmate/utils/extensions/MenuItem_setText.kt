/*
 * Styles a menu item's title with a fixed text size, either the roboto or the roboto_medium font
 * resource, and a color. Each span covers the whole text, and the styled string replaces the
 * title.
 */
package co.tortano.langmate.utils.extensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import co.tortano.langmate.R

fun MenuItem.setText(context: Context, text: String, isMedium: Boolean, color: Int) {
    val spanString = SpannableString(text)

    val fontRes = if (isMedium) R.font.roboto_medium else R.font.roboto
    // getFont can return null; in that case no typeface span is set and the default font remains.
    val font = ResourcesCompat.getFont(context, fontRes)
    val textSize = context.resources.getDimensionPixelSize(R.dimen.menu_size)

    spanString.setSpan(
        AbsoluteSizeSpan(textSize),
        0,
        text.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    font?.also {
        spanString.setSpan(TypefaceSpan(it), 0, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    spanString.setSpan(ForegroundColorSpan(color), 0, text.length, 0)

    title = spanString
}
