/*
 * Contract for queuing popup dialogs either at a given time or after a wait in seconds, with hooks
 * for dismissal and activity pause and resume.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.utils.popup.PopupDialog

import java.util.Date

interface PopupDialogManagerInterface {
    fun show(showTime: Date, showCallback: () -> PopupDialog)
    fun showImmediately(waitTimeSeconds: Int, showCallback: () -> PopupDialog)
    fun onPopupDismissed(popup: PopupDialog)
    fun onActivityPause()
    fun onActivityResume()
    fun cancelAllPendingPopups()
}
