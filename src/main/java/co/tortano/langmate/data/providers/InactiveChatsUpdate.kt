/*
 * Same flow as the active-chat update, except that the mapped list ends in each observer's
 * receivedInactiveChats.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result

suspend fun ChatsProvider.updateInactiveChats(dataChanges: Result<List<Map<String, Any>>>){
    val res = dataChanges.mapSuspend { receivedData ->
        chatsResult(receivedData, false).also { chatResultData ->
            observers.forEach {
                it.registerBannedDeletionObservation(chatResultData)
                // Chats lacking an otherUserId are dropped, and because this runs per observer,
                // two observers register every remaining id twice.
                chatResultData.mapNotNull { friend ->
                    return@mapNotNull friend.chat?.otherUserId
                }.forEach { chatId -> registerChatObservation(chatId) }
            }
        }
    }
    res.success { chatsData -> observers.forEach {it.receivedInactiveChats(chatsData)  } }
}
