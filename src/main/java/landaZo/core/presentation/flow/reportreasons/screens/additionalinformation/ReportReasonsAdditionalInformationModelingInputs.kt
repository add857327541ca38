/*
 * Declares the events the additional-information screen sends to its view model: loading
 * arguments, cancel, submit and back presses, the chosen reason, and text edits.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation

import landaZo.core.presentation.flow.reportreasons.models.ReportReason

internal interface ReportReasonsAdditionalInformationModelingInputs {

    fun loadArgs(args: ReportReasonsAdditionalInformationFragment.Arguments)

    fun onCancelClicked()

    fun onSubmitClicked()

    fun onBackPressed()

    fun setSelectedReportReason(selectedReportReason: ReportReason)

    fun setInputText(text: String)

    fun onTextChanged(s: String)
}
