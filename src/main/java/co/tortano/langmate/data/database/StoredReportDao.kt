/*
 * Lists and saves reports. reports returns one user's rows of one isMyReport kind, newest date
 * first. Inserting a row whose key already exists replaces that row.
 */
package co.tortano.langmate.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.tortano.langmate.data.database.StoredReport.Companion.TABLE_NAME

@Dao
interface StoredReportDao {
    @Query("SELECT * FROM $TABLE_NAME  WHERE userId = :userId and isMyReport = :isMyReport order by date desc")
    fun reports(
        userId: String,
        isMyReport: Boolean
    ): List<StoredReport>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reports: List<StoredReport>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(report: StoredReport)
}
