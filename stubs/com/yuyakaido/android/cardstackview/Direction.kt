// Stand-in for com.yuyakaido card-stack-view (not served): directions, durations, swipe setting,
// swipeable method and the listener, as CardsFragment uses them.
package com.yuyakaido.android.cardstackview

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

enum class Direction {
    Left, Right, Top, Bottom;

    companion object {
        /**
         * Only HORIZONTAL is defined here, while the library also has VERTICAL and FREEDOM lists.
         */
        @JvmField val HORIZONTAL: List<Direction> = listOf(Left, Right)
    }
}

enum class Duration(val duration: Int) { Fast(100), Normal(200), Slow(500) }

enum class SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    fun canSwipeAutomatically() = this == AutomaticAndManual || this == Automatic
    fun canSwipeManually() = this == AutomaticAndManual || this == Manual
}

class SwipeAnimationSetting private constructor(
    val direction: Direction,
    val duration: Int,
    val interpolator: Interpolator
) {
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = AccelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }
        fun setDuration(duration: Int) = apply { this.duration = duration }
        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}

interface CardStackListener {
    fun onCardDragging(direction: Direction, ratio: Float)
    fun onCardSwiped(direction: Direction?)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View?, position: Int)
    fun onCardDisappeared(view: View?, position: Int)
}
