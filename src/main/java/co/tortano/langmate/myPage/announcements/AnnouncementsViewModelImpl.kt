/*
 * Supplies announcements to the screen through two paths. reloadData fetches in viewModelScope,
 * and the provider also pushes results, because the ViewModel registers as its observer on
 * construction and unregisters in onCleared. Both paths post the list into announcements. The
 * close and selection handlers post events that the screen reacts to.
 */
package co.tortano.langmate.myPage.announcements

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.data.providers.AnnouncementsProviderInterface
import co.tortano.langmate.data.providers.AnnouncementsProviderObserver
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class AnnouncementsViewModelImpl(
    private val announcementsProvider: AnnouncementsProviderInterface
) : AnnouncementsViewModel(),
    AnnouncementsProviderObserver,
    KoinComponent {

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the provider from keeping and calling this ViewModel after it is
        // cleared.
        announcementsProvider.removeObserver(this)
    }

    override val announcements: MutableLiveData<List<Announcement>> = MutableLiveData()

    override val popBackEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override fun closePressed() {
        popBackEvent.postValue(LiveEvent(Unit))
    }

    override val presentAnnouncementDetailsEvent: LiveDataEvent<NavDirections> = LiveDataEvent()
    override fun selectedAnnouncement(announcement: Announcement) {
        val directions =
            AnnouncementsFragmentDirections.actionMyPageAnnouncementsDetails(announcement)
        presentAnnouncementDetailsEvent.postEvent(directions)
    }

    // Registered only after all properties above are initialized
    init {
        announcementsProvider.addObserver(this)
    }

    override fun reloadData() {
        // viewModelScope cancels the fetch if the ViewModel is cleared first.
        viewModelScope.launch {
            when (val result = announcementsProvider.announcements()) {
                is Result.Success -> {
                    updateAnnouncements(result.valueData)
                }
                is Result.Failure -> {
                    // A null failure reason is passed on as an empty string.
                    handleError(result.failureReason ?: "")
                }
            }
        }
    }

    override fun receivedAnnouncements(announcements: Result<List<Announcement>>) {
        // Pushes whose value is null are ignored, and the current list stays as it was.
        val success = announcements.value ?: return
        updateAnnouncements(success)
    }

    private fun updateAnnouncements(announcements: List<Announcement>) {
        // postValue accepts calls from any thread. If several arrive before the main thread
        // dispatches, observers see only the latest.
        this.announcements.postValue(announcements)
    }

    private fun handleError(reason: String) {
    }
}
