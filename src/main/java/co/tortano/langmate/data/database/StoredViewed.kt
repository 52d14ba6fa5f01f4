/*
 * Holds an isViewed flag and a Long date for each viewedUserId and userId pair, stored in VIEWED.
 */
package co.tortano.langmate.data.database

import androidx.room.Entity

@Entity(
    tableName = StoredViewed.TABLE_NAME,
    primaryKeys = ["viewedUserId", "userId"]
)
data class StoredViewed(
    val viewedUserId: String,
    val userId: String,
    val isViewed: Boolean,
    val date: Long
) {
    companion object {
        const val TABLE_NAME = "VIEWED"
    }
}
