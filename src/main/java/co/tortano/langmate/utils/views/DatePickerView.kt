/*
 * Shows a date picker overlay and reports the confirmed date. show() seeds the picker, caps its
 * latest date and makes the container visible. Tapping the backdrop, cancel or confirm hides it
 * again, but only confirm passes a Date to onSubmit.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.databinding.LayoutDatePickerBinding
import java.util.Calendar
import java.util.Date

class DatePickerView : ConstraintLayout {
    private val binding: LayoutDatePickerBinding = LayoutDatePickerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Must be set before the confirm tap to receive the date; while it is null the choice is
     * dropped.
     */
    var onSubmit: ((Date) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        binding.apply {
            // Tapping the backdrop dismisses without reporting anything.
            birthdayContainerView.setOnClickListener {
                birthdayContainerView.visibility = GONE
            }
            cancelButton.setOnClickListener {
                birthdayContainerView.visibility = GONE
            }
            birthdayConfirmButton.setOnClickListener {
                birthdayContainerView.visibility = GONE
                val year = birthdayPicker.year
                val month = birthdayPicker.month
                val day = birthdayPicker.dayOfMonth
                // Calendar.getInstance starts at the current moment and set(year, month, day)
                // replaces only the date fields, so the Date keeps the current time of day;
                // DatePicker months are zero-based like Calendar's.
                val calendar = Calendar.getInstance()
                calendar.set(year, month, day)
                onSubmit?.invoke(calendar.time)
            }
        }
    }

    fun show(currentBirthdate: Date?, minAgeDate: Date) {
        val calendarBirthdate = Calendar.getInstance().apply {
            // A null current birthdate falls back to minAgeDate as the initial selection.
            time = currentBirthdate ?: minAgeDate
        }
        val initialYear = calendarBirthdate.get(Calendar.YEAR)
        val initialMonth = calendarBirthdate.get(Calendar.MONTH)
        val initialDay = calendarBirthdate.get(Calendar.DAY_OF_MONTH)
        binding.birthdayPicker.updateDate(initialYear, initialMonth, initialDay)
        // Limits choices to dates no later than minAgeDate.
        binding.birthdayPicker.maxDate = minAgeDate.time
        binding.birthdayContainerView.visibility = VISIBLE
    }
}
