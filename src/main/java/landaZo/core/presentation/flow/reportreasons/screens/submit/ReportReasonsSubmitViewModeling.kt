/*
 * Declares the submit-screen view model contract, with inputs and outputs over
 * BaseViewModelContract.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import landaZo.core.sample.ui.base.BaseViewModelContract

internal interface ReportReasonsSubmitViewModeling : BaseViewModelContract {
    val inputs: ReportReasonsSubmitModelingInputs
    val outputs: ReportReasonsSubmitModelingOutputs
}
