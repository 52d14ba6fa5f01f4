/*
 * Holds the single forceUpload flag that a report reason may carry.
 */
package co.tortano.langmate.utils.constants

data class ReportReasonDetail(
    val forceUpload: Boolean
)
