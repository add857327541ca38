/*
 * Input events for report reasons: a reason being chosen and edits to its free-text explanation.
 */
package landaZo.core.presentation.flow.reportreasons

import landaZo.core.presentation.flow.reportreasons.models.ReportReason

internal interface ReportReasonsModelingInputs {
    fun onReportReasonSelected(reportReason: ReportReason)
    fun onReasonTextChanged(reason: String)
}
