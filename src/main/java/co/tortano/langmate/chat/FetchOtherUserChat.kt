package co.tortano.langmate.chat

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.User

/**
 * Fetch the chat with the given user
 *
 * @param user the other user of the chat
 * @return result of the chat fetch request
 */
suspend fun ChatViewModelImpl.fetchOtherUserChat(user: User): Result<Chat> {
    // Only the user's id is passed on; no other field of user is read.
    return chatProvider.otherUserChat(user.id)
}
