/*
 * Bundles chat message view models with the user, a new-message count and an optional reaction
 * position.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User

data class MessageList(val message: List<MessageViewModel>, val user: User, val numOfNewMessages: Int, val reactionUpdatedPosition: Int? = null) {
    val shouldUpdateReaction get() = reactionUpdatedPosition != null
    val isNewMessage get() = numOfNewMessages == 1
    /**
     * Notices are skipped, so senders A, B plus a notice give two ids and true.
     */
    val isBothChatted get() = message.filter { it.message.content !is Message.Content.Notice }.map { it.message.user.id }.toSet().size == 2
}
