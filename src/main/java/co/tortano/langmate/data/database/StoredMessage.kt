/*
 * A Room entity for one chat message in the CHAT_HISTORY table, which also converts to and from a
 * flat JSONObject. Both directions use the key names in Field, which are also the column names, so
 * renaming a constant changes the schema and the JSON at once. The jsonObject getter writes every
 * nullable field as an empty string, and the invoke factory turns empty strings back into null, so
 * the two work as a pair.
 */
package co.tortano.langmate.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * msgId is the primary key, so an insert with REPLACE overwrites the existing row with the same
 * message id rather than adding a duplicate.
 */
@Entity(tableName = StoredMessage.TABLE_NAME)
data class StoredMessage(
    @ColumnInfo(name = Field.CHAT_ID) val chatId: String,
    @ColumnInfo(name = Field.DATE_STRING) val dateString: String,
    @ColumnInfo(name = Field.FILE_URL_STRING) val fileUrlString: String?,
    @ColumnInfo(name = Field.LATITUDE) val latitude: Double?,
    @ColumnInfo(name = Field.LONGITUDE) val longitude: Double?,
    @PrimaryKey @ColumnInfo(name = Field.ID) val id: String,
    @ColumnInfo(name = Field.SENDER_ID) val senderId: String,
    @ColumnInfo(name = Field.SENDER_NAME) val senderName: String?,
    @ColumnInfo(name = Field.STATUS) val status: String?,
    @ColumnInfo(name = Field.TEXT) val text: String?,
    @ColumnInfo(name = Field.TYPE) val type: String,
    @ColumnInfo(name = Field.REPLY_MESSAGE_ID) val replyMessageId: String? = null,
    @ColumnInfo(name = Field.REPLY_TYPE) val replyType: String? = null,
    @ColumnInfo(name = Field.REPLY_SNIPPET) val replySnippet: String? = null,
    @ColumnInfo(name = Field.REPLY_SENDER_ID) val replySenderId: String? = null,
    @ColumnInfo(name = Field.REACTION) val reaction: String? = null,
    @ColumnInfo(name = Field.CORRECTED_TEXT) val correctedText: String? = null,
    @ColumnInfo(name = Field.ORIGINAL_TEXT) val originalText: String? = null,
    @ColumnInfo(name = Field.REPLY_ORIGINAL_TEXT) val replyOriginalText: String? = null,
) {

    companion object {
        const val TABLE_NAME = "CHAT_HISTORY"

        /**
         * Builds a message from JSON, returning null instead of throwing when anything fails. The
         * first eleven keys are read with getString and must be present, so JSON missing, say,
         * senderId yields null. The reply, reaction and correction keys use optString with a null
         * fallback, so JSON lacking them still parses with those fields null.
         */
        operator fun invoke(json: JSONObject): StoredMessage? {
            return try {
                val chatId = json.getString(Field.CHAT_ID)
                val dateString = json.getString(Field.DATE_STRING)
                // An empty string becomes null, matching how jsonObject writes a null
                // fileUrlString. The same holds for senderName, status and text, so a message
                // whose text is really empty comes back with null text.
                val fileUrlString = json.getString(Field.FILE_URL_STRING).ifEmpty { null }
                // Coordinates travel as strings: "12.5" parses to 12.5, while an empty or
                // non-numeric string becomes null instead of failing the whole message.
                val latitude = json.getString(Field.LATITUDE).toDoubleOrNull()
                val longitude = json.getString(Field.LONGITUDE).toDoubleOrNull()
                val id = json.getString(Field.ID)
                val senderId = json.getString(Field.SENDER_ID)
                val senderName = json.getString(Field.SENDER_NAME).ifEmpty { null }
                val status = json.getString(Field.STATUS).ifEmpty { null }
                val text = json.getString(Field.TEXT).ifEmpty { null }
                val type = json.getString(Field.TYPE)
                // optString yields the null fallback for a missing key, and ifEmpty turns the
                // empty string that jsonObject writes for null back into null.
                val replyMessageId = json.optString(Field.REPLY_MESSAGE_ID, null)?.ifEmpty { null }
                val replyType = json.optString(Field.REPLY_TYPE, null)?.ifEmpty { null }
                val replySnippet = json.optString(Field.REPLY_SNIPPET, null)?.ifEmpty { null }
                val replySenderId = json.optString(Field.REPLY_SENDER_ID, null)?.ifEmpty { null }
                val reaction = json.optString(Field.REACTION, null)?.ifEmpty { null }
                val correctedText = json.optString(Field.CORRECTED_TEXT, null)?.ifEmpty { null }
                val originalText = json.optString(Field.ORIGINAL_TEXT, null)?.ifEmpty { null }
                val replyOriginalText = json.optString(Field.REPLY_ORIGINAL_TEXT, null)?.ifEmpty { null }
                StoredMessage(
                    chatId, dateString, fileUrlString, latitude, longitude, id,
                    senderId, senderName, status, text, type, replyMessageId,
                    replyType, replySnippet, replySenderId, reaction,
                    correctedText, originalText, replyOriginalText
                )
            } catch (error: Exception) {
                // Any exception, such as a JSONException for a missing required key, ends here and
                // is reported only as a null result.
                null
            }
        }
    }

    /**
     * Serialises every column under its Field key with no nulls. Nullable strings become "", and
     * latitude and longitude are written in their string form, for example 12.5 as "12.5", which
     * invoke parses back.
     */
    val jsonObject: JSONObject
        get() {
            val json = JSONObject()
            json.put(Field.CHAT_ID, chatId)
            json.put(Field.DATE_STRING, dateString)
            json.put(Field.FILE_URL_STRING, fileUrlString ?: "")
            json.put(Field.LATITUDE, latitude?.toString() ?: "")
            json.put(Field.LONGITUDE, longitude?.toString() ?: "")
            json.put(Field.ID, id)
            json.put(Field.SENDER_ID, senderId)
            json.put(Field.SENDER_NAME, senderName ?: "")
            json.put(Field.STATUS, status ?: "")
            json.put(Field.TEXT, text ?: "")
            json.put(Field.TYPE, type)
            json.put(Field.REPLY_MESSAGE_ID, replyMessageId ?: "")
            json.put(Field.REPLY_TYPE, replyType ?: "")
            json.put(Field.REPLY_SNIPPET, replySnippet ?: "")
            json.put(Field.REPLY_SENDER_ID, replySenderId ?: "")
            json.put(Field.REACTION, reaction ?: "")
            json.put(Field.CORRECTED_TEXT, correctedText ?: "")
            json.put(Field.ORIGINAL_TEXT, originalText ?: "")
            json.put(Field.REPLY_ORIGINAL_TEXT, replyOriginalText ?: "")
            return json
        }

    object Field {
        const val CHAT_ID = "chatId"
        /**
         * The date column holds text, and the DAO sorts and compares it as a string, so its format
         * must sort in time order for paging to work.
         */
        const val DATE_STRING = "date"
        const val FILE_URL_STRING = "fileURL"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ID = "msgId"
        const val SENDER_ID = "senderId"
        const val SENDER_NAME = "senderName"
        const val STATUS = "status"
        const val TEXT = "text"
        const val TYPE = "type"
        const val REPLY_MESSAGE_ID = "replyMessageId"
        const val REPLY_TYPE = "replyType"
        const val REPLY_SNIPPET = "replySnippet"
        const val REPLY_SENDER_ID = "replySenderId"
        const val REACTION = "reaction"
        const val CORRECTED_TEXT = "correctedText"
        const val ORIGINAL_TEXT = "originalText"
        const val REPLY_ORIGINAL_TEXT = "replyOriginalText"
    }
}
