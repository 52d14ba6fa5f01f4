/*
 * Holds one raw chat map and its banned-check flag so that provider.chatData can later build a
 * Friend from it, or yield null.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

class ChatsResultAddedChat(
    private val provider: ChatsProvider,
    private val data: Map<String, Any>,
    private val shouldCheckBanned: Boolean
) {

    suspend operator fun invoke(): Friend? {
        return provider.chatData(data, shouldCheckBanned)
    }

}
