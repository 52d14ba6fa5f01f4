/*
 * Ends tab loading. It shows the login message if there is one and always hides the progress
 * popup. Location access and the wallet load only when isClosable is not false, so a null message
 * still reaches them.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.entities.LoginMessage

internal class TabsLoadedMessageHandler(
    private val viewModel: LandingViewModelImpl,
) {

    fun handle(loginMessage: LoginMessage?) {
        loginMessage?.let { viewModel.showLoginMessagePopupEvent.postEvent(it) }
        viewModel.hideProgressPopupEvent.postEvent(Unit)
        if (loginMessage?.isClosable == false) return
        viewModel.isLocationAccessGranted.postValue(viewModel.locationProvider.isAccessGranted())
        viewModel.walletLoad()
    }
}
