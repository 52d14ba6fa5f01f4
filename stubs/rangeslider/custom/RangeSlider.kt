// Stand-in for the app's missing rangeslider.custom widgets (defined nowhere): a horizontal slider
// with two thumbs. Range and step come from android:valueFrom / android:valueTo / android:stepSize
// (material's attrs) in the layout, defaulting to 0..100, step 1.
package rangeslider.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

internal const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

/** The layouts write plain numbers ("120"), which aapt stores as integers: read them as text. */
internal fun AttributeSet?.number(name: String, default: Float): Float =
    this?.getAttributeValue(ANDROID_NS, name)?.toFloatOrNull() ?: default

/** Snaps a fraction 0..1 of the range to a value on the step grid. */
internal fun snap(fraction: Float, from: Float, to: Float, step: Float): Float {
    val raw = from + fraction.coerceIn(0f, 1f) * (to - from)
    return if (step > 0) from + ((raw - from) / step).roundToInt() * step else raw
}

class RangeSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * A resource reference is read as raw text, fails to parse and falls back to the default;
     * Material's sliders resolve such references through styled attributes.
     */
    private val valueFrom = attrs.number("valueFrom", 0f)
    private val valueTo = attrs.number("valueTo", 100f)
    private val stepSize = attrs.number("stepSize", 1f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 10 * resources.displayMetrics.density
    private var dragged = 0

    var values: List<Float> = listOf(valueFrom, valueTo)
        set(value) { field = value.sorted(); invalidate() }

    private fun xOf(value: Float) = radius + (width - 2 * radius) * (value - valueFrom) / (valueTo - valueFrom)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((3 * radius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.LTGRAY
        canvas.drawRect(radius, y - 2, width - radius, y + 2, paint)
        paint.color = Color.DKGRAY
        if (values.size == 2) canvas.drawRect(xOf(values[0]), y - 2, xOf(values[1]), y + 2, paint)
        values.forEach { canvas.drawCircle(xOf(it), y, radius, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || values.size != 2) return false
        val value = snap((event.x - radius) / (width - 2 * radius), valueFrom, valueTo, stepSize)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                dragged = if (abs(xOf(values[0]) - event.x) <= abs(xOf(values[1]) - event.x)) 0 else 1
            }
            MotionEvent.ACTION_MOVE -> {
                values = if (dragged == 0) listOf(minOf(value, values[1]), values[1]) else listOf(values[0], maxOf(value, values[0]))
            }
        }
        return true
    }
}
