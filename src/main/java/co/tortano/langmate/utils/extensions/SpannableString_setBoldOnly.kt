/*
 * Applies the platform bold style to the first occurrence of a substring; empty or absent
 * substrings leave the text unchanged, and text later inserted at the span's end inherits the
 * style.
 */
package co.tortano.langmate.utils.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

internal fun SpannableString.setBoldOnly(boldPartText: String) {
    if (boldPartText.isEmpty()) return
    val str = toString()
    val startIx = str.indexOf(boldPartText)
    if (startIx < 0) return
    val endIx = startIx + boldPartText.length
    setSpan(
        StyleSpan(Typeface.BOLD), startIx, endIx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
}
