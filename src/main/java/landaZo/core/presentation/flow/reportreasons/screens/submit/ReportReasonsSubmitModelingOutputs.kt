package landaZo.core.presentation.flow.reportreasons.screens.submit

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState

/**
 * The Pair flows carry the screen state together with the brand color or button state, so one
 * emission gives a collector both values at once.
 */
internal interface ReportReasonsSubmitModelingOutputs {

    /*******************************************************************************************************************************
     *                                                          S T A T E     F L O W S
     ******************************************************************************************************************************/
    // General
    val screenStateWithBrandColorStateFlow: StateFlow<Pair<ReportScreenState?, Int>>

    // Text Input
    val textInputStateFlow: StateFlow<String?>

    // Submit
    val submitButtonStateFlow: StateFlow<Pair<ReportScreenState?, ReasonsSubmitButtonState>?>

    // Reasons
    val reasonsListStateFlow: StateFlow<List<ReportReason>>

    // Edit Text
    val showEditTextStateFlow: StateFlow<Boolean>

    // Close Report Reasons
    val finishReportReasonSharedFlow: SharedFlow<Unit>

    // Error dialog
    val displayErrorDialogSharedFlow: SharedFlow<Unit>

    /*******************************************************************************************************************************
     *                                                     C O M M U N I T Y   G U I D E L I N E S
     ******************************************************************************************************************************/
    fun getCommunityGuidelinesHtml(): String?
    fun isCommunityGuidelinesEnabled(): Boolean

    /*******************************************************************************************************************************
     *                                                          O T H E R
     ******************************************************************************************************************************/
    fun positionOfSelectedReason(): Int
    /**
     * Nullable, so callers must handle the case where no reason is selected.
     */
    val selectedReason: ReportReason?
}
