/*
 * Styles the first occurrence of a substring in a spannable with a font resource and black text;
 * nothing happens when the substring is absent.
 */
package co.tortano.langmate.utils.extensions

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication

internal fun SpannableString.setBold(
    boldPartText: String,
    @FontRes boldFont: Int = R.font.langmate_sans_black
) {
    val str = toString()
    val startIx = str.indexOf(boldPartText)
    if (startIx < 0) return
    val endIx = startIx + boldPartText.length
    // The font is loaded through the application context; if it resolves to null, only the colour
    // span is applied.
    val typeface = ResourcesCompat.getFont(
        MainApplication.context, boldFont
    )
    if (typeface != null) {
        setSpan(
            TypefaceSpan(typeface), startIx, endIx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
    setSpan(
        ForegroundColorSpan(Color.BLACK), startIx, endIx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
}
