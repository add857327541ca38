/*
 * Keeps the report reason the user picked and the reason text they typed, shared across the
 * report-reasons screens. Each value lives in a private MutableStateFlow and is published as a
 * read-only StateFlow, so only the two input methods can change it.
 */
package landaZo.core.presentation.flow.reportreasons

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import landaZo.core.presentation.flow.reportreasons.models.ReportReason

/**
 * The view model is its own inputs and outputs object, so callers send events and read state
 * through one instance.
 */
internal class ReportReasonsSharedViewModel @Inject constructor() :
    ViewModel(),
    ReportReasonsViewModeling,
    ReportReasonsModelingInputs,
    ReportReasonsModelingOutputs {

    override val inputs = this
    override val outputs = this

    /**
     * Stays null until a reason is selected.
     */
    private val selectedReportReasonMutableStateFlow = MutableStateFlow<ReportReason?>(null)
    private val reportReasonTextMutableStateFlow = MutableStateFlow("")

    override val selectedReportReasonStateFlow: StateFlow<ReportReason?> =
        selectedReportReasonMutableStateFlow.asStateFlow()
    override val reportReasonTextStateFlow = reportReasonTextMutableStateFlow.asStateFlow()

    override fun onReportReasonSelected(reportReason: ReportReason) {
        // tryEmit never fails on a MutableStateFlow, and collectors are not notified if the value
        // equals the current one.
        selectedReportReasonMutableStateFlow.tryEmit(reportReason)
    }

    override fun onReasonTextChanged(reason: String) {
        reportReasonTextMutableStateFlow.tryEmit(reason)
    }
}
