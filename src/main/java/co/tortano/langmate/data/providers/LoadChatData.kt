/*
 * Reads the opposite user's id from chat data, fetches that user's record and turns it into a
 * Friend, falling back to null via valueOrDefault.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import kotlin.text.isBlank

suspend fun ChatsProvider.loadChatData(
    data: Map<String, Any>,
    shouldCheckBanned: Boolean
): Friend? {
    val oppositeId =
        data["oppositeId"] as? String
        ?: return null

    // A blank id such as "  " is rejected before any lookup.
    if (oppositeId.isBlank()) {
        return null
    }

    // A missing or non-string value becomes null, which friendFromUser handles like empty text.
    val lastMsgText = data["lastMsgText"] as? String

    val userResult = dataProvider.userData(oppositeId)

    return userResult.mapSuspend { userData ->
        friendFromUser(userData, lastMsgText, oppositeId, shouldCheckBanned, data)
    }.valueOrDefault(null)
}
