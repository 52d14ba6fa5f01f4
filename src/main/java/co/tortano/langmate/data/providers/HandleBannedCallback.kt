/*
 * Parses user data and, when the parsed user is banned, hands the stored friend's user, not the
 * parsed one, to the callback.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User

internal class HandleBannedCallback(private val callback: suspend (User) -> Unit, private val item: Friend): (suspend (Map<String, Any?>) -> Unit){

    override suspend fun invoke(userData: Map<String, Any?>){
        User.invoke(userData)?.let { user -> if(user.isBanned) callback(item.user) }
    }
}
