/*
 * Declares what the report-reasons popup view model publishes for its fragment to observe: a brand
 * colour, which popup variant to show, and a one-off signal to close the whole report-reasons
 * flow.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState

internal interface ReportReasonsPopupModelingOutputs {

    /*******************************************************************************************************************************
     *                                                          S T A T E     F L O W S
     ******************************************************************************************************************************/
    val brandColorStateFlow: StateFlow<Int>
    /**
     * Null until arguments are loaded, meaning no popup variant has been chosen yet.
     */
    val viewTypeStateFlow: StateFlow<PopupViewState?>
    /**
     * A SharedFlow, so each close request reaches collectors as an event rather than as retained
     * state.
     */
    val finishReportReasonSharedFlow: SharedFlow<Unit>
}
