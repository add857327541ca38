package landaZo.core.presentation.flow.reportreasons.screens.popup

internal interface ReportReasonsPopupModelingInputs {

    /*******************************************************************************************************************************
     *                                                          B A S E
     ******************************************************************************************************************************/
    fun onBackPressed()

    // Setup
    fun loadArgs(args: ReportReasonsPopupFragment.Arguments)

    /*******************************************************************************************************************************
     *                                                      B U T T O N S   A C T I O N S
     ******************************************************************************************************************************/
    fun onBtnGotItClick()
    /**
     * Only navigates back, the same as a back press; no report is submitted or cancelled here.
     */
    fun onBtnContinueReportingClick()
    /**
     * Closes the whole report reasons flow, not just the popup.
     */
    fun onBtnCancelReportClick()
    /**
     * What this does depends on the current popup view: THANK_YOU closes the flow, CANCEL goes
     * back, and otherwise nothing happens.
     */
    fun onBtnCloseClicked()

}
