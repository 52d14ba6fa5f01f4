/*
 * One node of the report reason tree: flag, title, optional detail and children.
 */
package co.tortano.langmate.utils.constants

data class ReportReasonItem(
    val flag: String,
    val title: String,
    val showDetail: ReportReasonDetail? = null,
    val children: List<ReportReasonItem>? = null
)
