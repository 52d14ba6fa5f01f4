// Stand-in for BlurView (not served): no blur; the view draws a plain dim layer over what lies
// behind it, under its own children. The app makes no setup calls on it.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init { setWillNotDraw(false) }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.argb(0x66, 0, 0, 0))
        super.onDraw(canvas)
    }
}

/** The content a BlurView would blur; here a plain FrameLayout. */
class BlurTarget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
