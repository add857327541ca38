/*
 * Declares the popup view model contract, split into inputs and outputs over
 * BaseViewModelContract.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import landaZo.core.sample.ui.base.BaseViewModelContract

internal interface ReportReasonsPopupViewModeling : BaseViewModelContract {
    val inputs: ReportReasonsPopupModelingInputs
    val outputs: ReportReasonsPopupModelingOutputs
}
