/*
 * Animates a view's height from zero up to target over 500 ms, resizing it through its layout
 * params each frame, then runs onEnd.
 */
package co.tortano.langmate.utils.extensions

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

internal fun View.expand(target: Int, onEnd: () -> Unit) {
    val valueInt = ValueAnimator.ofInt(0, target).setDuration(500)

    valueInt.addUpdateListener {
        val newHeight = it.animatedValue as Int

        layoutParams.height = newHeight

        requestLayout()
    }

    valueInt.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // Clearing listeners after onEnd stops this end handler from running again if the
            // animator is restarted.
            onEnd()
            valueInt.removeAllListeners()
        }
    })

    valueInt.start()
}
