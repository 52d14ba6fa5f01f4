/*
 * Declares what the announcements screen binds to: the announcement list, events to close the
 * screen or open one announcement's details, the handlers that raise them, and a reload.
 * AnnouncementsViewModelImpl supplies the behaviour.
 */
package co.tortano.langmate.myPage.announcements

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Announcement

abstract class AnnouncementsViewModel : ViewModel() {
    abstract val announcements: LiveData<List<Announcement>>

    abstract val popBackEvent: LiveDataEvent<Unit>
    abstract fun closePressed()

    /**
     * Carries ready-made NavDirections, so the screen only needs to navigate with them.
     */
    abstract val presentAnnouncementDetailsEvent: LiveDataEvent<NavDirections>
    abstract fun selectedAnnouncement(announcement: Announcement)

    abstract fun reloadData()
}
