/*
 * Callbacks through which listeners get new message results, a changed reaction for one message,
 * and chat updates.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Message

interface ChatManagerObserverInterface {
    fun receivedMessages(messagesResult: Result<List<Message>>)
    fun receiveReactionUpdated(messageId: String, reaction: String)
    fun receiveChatUpdated(chat: Chat)
}
