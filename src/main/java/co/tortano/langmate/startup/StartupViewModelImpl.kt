/*
 * Routes the app at startup: an authenticated user is logged in, their started chats are counted
 * and their viewed state is loaded, and then the landing screen is requested. Otherwise the intro
 * destination is emitted. The progress popup is shown before the coroutine begins and hidden on
 * both the landing and intro paths.
 */
package co.tortano.langmate.startup

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.LandingProvidersInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class StartupViewModelImpl(
    private val loginManager: LoginManagerInterface,
    private val landingProviders: LandingProvidersInterface,
    private val viewedManager: ViewedManagerInterface
) : StartupViewModel() {

    /**
     * With no replay, an emission made before anything collects is dropped; the one extra slot
     * keeps tryEmit from failing while a collector is busy.
     */
    override val presentLandingEvent: MutableSharedFlow<Unit> =
        MutableSharedFlow(
            extraBufferCapacity = 1
        )

    override val presentEvent: MutableSharedFlow<NavDirections> =
        MutableSharedFlow(
            extraBufferCapacity = 1
        )

    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override fun started() {
        if (loginManager.isAuthenticated()) {
            // Posted before launching, so the popup is already requested while the login chain
            // runs.
            showProgressPopupEvent.postEvent(Unit)

            viewModelScope.launch {
                // Each step runs only if the previous one succeeded; any failure falls back to the intro.
                loginManager.loginCurrentUser()
                    .successSuspend { landingProviders.retrieveAndCountUserStartedChats() }
                    .successSuspend {
                        loginManager.getCurrentUser().successSuspend { user ->
                            viewedManager.loadInitViewedUser(user.id)
                        }
                    }
                    .successSuspend {
                        // Hidden before the landing event so the popup does not stay over the next
                        // screen.
                        hideProgressPopupEvent.postEvent(Unit)
                        presentLandingEvent.tryEmit(Unit)
                    }
                    .failure { openIntroActivity() }
            }
        } else {
            openIntroActivity()
        }
    }

    private fun openIntroActivity() {
        // Also posted on the unauthenticated path, where no popup was shown.
        hideProgressPopupEvent.postEvent(Unit)
        val directions = StartupFragmentDirections.actionIntro()
        presentEvent.tryEmit(directions)
    }
}
