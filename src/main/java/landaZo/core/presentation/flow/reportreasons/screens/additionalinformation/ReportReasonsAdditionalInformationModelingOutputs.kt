/*
 * Declares what the additional-information screen observes: the chosen brand colour, the input
 * text, the submit button state, and signals to finish or to show an error dialog.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState

internal interface ReportReasonsAdditionalInformationModelingOutputs {

    /**
     * Unit carries no data, so each emission only marks that the event happened.
     */
    val finishReportReasonSharedFlow: SharedFlow<Unit>

    /**
     * The counter's maximum length and visibility are plain values, not flows, so they are read
     * rather than observed for changes.
     */
    val reportReasonCounterMaxLength: Int

    val shouldShowReportReasonCounter: Boolean

    val textInputStateFlow: StateFlow<String?>

    val brandColorStateFlow: StateFlow<Int?>

    val displayErrorDialogSharedFlow: SharedFlow<Unit>

    val submitButtonStateFlow: StateFlow<ReasonsSubmitButtonState>
}
