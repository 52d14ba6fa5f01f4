/*
 * Sets the contract the startup fragment relies on: flows for navigation and landing, one-shot
 * events for the progress popup, and started() to begin work.
 */
package co.tortano.langmate.startup

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import kotlinx.coroutines.flow.SharedFlow

abstract class StartupViewModel: ViewModel() {
    abstract val presentLandingEvent: SharedFlow<Unit>
    abstract val presentEvent: SharedFlow<NavDirections>

    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>

    abstract fun started()
}
