/*
 * Room data access for the CHAT_HISTORY table: it reads all rows or one page of a chat, writes
 * single or batched rows with replace-on-conflict, patches reactions and deletes by chat.
 */
package co.tortano.langmate.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface StoredMessagesDao {

    @Query("SELECT * FROM ${StoredMessage.TABLE_NAME}")
    fun messages(): List<StoredMessage>

    /**
     * Returns up to limitCount messages of one chat dated strictly before olderDate, newest first.
     * Passing the date of the last row returned fetches the next older page.
     */
    @Query("SELECT * FROM ${StoredMessage.TABLE_NAME} WHERE ${StoredMessage.Field.CHAT_ID} = :chatId AND ${StoredMessage.Field.DATE_STRING} < :olderDate ORDER BY ${StoredMessage.Field.DATE_STRING} DESC LIMIT :limitCount")
    fun messages(chatId: String, olderDate: String, limitCount: Int): List<StoredMessage>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(message: StoredMessage)

    /**
     * Changes only the reaction column of the row with that message id; an unknown id updates
     * nothing.
     */
    @Query("UPDATE ${StoredMessage.TABLE_NAME} SET ${StoredMessage.Field.REACTION} = :reaction WHERE ${StoredMessage.Field.ID} = :messageId")
    fun updateReaction(messageId: String, reaction: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: StoredMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(messages: List<StoredMessage>)

    /**
     * Removes rows whose chatId or whose senderId equals the given value, so one id clears both
     * kinds of row.
     */
    @Query("DELETE FROM ${StoredMessage.TABLE_NAME} WHERE (${StoredMessage.Field.SENDER_ID} = :chatId) OR (${StoredMessage.Field.CHAT_ID} = :chatId)")
    fun delete(chatId: String)
}
