/*
 * Receives two maps of ids to flags. Both methods default to no-ops, so implementers override only
 * what they need.
 */
package co.tortano.langmate.data.providers

interface ReportsProviderObserverInterface {
    fun receivedReportedByUserIds(reportedIds: Map<String, Boolean>) {}

    fun receivedMyReportIds(reportedIds: Map<String, Boolean>) {}
}
