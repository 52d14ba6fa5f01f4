/*
 * Contract between the intro screen and its logic: four actions the screen calls, and the one-shot
 * events it observes in return. Navigation arrives as a SharedFlow of NavDirections, while popups
 * and the ban result arrive as LiveDataEvent streams.
 */
package co.tortano.langmate.startup

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.LoginMessage

import kotlinx.coroutines.flow.SharedFlow

abstract class IntroViewModel : ViewModel() {

    abstract val presentEvent: SharedFlow<NavDirections>
    abstract val bannedEvent: LiveDataEvent<String?>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showNetworkPopupEvent: LiveDataEvent<Unit>
    abstract val showLoginMessagePopupEvent: LiveDataEvent<LoginMessage>

    abstract fun loginPressed()
    abstract fun createAccountPressed()
    abstract fun checkBanned()
    abstract fun checkForceUpdate()

}
