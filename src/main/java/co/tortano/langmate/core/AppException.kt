/*
 * Decides what happens to an uncaught throwable: it restarts the whole process via ProcessPhoenix
 * for three known crash signatures, and otherwise hands the throwable to the handler installed
 * before it.
 */
package co.tortano.langmate.core

import android.content.Context
import com.jakewharton.processphoenix.ProcessPhoenix

class AppException constructor(
    private val context: Context,
    private val previousHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    /**
     * Matches on exception type plus message text, so a reworded platform message stops the
     * restart.
     */
    private val Throwable.shouldRestart: Boolean
        get() = when {
            this is ClassCastException && message?.contains("cannot be cast to android.widget.CompoundButton") == true -> true
            this is OutOfMemoryError -> true
            this is IllegalStateException && message?.contains("Fragment no longer exists for key") == true -> true
            else -> false
        }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (throwable.shouldRestart) {
            ProcessPhoenix.triggerRebirth(context)
        } else {
            // With no earlier handler the throwable goes nowhere.
            previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
