/*
 * Suspending callable that has the shared view model's landing providers retrieve and count
 * user-started chats.
 */
package co.tortano.langmate.startup

class GoogleLoggedInCountChats(
    private val viewModel: ContinueWithViewModelImpl
) {
    suspend operator fun invoke(onSuccess: Unit) {
        viewModel.landingProviders.retrieveAndCountUserStartedChats()
    }
}
