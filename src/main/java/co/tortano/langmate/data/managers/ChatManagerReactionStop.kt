/*
 * Records a reaction for one message in the local stored-message database, removes that message's
 * remote data for the chat, then notifies every observer.
 */
package co.tortano.langmate.data.managers

internal suspend fun ChatManager.stopMessageReaction(messageId: String, reaction: String) {
    storedMessagesDatabase.storedMessageDao().updateReaction(messageId, reaction)
    dataProvider.removeRemoteMessagesData(chat.id, listOf(messageId))

    // Observers are called only after both data updates finish.
    observers.forEach {
        it.receiveReactionUpdated(messageId, reaction)
    }
}
