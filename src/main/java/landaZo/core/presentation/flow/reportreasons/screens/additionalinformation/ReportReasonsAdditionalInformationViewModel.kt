/*
 * Backs the screen where a user adds free text to a chosen report reason, then either reports a
 * comment or files an appeal. The fragment must call loadArgs first and setSelectedReportReason
 * before submitting, because both fill lateinit fields that the submit, cancel and popup paths
 * read. Typing flows through onTextChanged, which updates the text flow and re-evaluates the
 * submit button. A submit moves the button to Loading, runs the matching use case on the IO
 * dispatcher, and then shows the thank-you popup or the error dialog. Cancel and close events
 * reach the host either through the callback use case or through the finish flow.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.usecase.GetBrandColorUseCase
import landaZo.core.domain.usecase.ReportReasonsUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseFragmentViewModel
import landaZo.core.sample.ui.base.Navigation
import landaZo.core.sample.usecase.UseCaseResponse
import javax.inject.Inject

/**
 * The counter settings and the brand colour are read once at construction from the config and
 * colour use cases, so later config changes do not reach an existing instance.
 */
internal class ReportReasonsAdditionalInformationViewModel @Inject constructor(
    private val reportReasonsUseCase: ReportReasonsUseCase,
    private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val configRepository: ConfigRepository,
    private val postCommentAppealUseCase: PostCommentAppealUseCase,
    getBrandColorUseCase: GetBrandColorUseCase,
) : BaseFragmentViewModel(),
    ReportReasonsAdditionalInformationViewModeling,
    ReportReasonsAdditionalInformationModelingInputs,
    ReportReasonsAdditionalInformationModelingOutputs {

    /**
     * Both point at this instance, so callers reach the same object through either the inputs or
     * the outputs view.
     */
    override val inputs: ReportReasonsAdditionalInformationViewModel = this
    override val outputs: ReportReasonsAdditionalInformationViewModel = this

    private lateinit var args: ReportReasonsAdditionalInformationFragment.Arguments
    private lateinit var requestParams: ReportReasonsArgs
    private lateinit var selectedReportReason: ReportReason

    private val submitButtonMutableStateFlow: MutableStateFlow<ReasonsSubmitButtonState> = MutableStateFlow(
        ReasonsSubmitButtonState.SubmitDisabled,
    )
    private val textInputMutableStateFlow: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * A buffer of one lets the non-suspending tryEmit succeed while a collector is still handling
     * the previous event; since replay is zero, an event sent with no collector is lost.
     */
    private val finishReportReasonsMutableSharedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val displayErrorDialogMutableSharedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val brandColorMutableStateFlow: MutableStateFlow<Int> =
        MutableStateFlow(getBrandColorUseCase.getBrandColor())

    override val submitButtonStateFlow: StateFlow<ReasonsSubmitButtonState> = submitButtonMutableStateFlow
    override val finishReportReasonSharedFlow: SharedFlow<Unit> = finishReportReasonsMutableSharedFlow.asSharedFlow()
    override val textInputStateFlow: StateFlow<String> = textInputMutableStateFlow.asStateFlow()
    override val displayErrorDialogSharedFlow: SharedFlow<Unit> = displayErrorDialogMutableSharedFlow.asSharedFlow()
    override val brandColorStateFlow: StateFlow<Int> = brandColorMutableStateFlow.asStateFlow()

    private var _shouldShowReportReasonCounter: Boolean? = null
    /**
     * The backing field is still null when this initializer runs, so the config is always read
     * here, once. A Success with no mobileSdk block, or an Error, falls back to true.
     */
    override val shouldShowReportReasonCounter: Boolean =
        _shouldShowReportReasonCounter ?: run {
            configRepository.getExistConfig().let { response ->
                _shouldShowReportReasonCounter = when (response) {
                    is LandaZoResponse.Success -> response.data.mobileSdk?.shouldShowReportReasonsCounter ?: true
                    is LandaZoResponse.Error -> true
                }
                _shouldShowReportReasonCounter
            }
        } ?: true
    private var _reportReasonCounterMaxLength: Int? = null
    /**
     * This follows the same one-time config read as the counter flag. A missing mobileSdk value or
     * an Error gives a limit of 280.
     */
    override val reportReasonCounterMaxLength: Int =
        _reportReasonCounterMaxLength ?: run {
            configRepository.getExistConfig().let { response ->
                _reportReasonCounterMaxLength =
                    when (response) {
                        is LandaZoResponse.Success -> response.data.mobileSdk?.reportReasonsCounterMaxLength
                            ?: 280
                        is LandaZoResponse.Error -> 280
                    }
                _reportReasonCounterMaxLength
            }
        } ?: 280

    /**
     * Going back pops to the previous screen and does not ask the user to confirm, even when text
     * has been entered.
     */
    override fun onBackPressed() {
        moveToSubmitFragment()
    }

    override fun onSubmitClicked() {
        handleOnSubmitButtonClicked()
    }

    /**
     * With no text typed, the flow closes at once; otherwise the CANCEL popup asks the user to
     * confirm before the text is dropped.
     */
    override fun onCancelClicked() {
        if (textInputMutableStateFlow.value.isEmpty()) notifyCloseReportReasons()
        else navigateToPupUpFragment(PopupViewState.CANCEL)
    }

    /**
     * Requires loadArgs to have run first, or reading the lateinit fields throws. Before a reason
     * is selected, or while a request is loading, only the text is kept.
     */
    override fun onTextChanged(s: String) {
        if (::selectedReportReason.isInitialized &&
            submitButtonMutableStateFlow.value != ReasonsSubmitButtonState.Loading
        ) {
            // For an Other-type reason, the text must meet the screen's minimum length. With a
            // minimum of 10, typing 9 characters keeps the button disabled, and the 10th character
            // enables it. Any other reason enables the button on any change.
            if (selectedReportReason.reportType.isOtherType()) {
                if (s.length >= requestParams.reportScreenState.minimumAdditionalTextLimit)
                    setSubmitButtonState(ReasonsSubmitButtonState.SubmitEnabled)
                else setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
            } else setSubmitButtonState(ReasonsSubmitButtonState.SubmitEnabled)
        }

        // The text is stored on every call, even when the button state was left alone.
        textInputMutableStateFlow.tryEmit(s)
    }

    /**
     * requestParams and args.reportReasonsArgs refer to the same object, so the send paths read
     * identical post and message ids whichever field they use.
     */
    override fun loadArgs(args: ReportReasonsAdditionalInformationFragment.Arguments) {
        requestParams = args.reportReasonsArgs
        this.args = args
    }

    override fun setSelectedReportReason(selectedReportReason: ReportReason) {
        this.selectedReportReason = selectedReportReason
        // An Other-type reason starts disabled and waits for onTextChanged to reach the minimum
        // length; every other reason can be submitted straight away.
        if (selectedReportReason.reportType.isOtherType()) setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
        else setSubmitButtonState(ReasonsSubmitButtonState.SubmitEnabled)
    }

    override fun setInputText(text: String) {
        // This sets the text directly without re-evaluating the submit button; only onTextChanged
        // does both.
        textInputMutableStateFlow.value = text
    }

    private fun setSubmitButtonState(state: ReasonsSubmitButtonState) {
        submitButtonMutableStateFlow.value = state
    }

    private fun displayErrorDialog() = displayErrorDialogMutableSharedFlow.tryEmit(Unit)

    private fun moveToSubmitFragment() {
        navigateBack()
    }

    /**
     * The popup is given the post, the conversation options and the screen state, so it can close
     * or confirm the flow in the same context.
     */
    private fun navigateToPupUpFragment(popUpViewState: PopupViewState) {
        navigateTo(
            Navigation(
                ReportReasonsPopupFragment::class.java,
                ReportReasonsPopupFragment.Arguments(
                    args.reportReasonsArgs.postId,
                    args.reportReasonsArgs.conversationOptions,
                    popUpViewState,
                    args.reportReasonsArgs.reportScreenState,
                ),
            ),
        )
    }

    private fun handleOnSubmitButtonClicked() {
        // Setting Loading first makes onTextChanged leave the button alone while the request runs.
        // Screen states other than the two handled below send nothing.
        setSubmitButtonState(ReasonsSubmitButtonState.Loading)
        when (requestParams.reportScreenState) {
            ReportScreenState.CommentReport -> sendCommentReport()
            ReportScreenState.CommenterAppeal -> sendAppeal()
            else -> Unit
        }
    }

    private fun sendCommentReport() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null parentId is sent as an empty string, and the typed text goes in the report
            // metadata as additional info.
            val response = reportReasonsUseCase.execute(
                ReportReasonsUseCase.InParams(
                    postId = args.reportReasonsArgs.postId,
                    commentId = args.reportReasonsArgs.messageId,
                    parentId = args.reportReasonsArgs.parentId ?: "",
                    reportMetadata = ActionCommentRequest.ReportMetadata(additionalInfo = textInputMutableStateFlow.value),
                    reasons = ActionCommentRequest.Reasons(reason = selectedReportReason.reportType.value()),
                    isThread = args.reportReasonsArgs.isThread(),
                ),
            )
            // A null response is treated as a failure: the error dialog is shown and the button
            // offers TryAgain, so the user can resend the same text.
            if (response == null) {
                displayErrorDialog()
                setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
            } else {
                // On success, the thank-you popup opens and the button is disabled, so the same
                // report is not sent twice.
                navigateToPupUpFragment(PopupViewState.THANK_YOU)
                setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
            }
        }
    }

    private fun sendAppeal() {
        viewModelScope.launch(Dispatchers.IO) {
            // The use case returns a flow that is collected until it completes. Each emission is
            // mapped onto the button and the dialogs, in the same order of outcomes as the comment
            // report.
            postCommentAppealUseCase.execute(
                PostCommentAppealUseCase.InParams(
                    requestParams.postId,
                    textInputMutableStateFlow.value,
                    requestParams.messageId,
                    selectedReportReason.reportType.value(),
                ),
            ).collect { response ->
                when (response) {
                    is UseCaseResponse.Success -> {
                        setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
                        navigateToPupUpFragment(PopupViewState.THANK_YOU)
                    }

                    is UseCaseResponse.Failure -> {
                        setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
                        displayErrorDialog()
                    }

                    // The button was already set to Loading before the request started, so a
                    // Loading emission needs no change.
                    UseCaseResponse.Loading -> {
                        // nothing.
                    }
                }
            }
        }
    }

    private fun notifyCloseReportReasons() {
        // In independent viewable mode, the host is told through the view action callback;
        // otherwise the finish flow asks the hosting screen to close.
        if (args.conversationOptions.viewableMode.isIndependent()) viewActionCallbackUseCase.notify(
            SPViewActionCallbackType.CloseReportReasons,
            SPViewSourceType.REPORT_REASONS,
        )
        else finishReportReasonsMutableSharedFlow.tryEmit(Unit)
    }
}
