// Stand-in for com.yuyakaido card-stack-view (not served): a RecyclerView for a
// CardStackLayoutManager, with swipe() and a simple horizontal drag of the top card.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private val manager get() = layoutManager as? CardStackLayoutManager

    // A whole new data set starts again from its first card.
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() { manager?.topPosition = 0 }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
    }

    fun swipe() { manager?.swipe() }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) downX = e.x
        val canDrag = isEnabled && manager?.swipeableMethod?.canSwipeManually() == true
        return canDrag && e.actionMasked == MotionEvent.ACTION_MOVE && abs(e.x - downX) > slop
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val manager = manager ?: return false
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = e.x
            // Only horizontal movement drags the card, while the library also follows vertical
            // drags for Top and Bottom.
            MotionEvent.ACTION_MOVE -> manager.drag(e.x - downX)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> manager.release(e.x - downX)
        }
        return true
    }
}
