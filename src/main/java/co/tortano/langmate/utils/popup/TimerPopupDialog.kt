/*
 * A popup that counts down whole seconds to a target time on the main thread and hands each
 * remaining count to a callback. startTimer works out the seconds left and posts updateRunnable,
 * which posts itself again every second until it reaches zero. Pausing or destroying the view
 * stops the loop. Any resume after the first one restarts the loop from the stored target, so time
 * spent paused is still counted.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleObserver

import java.util.Date

class TimerPopupDialog() : PopupDialog(), LifecycleObserver {
    private var handler: ((Int) -> Unit)? = null

    private var isRunning = false
    private var remainingSecond = 0
    private var target = Date()
    private var isFirst = true

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val updateRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (isRunning && remainingSecond > 0) {
                    remainingSecond--
                    handler?.invoke(remainingSecond)
                    // The callback also gets 0 on the last tick, and then the timer stops.
                    if (remainingSecond > 0) mainHandler.postDelayed(this, 1000L) else stopTimer()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }

    fun startTimer(handler: ((Int) -> Unit)?, target: Date) {
        this.target = target
        // Integer division truncates, so a target 2500 ms away gives 2. A target in the past gives
        // zero or less, and the method returns early.
        remainingSecond = ((target.time - System.currentTimeMillis()) / 1000).toInt()
        this.handler = handler
        // The callback, target and count are already updated before this check, so calling
        // startTimer while the timer runs swaps them into the running loop.
        if (isRunning || remainingSecond <= 0) return
        isRunning = true
        mainHandler.post(updateRunnable)
    }

    private fun stopTimer() {
        isRunning = false
        // Removing the pending tick stops an extra decrement after a pause.
        mainHandler.removeCallbacks(updateRunnable)
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped, so the timer only starts from an explicit startTimer call.
        if (!isFirst) startTimer(handler, target) else isFirst = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopTimer()
    }
}
