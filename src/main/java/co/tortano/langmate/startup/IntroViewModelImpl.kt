/*
 * Runs the intro screen logic on viewModelScope. The two buttons emit navigation directions
 * through presentEvent. checkBanned chains three steps: a network check, then a device ban check,
 * then the login-message check in checkForceUpdate. A progress popup is shown before each
 * coroutine starts and is hidden on the branches that finish a check.
 */
package co.tortano.langmate.startup

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.LoginMessage
import co.tortano.langmate.data.managers.DeviceManagerInterface
import co.tortano.langmate.data.managers.NetworkManagerInterface
import co.tortano.langmate.data.providers.AnnouncementsProviderInterface

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class IntroViewModelImpl(
    private val deviceManager: DeviceManagerInterface,
    private val networkManager: NetworkManagerInterface,
    private val announcementsProvider: AnnouncementsProviderInterface
) : IntroViewModel() {

    /**
     * checkBanned runs the ban check only while this is false.
     */
    private var isLoaded = false

    /**
     * With replay 0, a collector that subscribes later gets no past directions. The one-slot
     * buffer lets tryEmit, called from non-suspending button handlers, succeed while a collector
     * is still busy. If the slot is full, tryEmit returns false and the directions are not sent.
     */
    override val presentEvent = MutableSharedFlow<NavDirections>(
        replay = 0, extraBufferCapacity = 1
    )
    override val bannedEvent = LiveDataEvent<String?>()
    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val showNetworkPopupEvent = LiveDataEvent<Unit>()
    override val showLoginMessagePopupEvent = LiveDataEvent<LoginMessage>()

    override fun createAccountPressed() {
        // true selects the create-account path of the shared continue action, and loginPressed
        // passes false.
        val directions = IntroFragmentDirections.actionContinueWith(true)
        presentEvent.tryEmit(directions)
    }

    override fun loginPressed() {
        val directions = IntroFragmentDirections.actionContinueWith(false)
        presentEvent.tryEmit(directions)
    }

    override fun checkBanned() {
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {
            val isNetworkAvailable = networkManager.checkNetwork()
            // When offline, the progress popup is swapped for the network popup and no further
            // check runs.
            if (!isNetworkAvailable) {
                hideProgressPopupEvent.postEvent(Unit)
                showNetworkPopupEvent.postEvent(Unit)
            } else if (!isLoaded) {
                viewModelScope.launch {
                    // On success the ban result, which may be null, goes to the screen and the
                    // chain ends here.
                    deviceManager.checkBannedUserByDeviceId().success {
                        hideProgressPopupEvent.postEvent(Unit)
                        bannedEvent.postEvent(it)
                    }.failure {
                        // A failed ban check continues to the login-message check instead of
                        // ending startup. That check shows its own progress popup, so this one
                        // is hidden first.
                        hideProgressPopupEvent.postEvent(Unit)
                        checkForceUpdate()
                    }
                }
            }
        }
    }

    override fun checkForceUpdate() {
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {
            announcementsProvider.loginMessage().successSuspend {
                // A null message means there is nothing to show; the progress popup is hidden in
                // either case.
                it?.let {
                    showLoginMessagePopupEvent.postEvent(it)
                }
                hideProgressPopupEvent.postEvent(Unit)
            }.failure {
                hideProgressPopupEvent.postEvent(Unit)
            }
        }
    }

}
