/*
 * A text view that renders the substrings listed in the boldParts attribute in a bold font within
 * its XML text.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import co.tortano.langmate.R

class BoldPartTextView: AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.BoldPartTextView, 0, 0)

            val spannable = SpannableString(text)
            typedArray.getTextArray(R.styleable.BoldPartTextView_boldParts)?.forEach { partToBold ->
                val startIndex = spannable.indexOf(partToBold.toString())
                if (startIndex < 0) return@forEach
                val endIndex = startIndex + partToBold.length
                // A null font leaves that part unstyled.
                ResourcesCompat.getFont(context, R.font.androido_bold)?.let { typeface ->
                    spannable.setSpan(TypefaceSpan(typeface), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // The text is replaced only when boldParts is present and non-empty; the array is read
            // a second time for this check.
            takeUnless { typedArray.getTextArray(R.styleable.BoldPartTextView_boldParts).isNullOrEmpty() }?.let {
                text = spannable
            }

            typedArray.recycle()
        }
    }
}
