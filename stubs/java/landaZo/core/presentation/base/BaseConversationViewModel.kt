// Stand-in for the landaZo SDK: the shared state and actions of the pre-conversation and conversation screens.
package landaZo.core.presentation.base

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.ads.SPAdSize
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.options.Article
import landaZo.common.options.ConversationOptions
import landaZo.common.options.ReadOnlyMode
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.ConversationModerationDialogData
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.ActivateRealtimeUseCase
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
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.VotingServicing
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.rankview.VotingData
import landaZo.core.view.typingview.OWLiveIndicatorType

/**
 * A banner slot to fill: the provider to ask, the sizes to ask for and what to do once it shows.
 */
class BannerAdData(val adProviderType: AdProviderType, val adSizes: Array<SPAdSize>, val onLoaded: () -> Unit)

internal abstract class BaseConversationViewModel(
    protected val customizeViewUseCase: CustomizeViewUseCase,
    private val conversationUseCase: GetConversationUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val muteCommentUseCase: MuteCommentUseCase,
    private val reportCommentUseCase: ReportCommentUseCase,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    private val observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    private val singleUseTokenUseCase: SingleUseTokenUseCase,
    protected val commentRepository: CommentRepository,
    private val getConfigUseCase: GetConfigUseCase,
    private val profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    private val rankCommentUseCase: RankCommentUseCase,
    private val startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    private val webSDKProvider: WebSDKProvider,
    private val getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    private val shouldShowBannersUseCase: ShouldShowBannersUseCase,
    private val getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    private val startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    private val activateRealtimeUseCase: ActivateRealtimeUseCase,
    protected val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val updateExtractDataUseCase: UpdateExtractDataUseCase,
    private val additionalConfigurationProvider: AdditionalConfigurationProvider,
    resourceProvider: ResourceProvider,
    private val commentLabelsService: CommentLabelsService,
    private val votingServicing: VotingServicing,
    private val networkErrorHandler: NetworkErrorHandler,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {

    private val strings = resourceProvider

    @get:JvmName("options")
    var conversationOptions: ConversationOptions = ConversationOptions.Builder().build()

    @get:JvmName("conversationView")
    @set:JvmName("conversationView")
    var currentConversationView: SPViewSourceType = SPViewSourceType.CONVERSATION

    /**
     * The sort the publisher asked for, BEST when none.
     */
    protected val initialSortOption: OWConversationSortOption
        get() = conversationOptions.initialSortOption?.let { OWConversationSortOption.from(it) }
            ?: OWConversationSortOption.BEST

    val conversationLiveData = MutableLiveData<Conversation>()
    val readOnlyLiveData = MutableLiveData<Boolean>()
    val communityQuestionLiveData = MutableLiveData<String>()
    val communityGuidelinesLiveData = MutableLiveData<String>()
    val publisherNameLiveData = MutableLiveData<String>()
    val extractLiveData = MutableLiveData<ExtractData>()
    val commentsMenuLiveData = MutableLiveData<LiveEvent<CommentMenuData>>()
    val commentModerationMenuLiveData = MutableLiveData<LiveEvent<ConversationModerationDialogData>>()
    val dismissCommentActionLiveData = MutableLiveData<Unit>()
    val shareLinkLiveData = MutableLiveData<LiveEvent<String>>()
    val openUrlInCustomTabLiveData = MutableLiveData<String>()
    val showDialog = MutableLiveData<LiveEvent<ConversationDialogData>>()
    val showEditFlow = MutableLiveData<LiveEvent<Comment>>()
    val showClarityLiveData = MutableLiveData<LiveEvent<Comment>>()
    val sdkDisableErrorLiveData = MutableLiveData<Unit>()
    val disableOnlineDotIndicatorLiveData = MutableLiveData<Boolean>()
    val extraPaddingViewStateLiveData = MutableLiveData<Boolean>()
    val finishConversationActivityLiveData = MutableLiveData<Unit>()
    val showFullBannerLiveData = MutableLiveData<BannerAdData>()
    private val _realTimeAvailability = MutableLiveData(RealTimeAvailability(false, false))
    val realTimeAvailability: LiveData<RealTimeAvailability> get() = _realTimeAvailability

    private var liveIndicatorSource: LiveData<OWLiveIndicatorType>? = null
    val liveIndicatorTypeLiveData = androidx.lifecycle.MediatorLiveData<OWLiveIndicatorType>()

    @get:JvmName("nextPageAvailable")
    var isNextPageAvailable: Boolean? = null
        private set

    private var serverReadOnly = false
    private var votingData = VotingData(VoteType.LIKE, false, false)
    private var labelsConfig: Map<String, landaZo.core.domain.model.CommentLabelsConfig>? = null
    private var translationTextOverrides: Map<TranslationTextOverrides, String>? = null
    private var allowGuestsToLike = true
    private var forceRegister = false

    @get:JvmName("onlineDotDisabled")
    var disableOnlineDotIndicator: Boolean = false
        private set

    fun getConversationOptions(): ConversationOptions = conversationOptions

    fun setCurrentConversationView(view: SPViewSourceType) {
        currentConversationView = view
    }

    fun getDisableOnlineDotIndicator(): Boolean = disableOnlineDotIndicator

    fun getVotingData(): VotingData = votingData

    fun getTranslationTextOverrides(): Map<TranslationTextOverrides, String>? = translationTextOverrides

    fun getCommentLabelConfigForCommentLabels(labels: CommentLabels?): CommentLabelConfig? =
        labelsConfig?.let { commentLabelsService.getCommentLabelConfig(it, labels) }

    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        liveIndicatorSource?.let { liveIndicatorTypeLiveData.removeSource(it) }
        commentRepository.observeLiveIndicatorType(postId).also { source ->
            liveIndicatorSource = source
            liveIndicatorTypeLiveData.addSource(source) { liveIndicatorTypeLiveData.value = it }
        }
    }

    /**
     * Applies the spot configuration to the screen: publisher, voting, labels, guidelines, policies.
     */
    open fun setupConfiguration(config: Config) {
        config.init?.publisherName?.let { publisherNameLiveData.postValue(it) }
        votingData = votingServicing.parseFromConfig(config)
        labelsConfig = config.shared?.commentLabelsConfig
        allowGuestsToLike = config.init?.policyAllowGuestsToLike != false
        forceRegister = config.init?.policyForceRegister == true
        disableOnlineDotIndicator = config.conversationConfig?.disableOnlineDotIndicator == true
        disableOnlineDotIndicatorLiveData.postValue(disableOnlineDotIndicator)
        config.conversationConfig?.let { conversationConfig ->
            val language = sharedPreferencesProvider.spotLanguage.ifEmpty { "en" }
            translationTextOverrides = conversationConfig.translationTextOverrides?.get(language)
            if (conversationConfig.communityGuidelinesEnabled) {
                conversationConfig.communityGuidelinesTitle?.html?.let { communityGuidelinesLiveData.postValue(it) }
            }
        }
        if (config.mobileSdk?.enabled == false) sdkDisableErrorLiveData.postValue(Unit)
    }

    /**
     * Loads a page of the conversation (or of a comment's replies) into the local store, which the
     * screens observe.
     */
    fun getConversationData(params: GetConversationUseCase.InParams) {
        execute {
            try {
                val result = conversationUseCase.execute(params)
                result.extractData?.let { handleExtractData(it) }
                onConversationLoaded(result.conversation)
            } catch (e: java.io.IOException) {
                onNetworkError(e)
            } catch (e: retrofit2.HttpException) {
                onLoadConversationFailed(e)
            } catch (e: IllegalStateException) {
                onLoadConversationFailed(e)
            }
        }
    }

    protected open fun onConversationLoaded(conversation: Conversation) = Unit

    open fun onLoadConversationFailed(error: Throwable) {
        OWLogger.w("Conversation not loaded: ${error.message}", error)
    }

    open fun onNetworkError(error: Throwable) {
        networkErrorHandler.onNetworkError(error)
    }

    open fun reloadConversation() = Unit

    fun setNextPageAvailable(hasNext: Boolean) {
        isNextPageAvailable = hasNext
    }

    /**
     * The publisher's read-only option wins over the server's flag unless it is DEFAULT.
     */
    fun setReadOnly(readOnly: Boolean) {
        serverReadOnly = readOnly
        readOnlyLiveData.postValue(
            when (conversationOptions.readOnly) {
                ReadOnlyMode.ENABLE -> true
                ReadOnlyMode.DISABLE -> false
                ReadOnlyMode.DEFAULT -> readOnly
            }
        )
    }

    fun handleLocalExtractData(article: Article?) {
        article ?: return
        extractLiveData.postValue(ExtractData(article.url, article.title, article.subtitle, article.thumbnailUrl))
    }

    fun handleExtractData(extractData: ExtractData?) {
        if (conversationOptions.article != null || extractData == null) return
        extractLiveData.postValue(extractData)
    }

    fun updateExtraData(articleURl: String) = updateExtractDataUseCase.execute(currentPostId, articleURl)

    val createCommentInfo: CreateCommentInfo
        get() = extractLiveData.value.let { CreateCommentInfo(it?.title, it?.thumbnailUrl) }

    fun getEditCommentInfo(comment: Comment) = EditCommentInfo(comment.labels, comment.content, comment.id)

    /**
     * A reply answers a thread's root; replying to a reply also names the reply answered.
     */
    fun getReplyCommentInfo(comment: Comment, isReply: Boolean): ReplyCommentInfo = ReplyCommentInfo(
        id = if (isReply) comment.rootComment ?: comment.parentId ?: comment.id else comment.id,
        name = comment.commentUser?.displayName ?: strings.getString(R.string.landazo_core_unknown_name),
        content = comment.content.firstOrNull { it.text != null }?.text.orEmpty(),
        parentId = if (isReply) comment.id else null,
        conversationId = conversationLiveData.value?.conversationId.orEmpty(),
        depth = comment.depth + 1
    )

    /**
     * For editing a reply: what it answers (null for a top-level comment).
     */
    fun getEditReplyCommentInfo(comment: Comment): ReplyCommentInfo? = comment.parentId?.let { parentId ->
        val parent = conversationLiveData.value?.commentsMapper?.get(parentId)
        ReplyCommentInfo(
            id = comment.rootComment ?: parentId,
            name = parent?.commentUser?.displayName ?: strings.getString(R.string.landazo_core_unknown_name),
            content = parent?.content?.firstOrNull()?.text.orEmpty(),
            parentId = if (parent?.parentId != null) parentId else null,
            conversationId = conversationLiveData.value?.conversationId.orEmpty(),
            depth = comment.depth
        )
    }

    /**
     * A guest must log in first when the spot forces registration.
     */
    fun shouldStartLoginFlowOnAddingComment(): Boolean =
        forceRegister && userLiveData.value?.registered != true

    fun startLoginFlow(context: Context, themeParams: LandaZoThemeParams) {
        val response = startLoginUIFlowUseCase.execute(context, currentPostId, themeParams)
        if (response is LandaZoResponse.Error) {
            showDialog.postValue(
                LiveEvent(
                    ConversationDialogData(
                        subtitle = getString(R.string.landazo_core_guest_unable_post_comment),
                        action1Text = getString(R.string.landazo_core_cancel)
                    )
                )
            )
        }
    }

    fun startListeningForRealTimeData() {
        execute {
            val availability = activateRealtimeUseCase.execute(
                ActivateRealtimeUseCase.InParams(currentPostId, this@BaseConversationViewModel)
            )
            _realTimeAvailability.postValue(availability)
        }
    }

    fun resetRealtimeAvailability() {
        _realTimeAvailability.postValue(_realTimeAvailability.value ?: RealTimeAvailability(false, false))
    }

    /**
     * Votes, menus, profile and link taps of a comment row.
     */
    open fun handleCommentAction(context: Context, commentsAction: CommentsAction, themeParams: LandaZoThemeParams) {
        val comment = commentsAction.comment
        when (commentsAction.commentsActionType) {
            CommentsActionType.RANK_LIKE, CommentsActionType.RANK_DISLIKE -> {
                val operation = RankOperation.getUserRankOperation(comment.rank?.rankedByCurrentUser, commentsAction.commentsActionType)
                    ?: return
                if (allowGuestsToLike || userLiveData.value?.registered == true) {
                    rankComment(comment, operation)
                    commentsAction.onSent()
                } else {
                    startLoginFlow(context, themeParams)
                }
            }
            CommentsActionType.CALL_MENU -> {
                trackCommentEvent(AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLICKED, comment)
                val user = userLiveData.value
                commentsMenuLiveData.postValue(
                    LiveEvent(
                        CommentMenuData(
                            comment = comment,
                            isOwner = comment.userId != null && comment.userId == getUserIdUseCase.execute(),
                            isMutable = comment.commentUser?.id != user?.id && comment.commentUser?.isStaff == false &&
                                user?.registered == true,
                            anchor = commentsAction.anchor
                        )
                    )
                )
            }
            CommentsActionType.CALL_USER_AVATAR, CommentsActionType.CALL_USER_NAME -> openProfile(context, comment, themeParams)
            CommentsActionType.CLICK_ON_URL -> commentsAction.url?.let { openUrlInCustomTabLiveData.postValue(it) }
            CommentsActionType.SHOW_REJECTED_INFO, CommentsActionType.SHOW_PENDING_INFO ->
                showClarityLiveData.postValue(LiveEvent(comment))
            CommentsActionType.SHARE -> getShareLink(comment)
            else -> Unit
        }
    }

    private fun rankComment(comment: Comment, operation: RankOperation) {
        execute {
            trackCommentEvent(
                when (operation) {
                    RankOperation.RANK_LIKE -> AnalyticsEventType.COMMENT_RANK_UP_CLICKED
                    RankOperation.RANK_LIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_UP_UNDO
                    RankOperation.RANK_DISLIKE -> AnalyticsEventType.COMMENT_RANK_DOWN_CLICKED
                    RankOperation.RANK_DISLIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_DOWN_UNDO
                },
                comment
            )
            rankCommentUseCase.execute(RankCommentUseCase.InParams(currentPostId, comment, operation))
        }
    }

    /**
     * The actions of a comment's menu, by label.
     */
    fun getCommentMenuActions(context: Context, data: CommentMenuData): Map<String, () -> Unit> {
        val actions = LinkedHashMap<String, () -> Unit>()
        if (data.isOwner) {
            actions[context.getString(R.string.landazo_core_edit)] = { showEditFlow.postValue(LiveEvent(data.comment)) }
            actions[context.getString(R.string.landazo_core_delete)] = { confirmDelete(data.comment) }
        } else {
            actions[context.getString(R.string.landazo_core_report)] = { confirmReport(data.comment) }
            if (data.isMutable) actions[context.getString(R.string.landazo_core_mute)] = { confirmMute(data.comment) }
        }
        return actions
    }

    fun onCommentMenuDismissed(data: CommentMenuData) = onCommentMenuActionClosed(data.comment)

    fun onCommentMenuActionClosed(comment: Comment) =
        trackCommentEvent(AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLOSED, comment)

    private fun confirmReport(comment: Comment) = showDialog.postValue(
        LiveEvent(
            ConversationDialogData(
                subtitle = getString(R.string.landazo_core_report_text),
                action1Text = getString(R.string.landazo_core_report),
                action1 = { reportComment(comment) },
                action2Text = getString(R.string.landazo_core_cancel)
            )
        )
    )

    private fun confirmDelete(comment: Comment) = showDialog.postValue(
        LiveEvent(
            ConversationDialogData(
                subtitle = getString(R.string.landazo_core_delete_text),
                action1Text = getString(R.string.landazo_core_delete),
                action1 = { deleteComment(comment) },
                action2Text = getString(R.string.landazo_core_cancel)
            )
        )
    )

    private fun confirmMute(comment: Comment) = showDialog.postValue(
        LiveEvent(
            ConversationDialogData(
                title = getString(R.string.landazo_core_mute_user),
                subtitle = getString(R.string.landazo_core_mute_user_alert),
                action1Text = getString(R.string.landazo_core_mute),
                action1 = { muteComment(comment) },
                action2Text = getString(R.string.landazo_core_cancel)
            )
        )
    )

    fun reportComment(comment: Comment) {
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_REPORT_CLICKED, comment)
            reportCommentUseCase.execute(ReportCommentUseCase.InParams(currentPostId, comment.id, comment.parentId.orEmpty()))
        }
    }

    fun deleteComment(comment: Comment) {
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_DELETE_CLICKED, comment)
            deleteCommentUseCase.execute(DeleteCommentUseCase.InParams(currentPostId, comment.id, comment.parentId.orEmpty()))
        }
    }

    fun muteComment(comment: Comment) {
        val userId = comment.commentUser?.id ?: comment.userId ?: return
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_MUTE_CLICKED, comment)
            muteCommentUseCase.execute(MuteCommentUseCase.InParams(userId, currentPostId))
        }
    }

    fun getShareLink(comment: Comment) {
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_SHARE_CLICKED, comment)
            getShareLinkUseCase.execute(GetShareLinkUseCase.InParams(currentPostId, comment.id, comment.parentId.orEmpty()))
                ?.let { shareLinkLiveData.postValue(LiveEvent(it)) }
        }
    }

    fun onMyProfileClicked(context: Context, themeParams: LandaZoThemeParams) {
        openProfile(context, null, themeParams)
    }

    private fun openProfile(context: Context, comment: Comment?, themeParams: LandaZoThemeParams) {
        val userId = comment?.userId ?: getUserIdUseCase.execute()
        val isMyProfile = userId == getUserIdUseCase.execute()
        execute {
            sendEventUseCase.sendEvent(
                if (isMyProfile) AnalyticsEventType.MY_PROFILE_CLICKED else AnalyticsEventType.USER_PROFILE_CLICKED,
                SendEventUseCase.InParam(postId = currentPostId, messageId = comment?.id, messageOwnerId = userId)
            )
        }
        val ssoKey = comment?.commentUser?.ssoPrimaryKey ?: if (isMyProfile) getUserSSOKeyUseCase.execute() else null
        when {
            conversationOptions.viewableMode.isIndependent && ssoKey != null ->
                viewActionCallbackUseCase.notify(SPViewActionCallbackType.OpenPublisherProfile(ssoKey), currentConversationView)
            profileFeatureAvailabilityUseCase.isProfileEnabled() -> execute {
                val params = WebSDKProvider.Params(
                    webModule = WebSDKProvider.WebModule.PROFILE,
                    sharedPreferencesProvider.spotId,
                    currentPostId,
                    userId = userId,
                    themeMode = themeParams.themeMode,
                    suppressFinMBFilter = additionalConfigurationProvider.shouldSuppressFinmbFilter()
                )
                if (isMyProfile) {
                    val token = singleUseTokenUseCase.execute(
                        SingleUseTokenUseCase.InParams(currentPostId, sharedPreferencesProvider.authToken, sharedPreferencesProvider.openwebToken)
                    )
                    if (token is LandaZoResponse.Success) params.userSingleUseToken = token.data
                }
                kotlinx.coroutines.withContext(dispatchers.main) { webSDKProvider.openWebModule(context, params) }
            }
        }
    }

    fun setupCurrentBannerAds(isAdIsVisible: Boolean, isPreConversation: Boolean) {
        if (!shouldShowBannersUseCase.execute()) return
        val data = BannerAdData(getAdProviderTypeUseCase.execute(currentPostId), arrayOf(SPAdSize(320, 50))) {}
        if (isPreConversation) onPreConversationBannerReady(data) else showFullBannerLiveData.postValue(data)
    }

    protected open fun onPreConversationBannerReady(data: BannerAdData) = Unit

    /**
     * Shows the community guidelines as HTML, its links in the brand colour.
     */
    fun setupCommunityGuidelinesView(
        context: Context,
        isDarkMode: Boolean,
        textView: TextView,
        htmlString: String,
        isCompact: Boolean,
        brandColor: Int?
    ) {
        textView.text = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.movementMethod = LinkMovementMethod.getInstance()
        brandColor?.let { textView.setLinkTextColor(it) }
        customizeViewUseCase.customizeLoginPromptTextView(textView, isDarkMode)
    }

    fun customizeCommunityQuestionTextView(textView: TextView, isDarkMode: Boolean) =
        customizeViewUseCase.customizeCommunityQuestionTextView(textView, isDarkMode)

    fun customizeEmptyStateReadOnlyTextView(textView: TextView, isDarkMode: Boolean) =
        customizeViewUseCase.customizeEmptyStateReadOnlyTextView(textView, isDarkMode)

    fun customizeReadOnlyTextView(textView: TextView, isDarkMode: Boolean) =
        customizeViewUseCase.customizeReadOnlyTextView(textView, isDarkMode)

    fun customizeSayControlTextView(textView: TextView, isDarkMode: Boolean, isReadOnly: Boolean = false) {
        textView.isEnabled = !isReadOnly
        customizeViewUseCase.customizeSayControlTextView(textView, isDarkMode)
    }

    fun customizeHeaderTextView(textView: TextView, isDarkMode: Boolean) =
        customizeViewUseCase.customizeHeaderTextView(textView, isDarkMode)

    fun customizeHeaderCounterTextView(textView: TextView, isDarkMode: Boolean) =
        customizeViewUseCase.customizeHeaderCounterTextView(textView, isDarkMode)

    fun customizeShowMoreCommentsButton(button: Button, isDarkMode: Boolean) =
        customizeViewUseCase.customizeShowMoreCommentsButton(button, isDarkMode)

    fun navigateToClarityScreen(comment: Comment) {
        showClarityLiveData.postValue(LiveEvent(comment))
    }

    fun loginPromptClicked(context: Context, themeParams: LandaZoThemeParams) {
        execute {
            sendEventUseCase.sendEvent(AnalyticsEventType.LOGIN_CLICKED, SendEventUseCase.InParam(postId = currentPostId))
        }
        startLoginFlow(context, themeParams)
    }

    fun trackLoginPromptDisplayed() = Unit

    fun onArticleHeaderClicked() {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(SPViewActionCallbackType.ArticleHeaderPressed, currentConversationView)
        } else {
            finishConversationActivityLiveData.postValue(Unit)
        }
    }

    protected fun trackCommentEvent(type: AnalyticsEventType, comment: Comment) {
        execute {
            sendEventUseCase.sendEvent(
                type,
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    messageId = comment.id,
                    rootCommentId = comment.parentId,
                    messageOwnerId = comment.userId
                )
            )
        }
    }

    /**
     * A comment waiting for moderation or rejected opens its clarity screen.
     */
    protected fun isModerated(comment: Comment) =
        comment.status == CommentStatus.PENDING || comment.status == CommentStatus.REJECT
}
