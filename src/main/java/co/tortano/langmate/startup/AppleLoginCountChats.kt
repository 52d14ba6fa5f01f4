/*
 * Counts the chats the user has started, via the landing providers.
 */
package co.tortano.langmate.startup

class AppleLoginCountChats(
    private val impl: ContinueWithViewModelImpl,
) {

    suspend operator fun invoke(unit: Unit) {
        impl.landingProviders
            .retrieveAndCountUserStartedChats()
    }
}
