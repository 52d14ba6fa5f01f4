/*
 * Animates a view's height from its current value to zero over 500 ms, calls onEnd when the
 * animation ends, and returns the starting height so it can be passed to expand.
 */
package co.tortano.langmate.utils.extensions

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

internal fun View.collapse(onEnd: () -> Unit): Int {
    val currentViewHeight = height

    val valueInt = ValueAnimator.ofInt(currentViewHeight, 0).setDuration(500)

    valueInt.addUpdateListener {
        val newHeight = it.animatedValue as Int
        // Each frame writes the height into the layout params and requests layout so the change is
        // drawn.
        layoutParams.height = newHeight
        requestLayout()
    }

    valueInt.addListener(object : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            onEnd()
            valueInt.removeAllListeners()
        }

    })

    valueInt.start()

    return currentViewHeight
}
