/*
 * Reads, creates and increments per-user chat message counters. increaseChatItem only changes an
 * existing row, so insert must run first. getChatItem returns null when no row exists.
 */
package co.tortano.langmate.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.tortano.langmate.data.database.StoredNewChat.Companion.TABLE_NAME

@Dao
interface StoredNewChatDao {
    @Query("SELECT * FROM $TABLE_NAME WHERE userId = :userId and chatId = :chatId")
    fun getChatItem(userId: String, chatId: String): StoredNewChat?

    @Query("UPDATE $TABLE_NAME SET totalOfMessages = totalOfMessages + 1 WHERE userId = :userId and chatId = :chatId")
    fun increaseChatItem(userId: String, chatId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: StoredNewChat)
}
