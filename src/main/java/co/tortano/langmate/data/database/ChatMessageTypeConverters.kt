/*
 * Null passes through as null both ways. Otherwise 0L becomes the Date at the epoch, and that Date
 * becomes 0L again.
 */
package co.tortano.langmate.data.database

import androidx.room.TypeConverter
import java.util.Date

/**
 * StoredMessage keeps only text and number columns, so the one conversion Room is given is Date to
 * epoch milliseconds and back.
 */
class ChatMessageTypeConverters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
