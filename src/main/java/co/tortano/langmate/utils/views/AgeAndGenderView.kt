/*
 * Shows a user's gender icon and age in years, with a background chosen by gender, and redraws
 * whenever user is assigned.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ViewAgeAndGenderBinding
import java.util.Calendar

class AgeAndGenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ViewAgeAndGenderBinding.inflate(LayoutInflater.from(context), this, true)
    var user: User? = null
        set(value) {
            field = value
            update()
        }

    init {
        // Runs at construction, when user is still null, so the age label starts empty.
        update()
    }

    private fun update() {
        // Any gender other than Female gets the male drawables. A null user or a missing birthday
        // only clears the label and leaves the background and icon as they were.
        user?.takeIf { it.birthdayDate != null }?.let { user ->
            setBackgroundResource(if (user.gender == Gender.Female) R.drawable.age_female else R.drawable.age_male)

            binding.genderImageView.setImageResource(if (user.gender == Gender.Female) R.drawable.ic_female else R.drawable.ic_male)

            val birthdayCalendar = Calendar.getInstance().apply {
                time = user.birthdayDate!!
            }
            // Age is the difference of calendar years alone: a birth year 25 years back shows 25
            // even before this year's birthday.
            val age = Calendar.getInstance().get(Calendar.YEAR) - birthdayCalendar.get(Calendar.YEAR)
            binding.ageLabel.text = age.toString()
        } ?: run {
            binding.ageLabel.text = null
        }
    }
}
