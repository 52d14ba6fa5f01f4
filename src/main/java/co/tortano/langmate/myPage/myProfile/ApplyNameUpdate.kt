/*
 * Logs a name-change event, then sets the new name through the view model's user manager inside
 * successSuspend.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.managers.EventsManager

suspend fun applyNameUpdate(viewModel: MyProfileViewModelImpl, name: String) {
    EventsManager.getInstance().myPageMyProfileChangeName()
    val manager = viewModel.userSupervisor.userManager
    manager.successSuspend { it.setName(name) }
}
