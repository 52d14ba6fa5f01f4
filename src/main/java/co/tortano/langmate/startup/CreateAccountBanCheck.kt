/*
 * Continues account creation from a Boolean check result. False hides progress, shows the deletion
 * error and hands off to the account deletion manager. True stores the user id, checks device ban
 * status and then opens the next page.
 */
package co.tortano.langmate.startup

import co.tortano.langmate.data.managers.AccountDeletionManagerInterface

class CreateAccountBanCheck(
    private val impl: ContinueWithViewModelImpl,
    private val userId: String,
    private val accountDeletionManager: AccountDeletionManagerInterface
) {

    suspend operator fun invoke(result: Boolean) {
        if (!result) {
            impl.hideProgressPopupEvent.tryEmit(Unit)
            impl.showDeletionAccountError.postEvent(Unit)
            accountDeletionManager.handleUpdateAccountDeletion()
        } else {
            with(impl) {
                val currentUserId = onboardingManger.userId.value
                // A non-empty stored id means this flow already ran, so it only hides progress and
                // stops.
                if (currentUserId?.isNotEmpty() == true) {
                    hideProgressPopupEvent.tryEmit(Unit)
                    return
                }

                onboardingManger.userId.value = userId
                deviceManager.checkBannedUserByDeviceId()
                    .successSuspend(CreateAccountUserData(this, userId)::invoke)
                    .failure {
                        onboardingManger.isBanned.value = false
                        impl.goToNextPage(userId)
                    }
            }
        }
    }
}
