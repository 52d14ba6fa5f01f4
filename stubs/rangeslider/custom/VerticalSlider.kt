// Stand-in for the app's missing rangeslider.custom widgets (defined nowhere): a vertical slider
// with one thumb (top is valueTo) that tells its listeners of each value change.
package rangeslider.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class VerticalSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnChangeListener {
        fun onValueChange(slider: VerticalSlider, value: Float, fromUser: Boolean)
    }

    /**
     * Resource references are not resolved here: such a value fails to parse and the default is
     * used.
     */
    private val valueFrom = attrs.number("valueFrom", 0f)
    private val valueTo = attrs.number("valueTo", 100f)
    private val stepSize = attrs.number("stepSize", 1f)
    private val listeners = mutableListOf<OnChangeListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 10 * resources.displayMetrics.density

    private var fromUser = false
    var value: Float = valueFrom
        set(newValue) {
            if (newValue == field) return
            field = newValue
            invalidate()
            listeners.toList().forEach { it.onValueChange(this, newValue, fromUser) }
        }

    fun addOnChangeListener(listener: OnChangeListener) { listeners += listener }
    fun removeOnChangeListener(listener: OnChangeListener) { listeners -= listener }

    private fun yOf(v: Float) = height - radius - (height - 2 * radius) * (v - valueFrom) / (valueTo - valueFrom)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((3 * radius).toInt(), widthMeasureSpec), getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val x = width / 2f
        paint.color = Color.LTGRAY
        canvas.drawRect(x - 2, radius, x + 2, height - radius, paint)
        paint.color = Color.DKGRAY
        canvas.drawCircle(x, yOf(value.coerceIn(valueFrom, valueTo)), radius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(true)
        fromUser = true
        value = snap((height - radius - event.y) / (height - 2 * radius), valueFrom, valueTo, stepSize)
        fromUser = false
        return true
    }
}
