/*
 * Holds a report with a Long date, stored once per combination of isMyReport, reportId and userId.
 */
package co.tortano.langmate.data.database

import androidx.room.Entity

@Entity(
    tableName = StoredReport.TABLE_NAME,
    primaryKeys = ["isMyReport", "reportId", "userId"]
)
data class StoredReport(
    val date: Long,
    val isMyReport: Boolean,
    val reportId: String,
    val userId: String
) {
    companion object {
        const val TABLE_NAME = "REPORT_HISTORY"
    }
}
