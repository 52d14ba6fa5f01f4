/*
 * Reads the user record for the id handed over by the ban check and sets the onboarding ban flag
 * from it. It then opens the next page with the stored id.
 */
package co.tortano.langmate.startup

import co.tortano.langmate.data.entities.User

class CreateAccountUserData(
    private val impl: ContinueWithViewModelImpl,
    private val userId: String
) {

    suspend operator fun invoke(userId: String) {
        impl.dataProvider
            .userData(userId)
            .success {
                val imported = User(it)
                // With no User, the flag is false.
                impl.onboardingManger.isBanned.value = imported?.isBanned ?: false
                impl.goToNextPage(this.userId)
            }
            .failure {
                impl.onboardingManger.isBanned.value = false
                impl.goToNextPage(this.userId)
            }
    }
}
