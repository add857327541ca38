/*
 * Backs the clarity screen for one comment. init stores the screen arguments, then starts two
 * loads on viewModelScope with Dispatchers.IO: one for the community guidelines URL and one for
 * the appeal status. The appeal load first checks that appeals are enabled in the config. Then, on
 * every login-status value, it re-reads the local comment, passes each response through
 * AppealDataCollector, and maps the resulting report-reason responses to AppealStatus values. UI
 * events arrive through onUIEvent and become either navigation events on a shared flow or status
 * changes. init must run before any UI event, because the handlers read the lateinit fields it
 * sets.
 */
package landaZo.core.presentation.flow.clarity

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetCommentLocallyUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.appeal.GetAppealOptionsUseCase
import landaZo.core.domain.usecase.appeal.IsEligibleToAppealUseCase
import landaZo.core.presentation.flow.clarity.appeal.AppealStatus
import landaZo.core.presentation.flow.clarity.events.ClarityUIEvent
import landaZo.core.presentation.flow.clarity.events.ClarityVMEvent
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.sample.ui.base.BaseFragmentViewModel
import landaZo.core.sample.usecase.UseCaseResponse

/**
 * View Model for the Clarity flow screen
 */
internal class CommentClarityVM @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val getConfigUseCase: GetConfigUseCase,
    private val isEligibleToAppealUseCase: IsEligibleToAppealUseCase,
    private val getCommentLocallyUseCase: GetCommentLocallyUseCase,
    private val getAppealOptionsUseCase: GetAppealOptionsUseCase,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : BaseFragmentViewModel(),
    CommentClarityVMContractOutputs,
    CommentClarityVMContractInputs,
    CommentClarityVMContract {

    /**
     * Both contract views point at this same instance.
     */
    override var inputs: CommentClarityVMContractInputs = this
    override var outputs: CommentClarityVMContractOutputs = this

    /**
     * The lateinit fields are assigned only in init, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentId: String
    private lateinit var postId: String
    private lateinit var commentStatus: CommentStatus
    private lateinit var conversationOptions: ConversationOptions
    internal lateinit var communityGuidelinesUrl: String
    /**
     * Assigned only when the appeal flow yields a non-empty success. navigateToAppealScreen reads
     * it, so opening the appeal screen relies on the status having reached Available first.
     */
    internal lateinit var appealReasons: List<ReportReason>

    /**
     * With no replay and one extra buffer slot, an event sent while nobody collects is dropped.
     * While a collector still has an event buffered, tryEmit returns false and the new event is
     * not delivered.
     */
    private val _vmEventsFlow: MutableSharedFlow<ClarityVMEvent> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    /**
     * Holds UNKNOWN until init copies the status from the arguments.
     */
    private val _commentStatusFlow = MutableStateFlow(CommentStatus.UNKNOWN)
    private val _appealStatusFlow = MutableStateFlow<AppealStatus>(AppealStatus.None)
    override val vmEventsFlow: SharedFlow<ClarityVMEvent> =
        _vmEventsFlow.asSharedFlow()
    override val commentStatusStateFlow: StateFlow<CommentStatus> =
        _commentStatusFlow.asStateFlow()
    override val appealStatusStateFlow: StateFlow<AppealStatus> = _appealStatusFlow.asStateFlow()

    /**
     * Non-suspending, so it can be called from onUIEvent; the boolean result of tryEmit is not
     * checked.
     */
    private fun sendUIEvent(event: ClarityVMEvent) {
        _vmEventsFlow.tryEmit(event)
    }

    /**
     * Events other than the four listed ones are ignored.
     */
    override fun onUIEvent(uiEvent: ClarityUIEvent) {
        when (uiEvent) {
            ClarityUIEvent.OnCloseButtonClicked ->
                navigateBack()
            ClarityUIEvent.OnCommunityGuideLinesClicked ->
                handleOnCommunityGuideLinesClicked()
            ClarityUIEvent.OnAppealTextClicked ->
                navigateToAppealScreen()
            // Marks the comment as appealed locally without reloading anything.
            ClarityUIEvent.OnAppealProcessFinish ->
                setAppealStatus(AppealStatus.AlreadyAppealed)
            else -> Unit
        }
    }

    /**
     * Set the comment data passed from the Clarity flow
     * @param args - the arguments of the Clarity screen
     */
    override fun init(args: CommentClarityFragment.Arguments) {
        // The fields are assigned before the loads start, because both coroutines read postId and
        // the appeal load also reads commentId.
        commentStatus = args.commentStatus
        conversationOptions = args.conversationOptions
        commentId = args.commentId
        postId = args.postId
        _commentStatusFlow.value = commentStatus
        loadCommunityGuidelinesUrl(getConfigUseCase)
        loadAppealStatus(postId=postId, commentId=commentId)
    }

    private fun navigateToAppealScreen() {
        val appealFragmentParams = ClarityVMEvent.NavigateToAppealScreen.Params(
            postId = postId,
            messageId = commentId,
            conversationOptions = this.conversationOptions,
            reportReasons = this.appealReasons)
        val appealFragmentArgumentsEvent =
            ClarityVMEvent.NavigateToAppealScreen(appealFragmentParams)
        sendUIEvent(appealFragmentArgumentsEvent)
    }

    private fun loadAppealStatus(
        postId: String,
        commentId: String
    ) {
        // Loading is published first, so the view reflects the pending config check.
        viewModelScope.launch(Dispatchers.IO) {
            setAppealStatus(AppealStatus.Loading)
            // The config is checked once per load; when appeals are disabled, no comment or
            // eligibility flows are built at all.
            if (!isAllowedToAppealInConfig()) {
                setAppealStatus(AppealStatus.None)
                return@launch
            }

            // A flow converted from LiveData does not complete, so this collection lasts until
            // viewModelScope is cancelled.
            val loginStatusFlow =
                authorizationRepository.observeLoginStatus().asFlow()
            val commentsFlow = getGetCommentLocallyFlow(postId, commentId)
            // Built once and reused: each emitAll in AppealDataCollector starts a new collection
            // of this combined flow.
            val isEligibleToAppealWithAppealOptionsAvailableFlow =
                isEligibleToAppealWithAppealOptionsAvailableFlow()
            // Re-reads the local comment whenever the login status changes
            val commentResponseFlow: Flow<UseCaseResponse<Comment>> = loginStatusFlow.transform {
                // transform handles values one at a time, so the next login value is taken only
                // after commentsFlow completes.
                emitAll(commentsFlow)
            }
            // The flow builder's own collector is handed to AppealDataCollector, so anything it
            // forwards reaches the collect block below.
            flow<UseCaseResponse<List<ReportReason>>> {
                commentResponseFlow.collect(
                    AppealDataCollector(this, this@CommentClarityVM, isEligibleToAppealWithAppealOptionsAvailableFlow)
                )
            }.collect { response ->
                when {
                    response is UseCaseResponse.Success -> {
                        // Example: eligibility Success(false) becomes Success(emptyList()) and
                        // ends as None. Eligibility Success(true) with two options stores those
                        // two reasons and ends as Available.
                        if (response.result.isEmpty()) {
                            setAppealStatus(AppealStatus.None)
                        } else {
                            appealReasons = response.result
                            setAppealStatus(AppealStatus.Available)
                        }
                    }
                    // Loading can come from the appeal options use case, because eligible
                    // responses pass its values through unchanged.
                    response == UseCaseResponse.Loading -> {
                        setAppealStatus(AppealStatus.Loading)
                    }
                    response is UseCaseResponse.Failure -> {
                        setAppealStatus(AppealStatus.None)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the config read succeeds, a conversation config is present and its
     * appeal flag is set; every other outcome counts as not allowed.
     */
    private suspend fun isAllowedToAppealInConfig(): Boolean {
        val getConfigResponse = getConfigUseCase.getConfig(
            GetConfigUseCase.InParams(
                sharedPreferencesProvider.spotId, postId
            )
        )
        if (getConfigResponse !is LandaZoResponse.Success) {
            return false
        }
        val config: Config = getConfigResponse.data
        val conversationConfig = config.conversationConfig ?: return false
        return conversationConfig.isAppealEnabled
    }

    /**
     * combine emits once both flows have produced a value, then again on each new value from
     * either. Unless eligibility is Success(true), the result is an empty success, even while
     * eligibility is still Loading or has failed. The collector in loadAppealStatus turns that
     * empty success into None.
     */
    private suspend fun isEligibleToAppealWithAppealOptionsAvailableFlow(): Flow<UseCaseResponse<List<ReportReason>>> {
        val isEligibleToAppealFlow = getIsEligibleToAppealFlow(postId, commentId)
        val appealOptionsFlow =
            getAppealOptionsUseCase.execute(GetAppealOptionsUseCase.InParams(postId))
        val isEligibleToAppealCombined =
            combine(
                isEligibleToAppealFlow,
                appealOptionsFlow
            ) { isEligibleResponse, appealOptionsResponse ->
                if (isEligibleResponse is UseCaseResponse.Success && isEligibleResponse.result) {
                    appealOptionsResponse
                } else {
                    UseCaseResponse.Success(emptyList<ReportReason>())
                }
            }
        return isEligibleToAppealCombined
    }

    /**
     * Passes postId and commentId to the eligibility use case and returns its flow unchanged.
     */
    private suspend fun getIsEligibleToAppealFlow(
        postId: String,
        commentId: String
    ): Flow<UseCaseResponse<Boolean>> {
        val dataFlow =
            isEligibleToAppealUseCase.execute(
                IsEligibleToAppealUseCase.InParams(
                    postId, commentId
                )
            )
        return dataFlow
    }

    /**
     * Returns the local comment flow unchanged; loadAppealStatus replays it for each login-status
     * value.
     */
    private suspend fun getGetCommentLocallyFlow(
        postId: String,
        commentId: String
    ): Flow<UseCaseResponse<Comment>> {
        val commentDataFlow =
            getCommentLocallyUseCase.execute(GetCommentLocallyUseCase.InParams(postId, commentId))
        return commentDataFlow
    }

    /**
     * Called from IO coroutines and from AppealDataCollector. Setting a value equal to the current
     * one does not notify collectors, because StateFlow skips equal values.
     */
    internal fun setAppealStatus(appealStatus: AppealStatus) {
        _appealStatusFlow.value = appealStatus
    }

    /**
     * This reads the config separately from isAllowedToAppealInConfig, so the two loads do not
     * depend on each other.
     */
    private fun loadCommunityGuidelinesUrl(getConfigUseCase: GetConfigUseCase) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = getConfigUseCase.getConfig(
                GetConfigUseCase.InParams(sharedPreferencesProvider.spotId, postId)
            )
            // On a failed read or a missing URL the property stays unset, and a guidelines click
            // then does nothing.
            if (response is LandaZoResponse.Success) {
                response.data.conversationConfig?.communityGuidelinesUrl?.let {
                    communityGuidelinesUrl = it
                }
            }
        }
    }

    private fun handleOnCommunityGuideLinesClicked() {
        // The isInitialized check turns an early or URL-less click into a return instead of an
        // UninitializedPropertyAccessException.
        if (!::communityGuidelinesUrl.isInitialized) return
        sendUIEvent(
            ClarityVMEvent.NavigateToCommunityGuidelines(
                this.conversationOptions,
                this.communityGuidelinesUrl
            )
        )
    }
}
