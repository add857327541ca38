/*
 * Drives the report-reasons popup. loadArgs stores the fragment arguments and publishes the popup
 * variant. The button handlers then either end the whole report-reasons flow or step back with
 * navigateBack. Ending the flow takes one of two routes, chosen by the conversation's viewable
 * mode: a view action callback, or an event on finishReportReasonSharedFlow for the host to
 * collect. loadArgs must run before any handler that ends the flow, because those handlers read
 * the lateinit args and would throw UninitializedPropertyAccessException without it.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.core.domain.usecase.GetBrandColorUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.sample.ui.base.BaseFragmentViewModel
import javax.inject.Inject

internal class ReportReasonsPopupViewModel @Inject constructor(
    private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    getBrandColorUseCase: GetBrandColorUseCase
) : BaseFragmentViewModel(), ReportReasonsPopupViewModeling, ReportReasonsPopupModelingInputs,
    ReportReasonsPopupModelingOutputs {

    /**
     * Both facades return this same instance, typed as the concrete class.
     */
    override val inputs: ReportReasonsPopupViewModel = this
    override val outputs: ReportReasonsPopupViewModel = this

    /*******************************************************************************************************************************
     *                                                          I N P U T S
     ******************************************************************************************************************************/

    // Args
    lateinit var args: ReportReasonsPopupFragment.Arguments

    /*******************************************************************************************************************************
     *                                                          O U T P U T S
     ******************************************************************************************************************************/

    /*******************************************************************************************************************************
     *                                                          S T A T E     F L O W S
     ******************************************************************************************************************************/
    // General
    private val brandColorMutableStateFlow: MutableStateFlow<Int> =
        MutableStateFlow(getBrandColorUseCase.getBrandColor())
    /**
     * Read once from the use case at construction; nothing here writes the mutable flow again.
     */
    override val brandColorStateFlow: StateFlow<Int> =
        brandColorMutableStateFlow.asStateFlow()

    // Popup type
    private val viewTypeMutableStateFlow: MutableStateFlow<PopupViewState?> =
        MutableStateFlow(null)
    override val viewTypeStateFlow: StateFlow<PopupViewState?> =
        viewTypeMutableStateFlow.asStateFlow()

    // Close Report Reasons
    private val finishReportReasonsMutableSharedFlow: MutableSharedFlow<Unit> =
        MutableSharedFlow(extraBufferCapacity = 1)
    /**
     * extraBufferCapacity of 1 lets tryEmit succeed without suspending while a subscriber is still
     * collecting the previous event. With no subscribers and no replay, the event is dropped.
     */
    override val finishReportReasonSharedFlow: SharedFlow<Unit> =
        finishReportReasonsMutableSharedFlow.asSharedFlow()

    /*******************************************************************************************************************************
     *                                                     I N I T I A L I Z I N G
     ******************************************************************************************************************************/

    // Setup
    override fun loadArgs(args: ReportReasonsPopupFragment.Arguments) {
        // Must be set before notifyCloseReportReasons runs, since that method reads
        // args.conversationOptions.
        this.args = args
        // On a MutableStateFlow, tryEmit always succeeds. Collectors are not notified again if the
        // variant equals the current value.
        viewTypeMutableStateFlow.tryEmit(args.popupView)
    }

    /*******************************************************************************************************************************
     *                                                          B A S E
     ******************************************************************************************************************************/

    override fun onBackPressed() {
        // Uses the same navigateBack call as the continue and cancel-to-additional-info paths.
        navigateBack()
    }

    /*******************************************************************************************************************************
     *                                                      P O P U P   A C T I O N S
     ******************************************************************************************************************************/

    override fun onBtnCloseClicked() = when (viewTypeStateFlow.value) {
        // On the THANK_YOU variant, the close button ends the whole flow, the same as Got it.
        PopupViewState.THANK_YOU -> notifyCloseReportReasons()
        // On the CANCEL variant, close returns to the previous screen. Any other value, including
        // null before loadArgs, does nothing.
        PopupViewState.CANCEL -> moveToAdditionalInfoFragment()
        else -> Unit
    }

    /**
     * Ends the report-reasons flow by one of two routes, depending on whether the conversation's
     * viewable mode is independent.
     */
    private fun notifyCloseReportReasons() {
        if (
            args.conversationOptions
                .viewableMode.isIndependent()
        ) {
            // In independent mode the close is reported as CloseReportReasons from the
            // REPORT_REASONS source, and no SharedFlow event is emitted.
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.CloseReportReasons,
                SPViewSourceType.REPORT_REASONS
            )
        } else {
            // Otherwise the host is signalled through the SharedFlow. The Boolean result of
            // tryEmit is not checked.
            finishReportReasonsMutableSharedFlow.tryEmit(Unit)
        }
    }

    /*******************************************************************************************************************************
     *                                                      B U T T O N S   A C T I O N S
     ******************************************************************************************************************************/

    override fun onBtnGotItClick() = notifyCloseReportReasons()

    /**
     * Continuing the report returns to the previous screen instead of ending the flow.
     */
    override fun onBtnContinueReportingClick() = moveToAdditionalInfoFragment()

    /**
     * Cancelling the report ends the flow exactly as onBtnGotItClick does.
     */
    override fun onBtnCancelReportClick() = notifyCloseReportReasons()

    /**
     * Goes back one step with navigateBack, the same call onBackPressed makes.
     */
    private fun moveToAdditionalInfoFragment() {
        navigateBack()
    }
}
