package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.User

/**
 * The invoked user becomes the current user; closing the chat always runs before matchesNum is
 * checked.
 */
internal class RegisterBannedDeletionHandler(private val provider: FriendsProvider, private val otherUser: User): (suspend (User) -> Unit) {

    override suspend fun invoke(user: User){
        // Counters are only decremented when the chat was closed here and the user has matches.
        if(provider.closeChatIfNotAlready(user, otherUser) && user.matchesNum > 0) {
            provider.userSupervisor.userManager.successSuspend(RegisterBannedDeletionUserAction(user, otherUser))
        }
    }
}
