package co.tortano.langmate.chat

/**
 * Fetches the messages and handles the result as an initial load
 */
internal suspend fun ChatViewModelImpl.fetchMessagesFromServer() {
    val result = chatManager.fetchMessages()
    // The true flag handles this result as an initial load.
    result.handleMessageResult(true)
}
