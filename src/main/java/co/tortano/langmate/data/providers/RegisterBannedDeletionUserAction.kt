/*
 * Run against a user manager, it decrements the counters for the current user's id and for the
 * other user's nationality code, which is null when the nationality is unknown.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface

internal class RegisterBannedDeletionUserAction(private val currentUser: User, private val otherUser: User): (suspend (UserManagerInterface) -> Unit){

    override suspend fun invoke(manager: UserManagerInterface){
        manager.decrementUserAndNationalityCounters(currentUser.id, otherUser.nationality?.code)
    }
}
