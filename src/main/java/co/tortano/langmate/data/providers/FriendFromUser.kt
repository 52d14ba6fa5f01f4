/*
 * Builds a Friend from a user record plus chat data, using a deleted-user placeholder when the
 * record won't parse, and returns null for illegal users or entries without a Date.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User
import java.util.Date

fun ChatsProvider.friendFromUser(
    userData: Map<String, Any?>,
    lastMsgText: String?,
    otherUserId: String,
    shouldCheckBanned: Boolean,
    data: Map<String, Any>
): Friend? {
    val friendUser = User(userData) ?: run {
        // An unparseable user with no last message text produces no friend, while one with text is
        // kept as a deleted user.
        if(lastMsgText.isNullOrEmpty()) {
            return null
        }
        User.deletedUser(otherUserId).also {
            userSupervisor.updateBannedDeletion(otherUserId)
        }
    }

    if (isUserIllegal(friendUser, shouldCheckBanned)) {
        return null
    }

    val lastMsgDate = data["Date"] as? Date ?: return null

    return Friend(friendUser, Chat(data), lastMsgDate)
}
