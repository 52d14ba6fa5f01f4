/*
 * Draws an age number over a stretched background image, with the text placed in the top portion
 * of the view. The text view's height is derived from the layout_height declared in XML.
 * setBirthday turns a date into whole years through calculateAge.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import co.tortano.langmate.R
import java.util.Calendar
import java.util.Date

class AgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    private val backgroundImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.bg_age)
    }
    private val ageTextView = TextView(context).apply {
        typeface = resources.getFont(R.font.langmate_sans_black)
        textSize = 24f
        setLineHeight(30)
        setTextColor(-0xcdc2b1)
        gravity = Gravity.CENTER
        textAlignment = TEXT_ALIGNMENT_CENTER
    }

    init {
        addView(backgroundImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // The age text takes the upper part of the view's declared height
        addView(ageTextView, LayoutParams(LayoutParams.MATCH_PARENT, attrs?.run {
            context.obtainStyledAttributes(this, intArrayOf(android.R.attr.layout_height)).run {
                // getLayoutDimension returns negative constants for match_parent and wrap_content,
                // so only a fixed height is scaled; for example, 100px gives a 43px text area. In
                // every other case, and when attrs is null, the text wraps its content.
                getLayoutDimension(0, LayoutParams.WRAP_CONTENT).run {
                    recycle()
                    if (this > 0) (this * 0.4367f).toInt() else LayoutParams.WRAP_CONTENT
                }
            }
        } ?: LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP)
        })
    }

    /**
     * Subtracts the birth year from the current year, then takes one off when this year's birthday
     * has not come yet. For example, born in month 5 on day 20 and now month 5, day 10, the day
     * check lowers the count. Future dates clamp to 0.
     */
    private fun calculateAge(birthDate: Date): Int {
        val now = Calendar.getInstance()
        val dob = Calendar.getInstance().apply { time = birthDate }

        val currentYear = now.get(Calendar.YEAR)
        val birthYear = dob.get(Calendar.YEAR)
        var age = currentYear - birthYear
        val currentMonth = now.get(Calendar.MONTH)
        val birthMonth = dob.get(Calendar.MONTH)
        if (birthMonth > currentMonth) {
            age--
        } else if (currentMonth == birthMonth) {
            val currentDay = now.get(Calendar.DAY_OF_MONTH)
            val birthDay = dob
                .get(Calendar.DAY_OF_MONTH)
            if (birthDay > currentDay) {
                age--
            }
        }
        return age.coerceAtLeast(0)
    }

    fun setBirthday(birthDate: Date) {
        ageTextView.text = "${calculateAge(birthDate)}"
    }
}
