/*
 * Provides a linear layout manager whose smooth scrolls run at an adjustable speed.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager(context: Context) : LinearLayoutManager(context)
{
    /**
     * Milliseconds per inch of scrolling; 25 is also LinearSmoothScroller's own default. Example:
     * at 440 dpi, 25 / 440 gives about 0.057 ms per pixel, and lower values scroll faster.
     */
    var speeed: Float = 25f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    )
    {
        // A new scroller is built on each call, so a change to speeed applies to scrolls started
        // afterwards.
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context)
        {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics)
                = speeed / displayMetrics.densityDpi
        }

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
