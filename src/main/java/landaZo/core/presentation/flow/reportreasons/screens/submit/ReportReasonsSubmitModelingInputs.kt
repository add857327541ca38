package landaZo.core.presentation.flow.reportreasons.screens.submit

import landaZo.core.presentation.flow.reportreasons.models.ReportReason

/**
 * The suspending members must be called from a coroutine; the rest are plain calls from UI
 * listeners.
 */
internal interface ReportReasonsSubmitModelingInputs {

    /*******************************************************************************************************************************
     *                                                          B A S E
     ******************************************************************************************************************************/
    // Setup
    fun init(args: ReportReasonsSubmitFragment.Arguments)

    /**
     * Suspends, so the caller's coroutine waits for it to return before handling the back press
     * further.
     */
    suspend fun onBackPressed()

    /*******************************************************************************************************************************
     *                                                          R E A S O N S   L I S T
     ******************************************************************************************************************************/

    fun initSelectedReportReason(reason: ReportReason)

    /*******************************************************************************************************************************
     *                                                      B U T T O N S   A C T I O N S
     ******************************************************************************************************************************/

    suspend fun onCancelBtnClicked()

    /**
     * Suspends until it returns, so the caller should not assume the report has been sent when the
     * click happens.
     */
    suspend fun onSubmitBtnClicked()

    /**
     * Pairs with displayErrorDialogSharedFlow, which raises the dialog whose button ends up here.
     */
    fun onErrorDialogPositiveButtonClicked()

    /*******************************************************************************************************************************
     *                                                      I N P U T   A C T I O N S
     ******************************************************************************************************************************/

    suspend fun onEditTextClick()

    fun onInputTextChanged(text: String)

    /*******************************************************************************************************************************
     *                                                      R E A S O N   A C T I O N S
     ******************************************************************************************************************************/

    fun onReasonChecked(reason: ReportReason)
}
