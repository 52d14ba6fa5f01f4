// Stand-in for com.yuyakaido card-stack-view (not served): lays out the top card (and the next one
// under it) full size; swipes move the top card out and advance topPosition.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CardStackLayoutManager(context: Context, private val listener: CardStackListener) : RecyclerView.LayoutManager() {

    var topPosition = 0
        set(value) { field = value; requestLayout() }
    internal var directions: List<Direction> = Direction.HORIZONTAL
    internal var swipeableMethod = SwipeableMethod.AutomaticAndManual
    private var maxDegree = 20f
    private var setting = SwipeAnimationSetting.Builder().build()
    private var swiping = false

    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setMaxDegree(maxDegree: Float) { this.maxDegree = maxDegree }
    fun setSwipeableMethod(method: SwipeableMethod) { swipeableMethod = method }
    fun setSwipeAnimationSetting(setting: SwipeAnimationSetting) { this.setting = setting }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // The card under the top one is added first, so the top card is drawn over it.
        for (position in minOf(topPosition + 1, state.itemCount - 1) downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            view.translationX = 0f
            view.rotation = 0f
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        if (position < 0 || position >= itemCount || position == topPosition) return
        val back = position < topPosition
        // Jumps without animation, and moving forward fires no onCardSwiped, unlike the library's
        // animated swipe or rewind.
        topPosition = position
        if (back) listener.onCardRewound()
    }

    /** swipe() on CardStackView: moves the top card out in the set direction. */
    internal fun swipe() {
        if (swipeableMethod.canSwipeAutomatically()) swipeOut(setting.direction, setting.duration.toLong())
    }

    internal fun drag(dx: Float) {
        val view = findViewByPosition(topPosition) ?: return
        view.translationX = dx
        view.rotation = maxDegree * dx / width.coerceAtLeast(1)
        listener.onCardDragging(if (dx < 0) Direction.Left else Direction.Right, minOf(1f, abs(dx) / width.coerceAtLeast(1)))
    }

    /** End of a drag: past a quarter of the width the card is swiped, else it goes back. */
    internal fun release(dx: Float) {
        val direction = if (dx < 0) Direction.Left else Direction.Right
        // The threshold is a quarter of the width here, while the library uses setSwipeThreshold's
        // ratio, which defaults to 0.3.
        if (abs(dx) > width / 4f && direction in directions) {
            swipeOut(direction, setting.duration.toLong())
        } else {
            findViewByPosition(topPosition)?.animate()?.translationX(0f)?.rotation(0f)?.setDuration(150)?.start()
            listener.onCardCanceled()
        }
    }

    private fun swipeOut(direction: Direction, duration: Long) {
        if (swiping || topPosition >= itemCount) return
        val view = findViewByPosition(topPosition) ?: return finishSwipe(direction, null)
        swiping = true
        val sign = if (direction == Direction.Left) -1 else 1
        view.animate().translationX(sign * width * 1.5f).rotation(sign * maxDegree)
            .setDuration(duration).setInterpolator(setting.interpolator)
            .withEndAction { swiping = false; finishSwipe(direction, view) }
            .start()
    }

    private fun finishSwipe(direction: Direction, view: View?) {
        // onCardAppeared is never called in this stub, though the library calls it when a new top
        // card shows.
        listener.onCardDisappeared(view, topPosition)
        topPosition++
        listener.onCardSwiped(direction)
    }
}
