/*
 * Holds one row per chatId and userId pair, storing a message count in NEW_CHAT_HISTORY.
 */
package co.tortano.langmate.data.database

import androidx.room.Entity

@Entity(
    tableName = StoredNewChat.TABLE_NAME,
    primaryKeys = ["chatId", "userId"]
)
data class StoredNewChat(
    val chatId: String,
    val totalOfMessages: Int,
    val userId: String
) {
    companion object {
        const val TABLE_NAME = "NEW_CHAT_HISTORY"
    }
}
