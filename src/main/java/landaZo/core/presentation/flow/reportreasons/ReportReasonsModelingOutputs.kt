/*
 * Observable report-reason state: the selected reason, which is null until one is chosen, and the
 * current reason text.
 */
package landaZo.core.presentation.flow.reportreasons

import kotlinx.coroutines.flow.StateFlow
import landaZo.core.presentation.flow.reportreasons.models.ReportReason

internal interface ReportReasonsModelingOutputs {
    val selectedReportReasonStateFlow: StateFlow<ReportReason?>
    val reportReasonTextStateFlow: StateFlow<String>
}
