/*
 * Saves viewed rows, replacing any row with the same user pair. It reads a user's rows whose
 * isViewed is false, which Room stores as the integer 0.
 */
package co.tortano.langmate.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.tortano.langmate.data.database.StoredViewed.Companion.TABLE_NAME

@Dao
interface StoredViewedDao {
    @Query("SELECT * FROM $TABLE_NAME WHERE userId = :userId AND isViewed = 0")
    fun viewedWithStatus(userId: String): List<StoredViewed>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<StoredViewed>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: StoredViewed)
}
