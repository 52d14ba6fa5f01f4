/*
 * Records the ban through the current user's manager, asynchronously, in the view model's scope.
 */
package co.tortano.langmate.utils.popup.userBanned

import androidx.lifecycle.viewModelScope
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import kotlinx.coroutines.launch

class UserBannedViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface
) : UserBannedViewModel() {

    override fun banUser(reason: String?) {
        // Runs in viewModelScope, so the call is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch {
            // The ban is recorded with an empty reason when none was given.
            userSupervisor.userManager.successSuspend {
                it.banUser(reason ?: "")
            }
        }
    }
}
