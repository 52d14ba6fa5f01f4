/*
 * Declares the state and one-shot events that the notification settings screen observes, and the
 * actions it calls back. Events fire once per observer, while the list is ordinary LiveData.
 */
package co.tortano.langmate.myPage.settings.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.utils.views.list.ListItem

/**
 * The contract NotificationsFragment relies on; the concrete class is resolved through Koin by
 * getViewModel.
 */
abstract class NotificationsViewModel : ViewModel() {
    /**
     * The rows in display order; the fragment rebuilds its list on every emission.
     */
    abstract val listItems: LiveData<List<ListItem>>
    /**
     * Carries the permission to request; the fragment stores the start time before it asks.
     */
    abstract val requestEvent: LiveDataEvent<String>
    abstract val openSettingEvent: LiveDataEvent<Unit>
    abstract val showGuideEvent: LiveDataEvent<Unit>
    /**
     * Show and hide come in pairs; while a popup is open, further show events are ignored.
     */
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val popBackEvent: LiveDataEvent<Unit>
    /**
     * The time the latest permission request started, kept here so it outlives the fragment's
     * view.
     */
    abstract var timeStartRequestPermission: Long
    /**
     * Called from the toolbar's back arrow.
     */
    abstract fun backPressed()
    /**
     * Rebuilds the list from the current permission state and flags.
     */
    abstract fun reload()
    /**
     * Called right before every permission request.
     */
    abstract fun newTimeStartRequestPermission()
    /**
     * Asks for the notification permission, or opens the system settings where there is none.
     */
    abstract fun grantNotification()
}
