package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User

/**
 * Does nothing when User.invoke returns a user; otherwise the callback gets the stored friend
 * user, because no fresh one exists.
 */
internal class HandleDeletionAccountCallback(private val provider: FriendsProvider,
                                             private val item: Friend,
                                             private val callback: suspend (User) -> Unit): (suspend (Map<String, Any?>) -> Unit){

    override suspend fun invoke(userData: Map<String, Any?>){
        if (User.invoke(userData) == null) {
            // No user could be built from the data: the account is treated as deleted
            // and the friend is removed from my list of users.
            provider.userSupervisor.updateBannedDeletion(item.user.id)
            callback(item.user)
        }
    }
}
