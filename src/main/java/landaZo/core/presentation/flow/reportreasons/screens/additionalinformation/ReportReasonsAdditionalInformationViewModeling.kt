/*
 * Declares the additional-information view model contract, with separate inputs and outputs on top
 * of BaseViewModelContract.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation

import landaZo.core.sample.ui.base.BaseViewModelContract

internal interface ReportReasonsAdditionalInformationViewModeling : BaseViewModelContract {
    val inputs: ReportReasonsAdditionalInformationModelingInputs
    val outputs: ReportReasonsAdditionalInformationModelingOutputs
}
