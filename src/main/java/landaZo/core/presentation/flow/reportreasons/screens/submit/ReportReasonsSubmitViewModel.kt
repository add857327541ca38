/*
 * Drives the report-reasons submit screen: it loads the reasons for either a comment report or a
 * commenter appeal, tracks the checked reason and the typed text, and from them derives the submit
 * button state. Persistent UI state is exposed through StateFlows, and one-shot events such as the
 * error dialog and the finish signal go through SharedFlows. init must run first, because it sets
 * the lateinit arguments that most other methods read. On submit, the screen state picks either
 * the report use case or the appeal use case. Success opens the thank-you popup, failure shows the
 * error dialog with a TryAgain button, and cancel either closes the flow or asks for confirmation.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.Reasons
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.usecase.GetBrandColorUseCase
import landaZo.core.domain.usecase.ReportReasonsUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.models.ReportType
import landaZo.core.presentation.flow.reportreasons.screens.additionalinformation.ReportReasonsAdditionalInformationFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseFragmentViewModel
import landaZo.core.sample.ui.base.Navigation
import landaZo.core.sample.usecase.UseCaseResponse

/**
 * The class serves as its own inputs and outputs objects, so the view calls and observes one
 * instance.
 */
internal class ReportReasonsSubmitViewModel @Inject constructor(
        private val reportReasonsUseCase: ReportReasonsUseCase,
        private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
        private val configRepository: ConfigRepository,
        private val postCommentAppealUseCase: PostCommentAppealUseCase,
        getBrandColorUseCase: GetBrandColorUseCase
) : BaseFragmentViewModel(), ReportReasonsSubmitViewModeling, ReportReasonsSubmitModelingInputs, ReportReasonsSubmitModelingOutputs {

    /**
     * Kept for its conversationOptions, which notifyCloseReportReasons reads; touching it before
     * loadArgs throws UninitializedPropertyAccessException.
     */
    private lateinit var args: ReportReasonsSubmitFragment.Arguments
    private lateinit var reportReasonsArgs: ReportReasonsArgs

    /**
     * Set only by updateSelectedReasonInsideList, to an element of the freshly built list, so
     * positionOfSelectedReason can find it there.
     */
    override var selectedReason: ReportReason? = null

    override val inputs: ReportReasonsSubmitViewModel = this
    override val outputs: ReportReasonsSubmitViewModel = this

    private val showEditTextMutableStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val submitButtonMutableStateFlow: MutableStateFlow<Pair<ReportScreenState?, ReasonsSubmitButtonState>?> =
            MutableStateFlow<Pair<ReportScreenState?, ReasonsSubmitButtonState>?>(null)
    private val reasonsMutableStateFlow: MutableStateFlow<List<ReportReason>> = MutableStateFlow(emptyList())
    private val textInputMutableStateFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * With no subscribers tryEmit drops the event; with one, the single buffer slot lets tryEmit
     * succeed while the collector is busy.
     */
    private val displayErrorDialogMutableSharedFlow: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    private val finishReportReasonsMutableSharedFlow: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    /**
     * Starts with no screen state and the brand color read once at construction; loadArgs later
     * replaces only the first half.
     */
    private val screenStateWithBrandColorMutableStateFlow: MutableStateFlow<Pair<ReportScreenState?, Int>> =
            MutableStateFlow<Pair<ReportScreenState?, Int>>(Pair(null, getBrandColorUseCase.brandColor))

    override val showEditTextStateFlow: StateFlow<Boolean> = showEditTextMutableStateFlow.asStateFlow()
    override val submitButtonStateFlow: StateFlow<Pair<ReportScreenState?, ReasonsSubmitButtonState>?> =
            submitButtonMutableStateFlow.asStateFlow()
    override val reasonsListStateFlow: StateFlow<List<ReportReason>> = reasonsMutableStateFlow.asStateFlow()
    override val textInputStateFlow: StateFlow<String?> = textInputMutableStateFlow.asStateFlow()
    override val screenStateWithBrandColorStateFlow: StateFlow<Pair<ReportScreenState?, Int>> =
            screenStateWithBrandColorMutableStateFlow.asStateFlow()
    override val displayErrorDialogSharedFlow: SharedFlow<Unit> = displayErrorDialogMutableSharedFlow.asSharedFlow()
    override val finishReportReasonSharedFlow: SharedFlow<Unit> = finishReportReasonsMutableSharedFlow.asSharedFlow()

    override fun init(args: ReportReasonsSubmitFragment.Arguments) {
        loadArgs(args)
        initReasonsList()
        // Nothing is checked yet, so submitting stays disabled until a reason is chosen.
        setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)

    }

    override suspend fun onEditTextClick() {
            navigateToAdditionalInfoFragment()
    }

    override suspend fun onSubmitBtnClicked() {
        handleOnSubmitButtonClicked()
    }

    /**
     * Loading is set before dispatching, so the button shows progress while the request runs.
     */
    private suspend fun handleOnSubmitButtonClicked() {
        setSubmitButtonState(ReasonsSubmitButtonState.Loading)
        when (reportReasonsArgs.reportScreenState) {
            ReportScreenState.CommentReport -> sendCommentReport(reportReasonsArgs)
            ReportScreenState.CommenterAppeal -> sendAppeal()
            else -> {}
        }
    }

    /**
     * The work runs in a new IO coroutine, so onSubmitBtnClicked returns before the appeal
     * finishes. Missing text or a missing reason are sent as empty strings, and Loading results
     * leave the button unchanged.
     */
    private fun sendAppeal() {
        viewModelScope.launch(Dispatchers.IO) {
            postCommentAppealUseCase.execute(PostCommentAppealUseCase.InParams(
                reportReasonsArgs.postId,
                textInputStateFlow.value ?: "",
                reportReasonsArgs.messageId,
                selectedReason?.reportType?.value() ?: ""
            )).collect { result ->
                when (result) {
                    is UseCaseResponse.Success -> {
                        setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
                        navigateToPupUpFragment(PopupViewState.THANK_YOU)
                    }
                    is UseCaseResponse.Failure -> {
                        setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
                        displayErrorDialog()
                    }
                    is UseCaseResponse.Loading -> {}
                }
            }
        }
    }

    override suspend fun onBackPressed() {
        onCancelBtnClicked()
    }

    private fun loadArgs(args: ReportReasonsSubmitFragment.Arguments) {
        this.args = args
        this.reportReasonsArgs = args.reportReasonsArgs

        // Rebuilds the pair with the stored brand color, changing only the screen state.
        screenStateWithBrandColorMutableStateFlow.value = Pair(reportReasonsArgs.reportScreenState,
            screenStateWithBrandColorMutableStateFlow.value.second)
    }

    /**
     * Dismissing the error dialog keeps the button in the retry state so the user can submit
     * again.
     */
    override fun onErrorDialogPositiveButtonClicked() {
        setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
    }

    override fun onInputTextChanged(text: String) {
        textInputMutableStateFlow.value = text
    }

    /**
     * A reason whose requiredAdditionalInfo is null or false is always valid. Otherwise the text
     * length must reach the screen state's minimum. For example, with a minimum of 10, the
     * nine-character text "too short" gives 9 >= 10, false, so submit is disabled, and null text
     * counts as length 0.
     */
    override  fun initSelectedReportReason(reason: ReportReason) {
        updateSelectedReasonInsideList(reason)
        showEditText()
        val limit: Int =
            textInputStateFlow.value?.length ?: 0
        val isValid: Boolean
        if (reason.requiredAdditionalInfo == true) {
            isValid = limit >= reportReasonsArgs.reportScreenState.minimumAdditionalTextLimit
        } else
            isValid = true
        if (isValid) {
            setSubmitButtonState(ReasonsSubmitButtonState.SubmitEnabled)
        } else {
            setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
        }
    }

    /**
     * The check is repeated because initSelectedReportReason only sets the button. Here an invalid
     * choice also opens the additional-information screen so the user can type the required text.
     */
    override fun onReasonChecked(reason: ReportReason) {
        initSelectedReportReason(reason)
        val limit: Int =
            textInputStateFlow.value?.length ?: 0
        val isValid: Boolean
        if (reason.requiredAdditionalInfo == true) {
            isValid = limit >= reportReasonsArgs.reportScreenState.minimumAdditionalTextLimit
        } else
            isValid = true
        if (!isValid)
            navigateToAdditionalInfoFragment()

    }

    /**
     * Elements are copied rather than mutated, so items already emitted keep their state. Matching
     * compares reportType values, so two null types also match. If several elements match, all are
     * checked and the last becomes selectedReason.
     */
    private fun updateSelectedReasonInsideList(reason: ReportReason) {
        val updatedReasonList: MutableList<ReportReason> = mutableListOf()
        updatedReasonList.addAll(reasonsMutableStateFlow.value.map { it.copy() })
        updatedReasonList.forEach {
            if (it.reportType?.value() == reason.reportType?.value()) {
                it.checked = true
                selectedReason = it
            } else {
                it.checked = false
            }
        }
        reasonsMutableStateFlow.value = updatedReasonList
    }

    override suspend fun onCancelBtnClicked() {
        // With null or empty text nothing would be lost, so the flow closes at once; otherwise the
        // CANCEL popup asks first.
        if (textInputStateFlow.value.isNullOrEmpty()) {
            notifyCloseReportReasons()
        } else {
            navigateToPupUpFragment(PopupViewState.CANCEL)
        }
    }

    /**
     * A config error, a missing conversationConfig or a missing flag all count as disabled.
     */
    override fun isCommunityGuidelinesEnabled(): Boolean {
        return when(val config = configRepository.getExistConfig()) {
            is LandaZoResponse.Success<Config> -> config.data.conversationConfig?.communityGuidelinesEnabled ?: false
            is LandaZoResponse.Error -> false
        }
    }

    /**
     * The result is the link target, not the HTML itself. It is null on a config error, on a
     * missing title or html, or when no link matches.
     */
    override fun getCommunityGuidelinesHtml(): String? {
        return when(val config = configRepository.getExistConfig()) {
            is LandaZoResponse.Success<Config> -> {
                config.data.conversationConfig?.communityGuidelinesTitle?.html?.let {
                   extractHtml(it)
               }
            }
            is LandaZoResponse.Error -> null
        }
    }

    // Returns the href target of the first link in the given HTML
    private fun extractHtml(htmlString: String): String? {
        // The pattern matches only a double-quoted href directly after "<a" and whitespace. The
        // lazy group stops at the first closing quote, so '<a href="x">' yields "x", while '<a
        // class="c" href="x">' does not match.
        val regex = Regex("<a\\s+href=\"(.*?)\"")
        val matchResult = regex.find(htmlString)
        return matchResult?.groupValues?.getOrNull(1)
    }

    /**
     * Gives -1 when nothing is selected or the selected item is no longer in the list.
     */
    override fun positionOfSelectedReason(): Int {
        return reasonsListStateFlow.value.indexOfFirst { it == selectedReason }
    }

    /**
     * tryEmit on a MutableStateFlow never fails, so this always returns true and sets the value.
     */
    private fun showEditText(): Boolean {
        return showEditTextMutableStateFlow.tryEmit(true)
    }

    /**
     * The button state is paired with the current screen state, so reportReasonsArgs must already
     * be loaded.
     */
    internal fun setSubmitButtonState(state: ReasonsSubmitButtonState) {
        submitButtonMutableStateFlow.value = Pair(reportReasonsArgs.reportScreenState, state)
    }

    internal fun displayErrorDialog(): Boolean {
        return displayErrorDialogMutableSharedFlow.tryEmit(Unit)
    }

    /**
     * The list is filled on an IO coroutine, so observers see the empty initial list first.
     * Comment reports build fresh reasons from config with only type and required flag; appeals
     * reuse the reasons passed in arguments, or an empty list.
     */
    private fun initReasonsList() {
        viewModelScope.launch(Dispatchers.IO) {
            when (reportReasonsArgs.reportScreenState) {
                ReportScreenState.CommentReport -> reasonsMutableStateFlow.value = getCommentReportReasons().map {
                    ReportReason(reportType = it.reportType as ReportType,
                            requiredAdditionalInfo = it.requiredAdditionalInfo)
                }
                ReportScreenState.CommenterAppeal -> reasonsMutableStateFlow.value =
                        reportReasonsArgs.reportReasons ?: listOf()
                else -> {}
            }
        }
    }

    /**
     * Runs directly in the caller's coroutine, unlike sendAppeal. A missing parent id is sent as
     * an empty string, along with empty report metadata.
     */
    private suspend fun sendCommentReport(params: ReportReasonsArgs) {
        val response = reportReasonsUseCase.execute(
                ReportReasonsUseCase.InParams(
                        postId = params.postId,
                        messageId = params.messageId,
                        parentId = params.parentId ?: "",
                        reportMetadata = ActionCommentRequest.ReportMetadata(""),
                        reasons = ActionCommentRequest.Reasons(
                                category = selectedReason?.reportType?.value() ?: ""),
                        isThread = params.isThread
                ))
        // Any null response is treated as failure and any non-null response as success; the
        // content is not inspected.
        if (response == null) {
            displayErrorDialog()
            setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
        } else {
            // The popup is opened before the button is reset to disabled.
            navigateToPupUpFragment(popUpViewState = PopupViewState.THANK_YOU)
            setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)

        }
    }

    /**
     * The popup gets the post id, conversation options and screen state along with which popup
     * variant to show.
     */
    internal fun navigateToPupUpFragment(popUpViewState: PopupViewState) {
        navigateTo(Navigation(ReportReasonsPopupFragment::class.java,
                ReportReasonsPopupFragment.Arguments(postId = this.reportReasonsArgs.postId,
                        conversationOptions = this.reportReasonsArgs.conversationOptions,
                        popupView = popUpViewState, reportScreenState =
                this.reportReasonsArgs.reportScreenState)))
    }

    /**
     * The full reportReasonsArgs are passed on so that screen has the same report context.
     */
    private fun navigateToAdditionalInfoFragment() {
        navigateTo(Navigation(ReportReasonsAdditionalInformationFragment::class.java,
                ReportReasonsAdditionalInformationFragment.Arguments(postId =
                this.reportReasonsArgs.postId, conversationOptions = this.reportReasonsArgs.conversationOptions, reportReasonsArgs =
                this.reportReasonsArgs)))
    }

    private fun getCommentReportReasons(): List<Reasons> {
        return when (val config = configRepository.getExistConfig()) {
            is LandaZoResponse.Success<Config> -> {
                // Falls back to an empty list when shared settings, report options or their
                // reasons are absent.
                config.data.shared?.reportReasonsOptions?.reasons ?: emptyList()
            }
            is LandaZoResponse.Error -> emptyList()
        }
    }

    private suspend fun notifyCloseReportReasons() {
        // In independent viewable mode the host is told through the view-action callback;
        // otherwise a finish event is emitted for the hosting screen to close this flow.
        if (this.args.conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(SPViewActionCallbackType.CloseReportReasons, SPViewSourceType.REPORT_REASONS)
        } else {
            this.finishReportReasonsMutableSharedFlow.emit(Unit)
        }
    }
}
