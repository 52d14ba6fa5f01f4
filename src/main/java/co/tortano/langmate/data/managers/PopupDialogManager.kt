/*
 * Queues popup dialogs and shows at most one at a time on the current AppCompatActivity, timing
 * them with a main-thread Handler. There are two queues. One holds immediate popups sorted by wait
 * seconds; the other holds scheduled popups sorted by show time. Both feed showPopup, which shows
 * a popup now, posts it after a delay, or puts it back at the head of its queue while another
 * dialog is visible. onActivityPause drops every posted callback, and onActivityResume restarts
 * the immediate queue and re-posts every scheduled popup. onPopupDismissed must receive the
 * dismissed dialog so the immediate queue can move on.
 */
package co.tortano.langmate.data.managers

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.PopupDialog

import java.util.Collections
import java.util.Date
import java.util.UUID

class PopupDialogManager(private val mainHandler: Handler = Handler(Looper.getMainLooper())) :
    PopupDialogManagerInterface {

    /**
     * Kept sorted by ascending waitTimeSeconds; the head is taken next.
     */
    private val immediatePopups = Collections.synchronizedList(mutableListOf<ScheduledPopup>())
    /**
     * Sorted by showTime. Entries stay here until they are shown, so registerSchedule can post
     * them again after a resume.
     */
    private val scheduledPendingPopups = Collections.synchronizedList(mutableListOf<ScheduledPopup>())
    /**
     * While this is non-null, showPopup re-queues popups instead of showing them.
     */
    private var currentPopup: PopupDialog? = null
    private var isAppInBackground: Boolean = false
    /**
     * Popups whose show runnable was posted with a delay and has not run yet.
     */
    private val pendingCallbacks = Collections.synchronizedList(mutableListOf<ScheduledPopup>())

    override fun onActivityPause() {
        isAppInBackground = true
        // Passing null removes every runnable on this handler, both scheduled timers and delayed
        // immediate shows. Scheduled entries remain in their list for registerSchedule.
        mainHandler.removeCallbacksAndMessages(null)
        pendingCallbacks.clear()
    }

    override fun onActivityResume() {
        isAppInBackground = false
        // Starts the immediate queue only when no dialog is already visible.
        if (currentPopup == null) processNextImmediatePopup()
        registerSchedule()
    }

    private fun registerSchedule() {
        synchronized(scheduledPendingPopups) {
            // The copy is taken and the list cleared because schedulePopup adds each entry back
            // and re-sorts. An entry whose time has passed is processed at once.
            val toReload = scheduledPendingPopups.toList()
            scheduledPendingPopups.clear()
            toReload.forEach { schedulePopup(it) }
        }
    }

    override fun show(showTime: Date, showCallback: () -> PopupDialog) {
        val scheduledPopup = ScheduledPopup(showTime, 0, showCallback)
        // While in the background the popup is neither shown nor stored.
        if (!isAppInBackground) schedulePopup(scheduledPopup)
    }

    override fun showImmediately(waitTimeSeconds: Int, showCallback: () -> PopupDialog) {
        // For example, after adding entries with waits 5 and 0, the queue is [0, 5] and the
        // 0-second one is tried first.
        val scheduledPopup = ScheduledPopup(Date(), waitTimeSeconds.toLong(), showCallback)
        synchronized(immediatePopups) {
            immediatePopups.add(scheduledPopup)
            immediatePopups.sortBy { it.waitTimeSeconds }
            processNextImmediatePopup()
        }
    }

    private fun schedulePopup(scheduledPopup: ScheduledPopup) {
        val currentTimeMs = System.currentTimeMillis()
        val targetTimeMs = scheduledPopup.showTime.time

        synchronized(scheduledPendingPopups) {
            scheduledPendingPopups.add(scheduledPopup)
            scheduledPendingPopups.sortBy { it.showTime }
        }
        // Only the head of the sorted list is processed, which may be an earlier popup than this
        // one. A time 3 s ahead posts a 3000 ms timer.
        if (targetTimeMs <= currentTimeMs) {
            processNextSchedulePopup()
        } else {
            val delay = targetTimeMs - currentTimeMs
            mainHandler.postDelayed({
                processNextSchedulePopup()
            }, delay)
        }
    }

    // Shows the popup on the current activity, or puts it back at the head of its queue
    // while another popup is still visible.
    private fun showPopup(
        scheduledPopup: ScheduledPopup,
        listToReAddTo: MutableList<ScheduledPopup>
    ) {
        (MainApplication.currentActivity as? AppCompatActivity)?.let { activity ->
            if (currentPopup == null) {
                // Scheduled popups always carry 0 here; an immediate popup with a wait of 2 gets a
                // 2000 ms delay.
                val delay = scheduledPopup.waitTimeSeconds * 1000L
                // When this runs it clears all handler callbacks, scheduled timers included,
                // before showing its own dialog.
                val runnable = {
                    mainHandler.removeCallbacksAndMessages(null)
                    // Other delayed popups lose their callbacks above, so move them back to the immediate queue
                    synchronized(pendingCallbacks) {
                        // Any delayed popup other than this one is moved back into the immediate
                        // queue, since its callback was just removed.
                        pendingCallbacks.forEach { popup ->
                            if (popup != scheduledPopup) {
                                synchronized(immediatePopups) {
                                    immediatePopups.add(popup)
                                    immediatePopups.sortBy { it.waitTimeSeconds }
                                }
                            }
                        }
                        pendingCallbacks.clear()
                    }
                    currentPopup = scheduledPopup.showCallback()
                    currentPopup!!.show(activity.supportFragmentManager, UUID.randomUUID().toString())
                }

                // With no delay, the dialog is shown synchronously on the calling thread.
                if (delay == 0L) {
                    runnable()
                } else {
                    synchronized(pendingCallbacks) {
                        pendingCallbacks.add(scheduledPopup)
                    }
                    mainHandler.postDelayed(runnable, delay)
                }
            } else {
                // Index 0 makes it the next entry taken from this queue. Nothing is posted here,
                // so it waits for a dismissal or a resume.
                synchronized(listToReAddTo) {
                    listToReAddTo.add(0, scheduledPopup)
                }
            }
        }
    }

    /**
     * If there is no current AppCompatActivity, showPopup does nothing and the removed head is not
     * re-added.
     */
    private fun processNextImmediatePopup() {
        synchronized(immediatePopups) {
            if (immediatePopups.isNotEmpty()) showPopup(
                scheduledPopup = immediatePopups.removeAt(0),
                listToReAddTo = immediatePopups
            )
        }
    }

    /**
     * Runs from schedulePopup directly or from its posted timer.
     */
    private fun processNextSchedulePopup() {
        synchronized(scheduledPendingPopups) {
            if (scheduledPendingPopups.isNotEmpty()) {
                showPopup(
                    scheduledPopup = scheduledPendingPopups.removeAt(0),
                    listToReAddTo = scheduledPendingPopups
                )
            }
        }
    }

    override fun onPopupDismissed(popup: PopupDialog) {
        // Only the tracked dialog clears the slot. Dismissal advances the immediate queue only;
        // scheduled entries wait for their timers or a resume.
        if (currentPopup == popup) {
            currentPopup = null
            processNextImmediatePopup()
        }
    }

    /**
     * Empties all queues and timers but leaves any visible dialog as currentPopup.
     */
    override fun cancelAllPendingPopups() {
        mainHandler.removeCallbacksAndMessages(null)
        synchronized(immediatePopups) { immediatePopups.clear() }
        synchronized(scheduledPendingPopups) { scheduledPendingPopups.clear() }
        synchronized(pendingCallbacks) { pendingCallbacks.clear() }
    }
}
