/*
 * Backs the announcement details screen, reading the date, title and content from the manager's
 * current announcement on each access. started() launches the read mark as a deferred job, and
 * closePressed() waits for that job, when there is one, before posting the pop-back event.
 */
package co.tortano.langmate.myPage.announcements

import androidx.lifecycle.viewModelScope
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.AnnouncementManagerInterface
import java.text.DateFormat
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AnnouncementDetailsViewModelImpl(
    private val announcementManager: AnnouncementManagerInterface
) : AnnouncementDetailsViewModel() {

    override val popBackEvent = LiveDataEvent<Unit>()

    /**
     * Formatted in the default locale's medium date style.
     */
    override val dateString: String
        get() = DateFormat.getDateInstance(DateFormat.MEDIUM).format(announcementManager.announcement.date)

    override val title: String
        get() = announcementManager.announcement.title

    override val content: String
        get() = announcementManager.announcement.content

    /**
     * Stays null until started() runs, so a close before then skips the wait and pops back at
     * once.
     */
    private var announcementMarkedDeferred: Deferred<Result<Unit>>? = null

    override fun started() {
        viewModelScope.launch {
            announcementMarkedDeferred = async { announcementManager.markRead() }
        }
    }

    override fun closePressed() {
        viewModelScope.launch {
            // Wait for the read mark to finish before leaving the screen
            announcementMarkedDeferred?.await()
            popBackEvent.postValue(LiveEvent(Unit))
        }
    }
}
