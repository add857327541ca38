// Stand-in for the landaZo SDK: the state and actions of the pre-conversation view (the first comments under an article).
package landaZo.core.presentation.flow.preconversation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.SpotLayoutListener
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.conversation.OWCommunityQuestionsStyle
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.common.preconversation.OWPreConversationStyle
import landaZo.core.R
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.toCommon
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.ActivateRealtimeUseCase
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BannerAdData
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.RealtimeDataService
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.VotingServicing
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModel
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModeling

/**
 * The question shown above the comments, in the style the publisher chose.
 */
class CommunityQuestionData(val questionsStyle: OWCommunityQuestionsStyle, val communityQuestion: String?)

/**
 * The label of the "show more comments" button, with the count it names.
 */
class PreConversationButtonLabel(val labelId: Int, val messagesCount: Int?)

internal class PreConversationViewModel @Inject constructor(
    private val readingEventHelper: ReadingEventHelper,
    private val notificationFeatureAvailabilityUseCase: NotificationFeatureAvailabilityUseCase,
    private val conversationObserverWasRemovedUseCase: ConversationObserverWasRemovedUseCase,
    private val resourceProvider: ResourceProvider,
    private val realtimeDataService: RealtimeDataService,
    commentLabelsService: CommentLabelsService,
    votingService: VotingServicing,
    getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    shouldShowBannersUseCase: ShouldShowBannersUseCase,
    private val getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    customizeViewUseCase: CustomizeViewUseCase,
    getConfigUseCase: GetConfigUseCase,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    rankCommentUseCase: RankCommentUseCase,
    startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    conversationUseCase: GetConversationUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    singleUseTokenUseCase: SingleUseTokenUseCase,
    commentRepository: CommentRepository,
    deleteCommentUseCase: DeleteCommentUseCase,
    muteCommentUseCase: MuteCommentUseCase,
    networkErrorHandler: NetworkErrorHandler,
    sharedPreferencesProvider: SharedPreferencesProvider,
    getUserIdUseCase: GetUserIdUseCase,
    getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    authorizationRepository: AuthorizationRepository,
    private val observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    dispatchersProvider: DispatchersProvider,
    webSDKProvider: WebSDKProvider,
    startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    activateRealtimeUseCase: ActivateRealtimeUseCase,
    viewActionCallbackUseCase: ViewActionCallbackUseCase,
    updateExtractDataUseCase: UpdateExtractDataUseCase,
    additionalConfigurationProvider: AdditionalConfigurationProvider
) : BaseConversationViewModel(
    customizeViewUseCase,
    conversationUseCase,
    deleteCommentUseCase,
    muteCommentUseCase,
    reportCommentUseCase,
    getShareLinkUseCase,
    getUserIdUseCase,
    getUserSSOKeyUseCase,
    observeNotificationCounterUseCase,
    singleUseTokenUseCase,
    commentRepository,
    getConfigUseCase,
    profileFeatureAvailabilityUseCase,
    rankCommentUseCase,
    startLoginUIFlowUseCase,
    webSDKProvider,
    getAdProviderTypeUseCase,
    shouldShowBannersUseCase,
    getRelevantAdsWebViewData,
    startLoginFlowModeUseCase,
    activateRealtimeUseCase,
    viewActionCallbackUseCase,
    updateExtractDataUseCase,
    additionalConfigurationProvider,
    resourceProvider,
    commentLabelsService,
    votingService,
    networkErrorHandler,
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchersProvider
) {

    @get:JvmName("onlineViewingUsers")
    val onlineViewingUsersViewModel: OnlineViewingUsersCounterViewModeling = OnlineViewingUsersCounterViewModel()

    @get:JvmName("layoutListener")
    var spotLayoutListener: SpotLayoutListener? = null
        private set

    private val _commentVMsLiveData = MediatorLiveData<List<CommentViewModeling>>()
    val commentVMsLiveData: LiveData<List<CommentViewModeling>> get() = _commentVMsLiveData
    val conversationErrorLiveData = MutableLiveData<ConversationErrorType>()
    val preConversationStyleLiveData = MutableLiveData<OWPreConversationStyle>()
    val showAddCommentLiveData = MutableLiveData<Boolean>()
    val sayControlPlaceholderTextLiveData = MutableLiveData<String>()
    val showCommentButtonTextLiveData = MutableLiveData<String>()
    val showShowMoreCommentsButtonLiveData = MutableLiveData<Unit>()
    val hideShowMoreCommentsButtonLiveData = MutableLiveData<Unit>()
    val showCommunityGuidelinesLiveData = MutableLiveData<Boolean>()
    val showCommunityQuestionLiveData = MutableLiveData<CommunityQuestionData>()
    val openWebLogoLiveData = MutableLiveData<Boolean>()
    val showNotificationViewLiveData = MutableLiveData<Unit>()
    val hideNotificationViewLiveData = MutableLiveData<Unit>()
    val showNewNotificationViewLiveData = MutableLiveData<Unit>()
    val closeNotificationLiveData = MutableLiveData<Unit>()
    val showPreBannerLiveData = MutableLiveData<BannerAdData>()
    val showPreWebViewAdsLiveData = MutableLiveData<AdsWebViewData>()
    val showWebViewLiveData = MutableLiveData<String>()
    val openUrlLiveData = MutableLiveData<String>()
    val startLoginFlowLiveData = MutableLiveData<LiveEvent<Boolean>>()
    val navigateToConversationLiveData = MutableLiveData<LiveEvent<Comment>>()
    val navigateToAddCommentLiveData = MutableLiveData<LiveEvent<Unit>>()
    val navigateToEditCommentLiveData = MutableLiveData<LiveEvent<Comment>>()
    val navigateToReplyCommentLiveData = MutableLiveData<LiveEvent<ReplyCommentInfo>>()

    private val _notificationCounterLiveData = MediatorLiveData<String>()
    val notificationCounterLiveData: LiveData<String> get() = _notificationCounterLiveData

    private var showMoreCommentsButtonVisible = false
    private var observedConversation: LiveData<Conversation?>? = null
    private var viewVisible = false

    init {
        _notificationCounterLiveData.addSource(observeNotificationCounterUseCase.getObservable()) { counter ->
            onNotificationCounter(counter)
        }
        viewModelScope.launch {
            realtimeDataService.data.filterNotNull().collect { onlineViewingUsersViewModel.update(it) }
        }
    }

    fun getSpotLayoutListener(): SpotLayoutListener? = spotLayoutListener

    fun setSpotLayoutListener(listener: SpotLayoutListener) {
        spotLayoutListener = listener
    }

    fun getOnlineViewingUsersViewModel(): OnlineViewingUsersCounterViewModeling = onlineViewingUsersViewModel

    /**
     * Reads the first comments of the conversation for the style the publisher chose.
     */
    fun loadInitialState(conversationOptions: ConversationOptions) {
        this.conversationOptions = conversationOptions
        sendEventUseCase.setCustomBiData(conversationOptions.customBiData)
        handleLocalExtractData(conversationOptions.article)
        preConversationStyleLiveData.postValue(conversationOptions.preConversationStyle)
        sayControlPlaceholderTextLiveData.postValue(getString(R.string.landazo_core_add_a_comment))
        showCommunityQuestionLiveData.postValue(
            CommunityQuestionData(conversationOptions.preConversationStyle.communityQuestionsStyle, communityQuestionLiveData.value)
        )
        observeLocalConversation()
        loadConversation()
    }

    private fun loadConversation() {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = currentPostId,
                sortOption = initialSortOption,
                count = conversationOptions.preConversationStyle.numberOfComments.coerceAtLeast(1),
                extractData = conversationOptions.article == null,
                conversationOptions = conversationOptions
            )
        )
    }

    private fun observeLocalConversation() {
        observedConversation?.let { _commentVMsLiveData.removeSource(it) }
        val source = commentRepository.observeLocalConversation(currentPostId)
        observedConversation = source
        _commentVMsLiveData.addSource(source) { conversation ->
            conversation ?: return@addSource
            conversationLiveData.postValue(conversation)
            setReadOnly(conversation.readOnly)
            communityQuestionLiveData.postValue(conversation.communityQuestion)
            showCommunityQuestionLiveData.postValue(
                CommunityQuestionData(conversationOptions.preConversationStyle.communityQuestionsStyle, conversation.communityQuestion)
            )
            val style = conversationOptions.preConversationStyle
            val config = configLiveData.value
            val comments = conversation.commentsIds
                .mapNotNull { conversation.commentsMapper[it] }
                .filter { it.isRootComment && !it.deleted && !it.isMuted && !it.isReported }
                .take(if (style.isButtonOnlyModeEnabled) 0 else style.numberOfComments)
                .map { CommentViewModel(it, config) }
            _commentVMsLiveData.postValue(comments)
            showAddCommentLiveData.postValue(!style.isButtonOnlyModeEnabled)
            updateShowMoreButton(conversation)
        }
    }

    private fun updateShowMoreButton(conversation: Conversation) {
        if (conversation.messagesCount > 0 || conversationOptions.preConversationStyle.isButtonOnlyModeEnabled) {
            showCommentButtonTextLiveData.postValue(
                resourceProvider.getString(R.string.landazo_core_show_more_comments, conversation.messagesCount)
            )
            showShowMoreCommentsButtonLiveData.postValue(Unit)
        } else {
            hideShowMoreCommentsButtonLiveData.postValue(Unit)
        }
    }

    override fun onLoadConversationFailed(error: Throwable) {
        super.onLoadConversationFailed(error)
        conversationErrorLiveData.postValue(ConversationErrorType.ANOTHER_ERROR)
    }

    override fun onNetworkError(error: Throwable) {
        super.onNetworkError(error)
        conversationErrorLiveData.postValue(ConversationErrorType.NETWORK_ERROR)
    }

    fun onRetryButtonClicked() = loadConversation()

    private fun onNotificationCounter(counter: NotificationCounter?) {
        if (!notificationFeatureAvailabilityUseCase.isNotificationFeatureEnabled()) {
            hideNotificationViewLiveData.postValue(Unit)
            return
        }
        val count = counter?.totalCount.orEmpty()
        if (count.isEmpty() || count == "0") {
            hideNotificationViewLiveData.postValue(Unit)
        } else {
            _notificationCounterLiveData.postValue(count)
            showNotificationViewLiveData.postValue(Unit)
            showNewNotificationViewLiveData.postValue(Unit)
        }
    }

    fun onCloseNotificationClicked() {
        closeNotificationLiveData.postValue(Unit)
    }

    fun onStartNewSession() {
        readingEventHelper.startReading()
        execute { observeNotificationCounterUseCase.refresh() }
    }

    fun resume() {
        readingEventHelper.continueReading()
    }

    fun viewBecomeVisible() {
        viewVisible = true
        readingEventHelper.continueReading()
    }

    fun viewBecomeInvisible() {
        viewVisible = false
        readingEventHelper.updateCurrentConversationSpendReadingTime()
    }

    fun viewDestroyed() {
        conversationObserverWasRemovedUseCase.execute(currentPostId)
    }

    fun onComeBackFromActivityOrApplication(isPreConversationShown: Boolean) {
        if (isPreConversationShown) readingEventHelper.continueReading()
    }

    fun trackPreConversationViewed() {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.VIEWED,
                SendEventUseCase.InParam(postId = currentPostId, total = conversationLiveData.value?.messagesCount)
            )
        }
    }

    fun isShowMoreCommentsButtonVisible(): Boolean = showMoreCommentsButtonVisible

    fun setShowMoreCommentsButtonVisibility(visible: Boolean) {
        showMoreCommentsButtonVisible = visible
    }

    fun shouldStartLoginFlowOnShowMoreComments(): Boolean = false

    fun onShowMoreButtonClicked() = navigateToFullConversation()

    fun onCommentClicked(comment: Comment) = navigateToFullConversation(comment)

    /**
     * Opens the conversation screen at the comment given, or else at the conversation's first one.
     */
    fun navigateToFullConversation(comment: Comment? = null) {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(SPViewActionCallbackType.WriteCommentPressed(createCommentInfo.toCommon()), SPViewSourceType.PRE_CONVERSATION)
        } else {
            val at = comment ?: conversationLiveData.value?.let { conversation -> conversation.commentsIds.firstNotNullOfOrNull { conversation.commentsMapper[it] } }
            at?.let { navigateToConversationLiveData.postValue(LiveEvent(it)) }
        }
    }

    fun navigateToAddComment() {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.CREATE_MESSAGE_CLICKED,
                SendEventUseCase.InParam(postId = currentPostId, location = "pre", postCommentType = "comment")
            )
        }
        when {
            shouldStartLoginFlowOnAddingComment() -> startLoginFlowLiveData.postValue(LiveEvent(true))
            conversationOptions.viewableMode.isIndependent -> viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.WriteCommentPressed(createCommentInfo.toCommon()),
                SPViewSourceType.PRE_CONVERSATION
            )
            else -> navigateToAddCommentLiveData.postValue(LiveEvent(Unit))
        }
    }

    fun navigateToAddReply(comment: Comment) {
        val replyCommentInfo = getReplyCommentInfo(comment, !comment.isRootComment)
        when {
            shouldStartLoginFlowOnAddingComment() -> startLoginFlowLiveData.postValue(LiveEvent(true))
            conversationOptions.viewableMode.isIndependent -> viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.WriteReplyPressed(replyCommentInfo.toCommon()),
                SPViewSourceType.PRE_CONVERSATION
            )
            else -> navigateToReplyCommentLiveData.postValue(LiveEvent(replyCommentInfo))
        }
    }

    fun navigateToEditComment(comment: Comment) {
        when {
            shouldStartLoginFlowOnAddingComment() -> startLoginFlowLiveData.postValue(LiveEvent(true))
            conversationOptions.viewableMode.isIndependent -> viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.EditCommentPressed(getEditCommentInfo(comment).toCommon()),
                SPViewSourceType.PRE_CONVERSATION
            )
            else -> navigateToEditCommentLiveData.postValue(LiveEvent(comment))
        }
    }

    override fun handleCommentAction(context: Context, commentsAction: CommentsAction, themeParams: LandaZoThemeParams) {
        super.handleCommentAction(context, commentsAction, themeParams)
        when (commentsAction.commentsActionType) {
            CommentsActionType.REPLY -> navigateToAddReply(commentsAction.comment)
            CommentsActionType.NAVIGATE_TO_COMMENT,
            CommentsActionType.SHOW_MORE_REPLIES -> navigateToFullConversation(commentsAction.comment)
            else -> Unit
        }
    }

    fun onCommentMenuActionClicked(data: CommentMenuData) = onCommentMenuActionClosed(data.comment)

    fun onCommunityQuestionsClicked() {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(SPViewActionCallbackType.CommunityQuestionsPressed, SPViewSourceType.PRE_CONVERSATION)
        } else {
            navigateToFullConversation()
        }
    }

    fun onTermsClicked() = showWebViewLiveData.postValue(TERMS_URL)

    fun onPrivacyClicked() = showWebViewLiveData.postValue(PRIVACY_URL)

    fun onOpenWebBrandClicked() = showWebViewLiveData.postValue(BRAND_URL)

    override fun onPreConversationBannerReady(data: BannerAdData) = showPreBannerLiveData.postValue(data)

    fun onBannerAdsBecomeVisibleAndLoaded() = Unit

    fun onWebVideoAdsBecomeVisibleAndLoaded() = Unit

    fun clearAdsInformation() = Unit

    override fun onCleared() {
        realtimeDataService.removeSubscriber(this)
        super.onCleared()
    }

    private companion object {
        const val TERMS_URL = "${landaZo.core.BuildConfig.ENV_URL}terms"
        const val PRIVACY_URL = "${landaZo.core.BuildConfig.ENV_URL}privacy"
        const val BRAND_URL = landaZo.core.BuildConfig.ENV_URL
    }
}
