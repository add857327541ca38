/*
 * Drives the screen for one comment thread: it loads the thread through a use case, watches the
 * repository's cached conversation for the post, and turns the cached comments into the list of
 * comment view models the UI shows. Config values, once observed, feed the voting data, label
 * config, online-dot flag and the guest-like and force-register policy flags used by later
 * actions. User actions on a comment come in through handleCommentAction and are routed to
 * ranking, reply paging, menus, dialogs, sharing and profile opening, each reporting an analytics
 * event. Results reach the UI through LiveData, mostly as one-shot LiveEvent values.
 * conversationOptions should be set before threadData, since threadData starts the first load with
 * the current options, and threadData must come before any call that reads it.
 */
package landaZo.core.presentation.flow.commentThread

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import javax.inject.Inject
import kotlin.math.min
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.options.ConversationOptions
import landaZo.common.options.ReadOnlyMode
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationThreadUseCase
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.presentation.flow.conversation.ConversationUIHelper
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.VotingServicing
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.rankview.VotingData

/**
 * Acts as its own inputs and outputs object, so every interface call reads and writes the same
 * LiveData fields. Most work runs inside the base class's execute, which is why results are posted
 * with postValue rather than set directly.
 */
internal class CommentThreadFragmentViewModel @Inject constructor(
    private val getConversationThreadUseCase: GetConversationThreadUseCase,
    private val rankCommentUseCase: RankCommentUseCase,
    internal val getUserIdUseCase: GetUserIdUseCase,
    private val muteCommentUseCase: MuteCommentUseCase,
    private val startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    private val startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    private val resourceProvider: ResourceProvider,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    internal val getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    internal val profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    internal val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val additionalConfigurationProvider: AdditionalConfigurationProvider,
    internal val singleUseTokenUseCase: SingleUseTokenUseCase,
    internal val webSDKProvider: WebSDKProvider,
    private val markedViewedCommentUseCase: MarkedViewedCommentUseCase,
    private val reportCommentUseCase: ReportCommentUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val commentRepository: CommentRepository,
    private val commentLabelsService: CommentLabelsService,
    private val votingServicing: VotingServicing,
    private val getConfigUseCase: GetConfigUseCase,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider), CommentThreadFragmentViewModeling,
    CommentThreadFragmentViewModelingInputs, CommentThreadFragmentViewModelingOutputs {

    // Both views return this same instance; splitting inputs from outputs only narrows what a
    // caller sees, not the state behind it.
    override val inputs: CommentThreadFragmentViewModel = this
    override val outputs: CommentThreadFragmentViewModel = this

    // A MediatorLiveData is used so that threadData can attach the repository's local conversation
    // stream as a source and rebuild the list on every emission.
    private val _commentsViewModeling = MediatorLiveData<List<CommentViewModeling>>()
    override val commentsViewModeling: LiveData<List<CommentViewModeling>>
        get() = _commentsViewModeling

    private val openUrlInCustomTabLiveData = MutableLiveData<LiveEvent<String>>()
    override val openUrlInCustomTab: LiveData<LiveEvent<String>>
        get() = openUrlInCustomTabLiveData

    private val readOnlyLiveData = MutableLiveData<Boolean>()
    override val readOnly: LiveData<Boolean>
        get() = readOnlyLiveData

    private val commentLabelsConfigLiveData =
        MutableLiveData<Map<String, CommentLabelsConfig>>()

    private val disableOnlineDotIndicatorLiveData = MutableLiveData<Boolean>()
    // Reads false until a config has been observed, and also when the config carries no
    // conversation section.
    override val disableOnlineDotIndicator: Boolean
        get() = disableOnlineDotIndicatorLiveData.value ?: false

    private val votingDataLiveData = MutableLiveData<VotingData>()
    // Falls back to likes with both flags off until observeConfig has parsed a config through
    // votingServicing.
    override val votingData: VotingData
        get() = votingDataLiveData.value ?: VotingData(VoteType.LIKE, false, false)

    internal val commentsMenuLiveData = MutableLiveData<LiveEvent<CommentMenuData>>()
    override val commentMenu: LiveData<LiveEvent<CommentMenuData>>
        get() = commentsMenuLiveData

    private val showDialogLiveData =
        MutableLiveData<LiveEvent<ConversationDialogData>>()
    override val showDialog: LiveData<LiveEvent<ConversationDialogData>>
        get() = showDialogLiveData

    private val showClarityLiveData = MutableLiveData<LiveEvent<Comment>>()
    override val showClarity: LiveData<LiveEvent<Comment>>
        get() = showClarityLiveData

    private val shareLinkLiveData = MutableLiveData<LiveEvent<String>>()
    override val shareLink: LiveData<LiveEvent<String>>
        get() = shareLinkLiveData

    private val showEditFlowLiveData = MutableLiveData<LiveEvent<Comment>>()
    override val showEditFlow: LiveData<LiveEvent<Comment>>
        get() = showEditFlowLiveData

    private val stopRefreshLiveData = MutableLiveData<Unit>()
    override val stopRefresh: LiveData<Unit>
        get() = stopRefreshLiveData

    // Set at most once: getConversationData posts an index only while no value is held yet.
    private val indexForHighlightLiveData = MutableLiveData<LiveEvent<Int>>()

    override val indexForHighlight: LiveData<LiveEvent<Int>>
        get() = indexForHighlightLiveData

    private val threadConfigLiveData = MutableLiveData<Config>()

    // Recomputed from each config posted to threadConfigLiveData; the lambda gets the preferences
    // provider and this mediator as the target to write into.
    private val translationTextOverridesLiveData: MediatorLiveData<Map<TranslationTextOverrides, String>> =
        MediatorLiveData<Map<TranslationTextOverrides, String>>().apply {
            addSource(
                threadConfigLiveData,
                CommentThreadFragmentViewModelTranslationTextOverridesLambda(sharedPreferencesProvider, this)
            )
        }

    // Null until the mediator has produced a value.
    override val translationTextOverrides: Map<TranslationTextOverrides, String>?
        get() = translationTextOverridesLiveData.value

    private val showErrorLiveData = MutableLiveData<Boolean>()
    override val showError: LiveData<Boolean>
        get() = showErrorLiveData

    // Read by every thread load, by setReadOnly and by the report and reply-paging flows, so a
    // later change applies only to calls made after it.
    override var conversationOptions: ConversationOptions =
        ConversationOptions.Builder().build()

    private val extractLiveData = MutableLiveData<ExtractData>()

    // Lets only the first extract data that arrives be stored; later loads leave the stored title
    // and thumbnail as they are.
    private var shouldUpdateExtractData = true
    // Starts as true, so ranking is allowed for guests until a config says otherwise.
    private var allowGuestsToLikeEnabled = true
    private var forceRegisterEnabled = false
    private var ssoEnabled = false

    private val conversationLiveData = MutableLiveData<Conversation>()

    // Set by threadData; refreshConversation or any load before that throws
    // UninitializedPropertyAccessException.
    private lateinit var threadData: ThreadData

    // Each config emission seen while the owner is active updates the derived values. The values
    // are posted, so a read right after the emission may still see the old value.
    override fun observeConfig(owner: LifecycleOwner) {
        getConfigLiveData().observe(owner,
            Observer {
                threadConfigLiveData.postValue(it)
                votingDataLiveData.postValue(votingServicing.parseFromConfig(it))
                disableOnlineDotIndicatorLiveData.postValue(it.conversationConfig?.disableOnlineDotIndicator)
                commentLabelsConfigLiveData.postValue(it.shared?.commentLabelsConfig)
                // The policy flags change only when the config has an init section; otherwise they
                // keep their previous values.
                it.init?.apply {
                    allowGuestsToLikeEnabled = policyAllowGuestsToLike
                    forceRegisterEnabled = policyForceRegister
                    // Qualified because inside apply the bare name refers to the init section's
                    // own ssoEnabled.
                    this@CommentThreadFragmentViewModel.ssoEnabled = ssoEnabled
                }
            }
        )
    }

    override fun conversationOptions(conversationOptions: ConversationOptions) {
        this.conversationOptions = conversationOptions
    }

    // Stores the thread data, starts a network load, then hooks up the local cache for the post so
    // each cache update rebuilds the visible list.
    override fun threadData(data: ThreadData) {
        threadData = data

        getConversationForThreadData()
        // Detaches the stream returned for this post before attaching again. MediatorLiveData
        // rejects the same source added a second time with a different observer, and each call
        // here passes a new lambda.
        _commentsViewModeling.removeSource(
            commentRepository.observeLocalConversation(
                postId = data.postId,
                isThread = true
            )
        )
        _commentsViewModeling.addSource(
            commentRepository.observeLocalConversation(
                postId = data.postId,
                isThread = true
            )
        ) { conversation ->
            conversationLiveData.postValue(conversation)
            // A cached conversation with no comment ids shows the error state, and one with ids
            // clears it. A null conversation empties the list but leaves showError as it was.
            if (conversation != null) {
                showErrorLiveData.postValue(conversation.commentsIds.isEmpty())
                // Read synchronously, so it is null if no config has loaded yet, and each
                // CommentViewModel is then built without one.
                val config = getConfigLiveData().value
                // Link every loaded comment to its parent comment, if that one is loaded too
                conversation.commentsMapper.keys.forEach {
                    conversation.commentsMapper[it]?.apply {
                        parent =
                            parentId?.let { id -> conversation.commentsMapper[id] }
                    }
                }
                // Order follows commentsIds. Ids with no entry in commentsMapper are dropped
                // instead of producing empty rows.
                val conversationComments =
                    conversation.commentsIds.mapNotNull { conversation.commentsMapper[it] }

                val commentsUIModel = conversationComments.map { comment ->
                    CommentViewModel(
                        comment = comment,
                        config = config
                    )
                }

                // initCommentUIData must run on the full list before getModifiedUIComments builds
                // the list that is posted.
                ConversationUIHelper.initCommentUIData(commentsUIModel)

                val modifiedUIComments =
                    ConversationUIHelper.getModifiedUIComments(commentsUIModel)

                _commentsViewModeling.postValue(modifiedUIComments)
                // Read-only state is recomputed on every cache update so it follows the
                // conversation's current flag.
                setReadOnly(conversation.readOnly)
            } else {
                _commentsViewModeling.postValue(emptyList())
            }
        }
    }

    // Sent with context "main" and target type "reply" whenever the reply action is started.
    override fun trackReplyMessageEvent(messageId: String?, rootCommentId: String?) {
        execute {
            val params = SendEventUseCase.InParam(
                getCurrentPostId(),
                messageId = messageId,
                rootCommentId = rootCommentId,
                context = "main",
                targetType = "reply"
            )
            sendEventUseCase.sendEvent(AnalyticsEventType.CREATE_MESSAGE_CLICKED, params)
        }
    }

    // Loads the thread around the target message, asking for DEFAULT_REPLIES_COUNT children,
    // newest first, and with every returned comment made visible.
    private fun getConversationForThreadData() {
        val postId = threadData.postId
        getConversationData(
            GetConversationThreadUseCase.InParams(
                postId = postId,
                messageId = threadData.messageId,
                childCount = DEFAULT_REPLIES_COUNT,
                sortOption = OWConversationSortOption.NEWEST,
                conversationOptions = conversationOptions
            ),
            true
        )
    }

    // Runs the thread use case inside execute and post-processes the returned conversation. Both
    // failure callbacks passed to execute are the same handler, so any failure ends the refresh
    // and shows the error state.
    private fun getConversationData(
        params: GetConversationThreadUseCase.InParams,
        shouldShowAllComments: Boolean = false
    ) {
        execute({
            val result = getConversationThreadUseCase.execute(params)
            val conversation = result.conversation
            handleExtractData(result.extractData)
            // Every comment the load returned is marked visible, and its parent's hidden replies
            // are revealed too, so the target message is not left collapsed.
            if (shouldShowAllComments) {
                conversation.commentsIds.forEach { id ->
                    val comment = conversation.commentsMapper[id] ?: return@forEach
                    val parentComment = conversation.commentsMapper[comment.parentId]
                    // showHiddenReplies starts its own execute, so a parent with several loaded
                    // replies is handled once per reply.
                    parentComment?.let { showHiddenReplies(it) }
                    comment.isHide = false
                    conversation.commentsMapper[id] = comment
                }
            }
            // Only the first load sets the highlight. For example, with commentsIds [a, b, c] and
            // messageId c, index 2 is posted; a later refresh or reply page does not move it. A
            // message absent from the list gives -1 and posts nothing.
            if (indexForHighlight.value == null) {
                val commentIndex = conversation.commentsIds.indexOf(threadData.messageId)
                if (commentIndex >= 0) {
                    indexForHighlightLiveData.postValue(LiveEvent(commentIndex))
                }
            }
            // Ends the pull-to-refresh on success; the failure handler does the same on error.
            stopRefreshLiveData.postValue(Unit)
        }, onConversationDataFailed, onConversationDataFailed)
    }

    // A failed load ends the refresh and shows the error state.
    private val onConversationDataFailed: (Throwable) -> Unit = {
        stopRefreshLiveData.postValue(Unit)
        showErrorLiveData.postValue(true)
    }

    // Maps each action type on a comment to its handler. The context is used for clipboard copy,
    // login and starting activities; themeParams is used for login and profile screens.
    override fun handleCommentAction(
        context: Context,
        commentsAction: CommentsAction,
        themeParams: LandaZoThemeParams
    ) {
        // Taken from the row that was tapped, before any swap to the parent.
        val rankedByCurrentUser = commentsAction.comment.rank?.rankedByCurrentUser
        // A view-more-replies row stands for its parent, so its parent must already be linked
        // (threadData links parents found in the cache), or the !! throws.
        val comment = if (commentsAction.comment.isViewMoreRepliesType) {
            commentsAction.comment.parent!!
        } else {
            commentsAction.comment
        }
        when (commentsAction.commentsActionType) {
            // getUserRankOperation turns the current rank state and the tapped button into an
            // operation; if it returns null, nothing is sent.
            CommentsActionType.RANK_LIKE,
            CommentsActionType.RANK_DISLIKE -> RankOperation.getUserRankOperation(
                rankedByCurrentUser,
                commentsAction.commentsActionType
            )?.let {
                rankComment(context, comment, it, themeParams, commentsAction.onSent)
            }

            CommentsActionType.HIDE_REPLIES -> {
                hideReplies(comment)
            }

            // Reveals already-cached replies when enough are cached for the next page, and fetches
            // otherwise. With 12 replies, 5 shown and 7 loaded, 2 is less than min(5, 7) = 5, so
            // it fetches. With 10 loaded, 5 >= 5 reveals. With 7 replies, 5 shown and 7 loaded, 2
            // >= min(5, 2) = 2 reveals the last two.
            CommentsActionType.SHOW_MORE_REPLIES -> {
                if (comment.alreadyLoadedCommentRepliesSize - comment.repliesShownAmount >= min(
                        DEFAULT_REPLIES_COUNT,
                        comment.repliesCount - comment.repliesShownAmount
                    )
                ) {
                    showHiddenReplies(comment)
                } else {
                    // Starts at offset 0 when no replies are shown yet, and otherwise continues
                    // from the comment's stored offset.
                    getReplies(
                        comment.id,
                        if (comment.repliesShownAmount > 0) {
                            comment.offset
                        } else {
                            0
                        }
                    )
                    trackLoadMoreRepliesEvent(comment.id, comment.parentId)
                }
            }

            CommentsActionType.CLICK_ON_URL -> {
                // Only String payloads open a tab; any other payload is ignored.
                val payload = commentsAction.payload
                (payload as? String)?.let {
                    openUrlInCustomTabLiveData.postValue(
                        LiveEvent(it)
                    )
                }
            }

            CommentsActionType.CALL_MENU -> onCommentMenuAction(comment)

            CommentsActionType.CALL_USER_AVATAR -> onProfileClickedFromComment(
                context,
                comment,
                themeParams,
                true
            )

            CommentsActionType.CALL_USER_NAME -> onProfileClickedFromComment(
                context,
                comment,
                themeParams,
                false
            )
            CommentsActionType.COPY_MESSAGE_TEXT -> {
                // Copies only the first content item's text; empty or blank text copies nothing.
                val message = comment.content.firstOrNull()?.text
                if (!message.isNullOrBlank()) context.copyToClipboard(message)
            }

            CommentsActionType.MARK_AS_VIEWED -> markedCommentAsViewed(comment.id)
            // Rejected and pending comments both open the same clarity screen, posted with
            // setValue, so this runs on the main thread.
            CommentsActionType.SHOW_REJECTED_INFO -> navigateToClarityScreen(comment)
            CommentsActionType.SHOW_PENDING_INFO -> navigateToClarityScreen(comment)
            CommentsActionType.SHARE -> getShareLink(comment)
            else -> Unit
        }
    }

    // Returns null until a config with a shared label config has been observed.
    override fun getCommentLabelConfigForCommentLabels(commentLabels: CommentLabels?): CommentLabelConfig? {
        return commentLabelsConfigLiveData.value?.let {
            commentLabelsService.getCommentLabelConfig(configLabelsConfigMap = it, commentLabels = commentLabels)
        }
    }

    // Reloads with the same parameters as the first load, so all returned comments are made
    // visible again.
    override fun refreshConversation() {
        getConversationForThreadData()
    }

    // Both fields are null until extract data has arrived from a load.
    override fun getCreateCommentInfo() = CreateCommentInfo(
        name = extractLiveData.value?.title,
        imgUrl = extractLiveData.value?.thumbnailUrl
    )

    override fun getEditCommentInfo(comment: Comment) = EditCommentInfo(
        labels = comment.labels,
        content = comment.content,
        id = comment.id
    )

    // Builds the reply target. id is always the thread's root, and parentId is set only for a
    // reply to a reply. For example, replying to reply r (depth 1) under root c with
    // isReplyToReply true gives id c, parentId r and depth 2. A comment without rootComment is the
    // root, so its own id is used.
    override fun getReplyCommentInfo(
        comment: Comment,
        isReplyToReply: Boolean
    ): ReplyCommentInfo {

        val rootCommentId = comment.rootComment ?: comment.id
        val conversationId = conversationLiveData.value?.conversationId.orEmpty()
        // A missing author falls back to the localized unknown-name string.
        val parentCommentWriterName: String = comment.commentUser?.displayName
            ?: resourceProvider.getString(R.string.landazo_core_unknown_name)
        val content: String = comment.content.firstOrNull()?.text.orEmpty()
        val parentId: String? = if (isReplyToReply) comment.id else null

        return ReplyCommentInfo(
            id = rootCommentId,
            name = parentCommentWriterName,
            content = content,
            parentId = parentId,
            conversationId = conversationId,
            depth = comment.depth + 1
        )
    }

    // Describes what an edited reply answers, or returns null for a top-level comment. The parent
    // is looked up in the cached conversation. If it is not there, the name falls back to the
    // unknown-name string and the content is empty.
    override fun getEditReplyCommentInfo(comment: Comment): ReplyCommentInfo? {
        return comment.parentId?.let { parentId ->
            val actualParent: Comment? = conversationLiveData.value?.commentsMapper?.get(parentId)
            val actualParentId: String = comment.rootComment ?: parentId
            val conversationId: String = conversationLiveData.value?.conversationId.orEmpty()
            val parentCommentWriterName: String = actualParent?.commentUser?.displayName
                ?: resourceProvider.getString(R.string.landazo_core_unknown_name)
            val content: String = actualParent?.content?.firstOrNull()?.text.orEmpty()
            // parentId is set only when the replied-to comment is itself a reply; depth keeps the
            // edited comment's own value.
            val rootId: String? = if (actualParent?.parentId != null) parentId else null

            ReplyCommentInfo(
                id = actualParentId,
                name = parentCommentWriterName,
                content = content,
                parentId = rootId,
                conversationId = conversationId,
                depth = comment.depth
            )
        }
    }

    // The map keys are the localized labels and the values are the actions to run. linkedMapOf
    // keeps insertion order, so owners see Edit before Delete and others see Mute before Report.
    override fun getCommentMenuActions(context: Context, data: CommentMenuData): Map<String, () -> Unit> {
        val actions = linkedMapOf<String, () -> Unit>()
        if (data.isOwner) {
            // Edit is offered only when the observed config sets the flag to true; with no config
            // it is left out.
            if (threadConfigLiveData.value?.conversationConfig?.showCommentEditOption == true) {
                actions[resourceProvider.getString(R.string.landazo_core_edit)] = {
                    showEditFlowLiveData.postValue(LiveEvent(data.comment))
                }
            }
            actions[resourceProvider.getString(R.string.landazo_core_delete)] = {
                showDeleteDialog(data.comment)
            }
        } else {
            if (data.isMutable) {
                actions[resourceProvider.getString(R.string.landazo_core_mute)] = {
                    showMuteDialog(data.comment)
                }
            }
            // Report takes one of three routes: in independent viewable mode the host app is
            // notified, then the report-reasons screen is used when the config supports it, and
            // the confirmation dialog is the fallback.
            actions[resourceProvider.getString(R.string.landazo_core_report)] = {
                if (conversationOptions.viewableMode.isIndependent()) {
                    viewActionCallbackUseCase.notify(
                        SPViewActionCallbackType.OpenReportReasons(
                            data.comment.id,
                            data.comment.parentId ?: ""
                        ),
                        SPViewSourceType.COMMENT_THREAD
                    )
                } else if (isReportReasonsEnabled()) {
                    startReportReasonsFlow(context, data.comment)
                } else {
                    showReportDialog(data.comment)
                }
            }
        }
        return actions
    }

    // Reads the config already held by the use case; an error response or a missing flag counts as
    // unsupported.
    private fun isReportReasonsEnabled(): Boolean {
        return when (val existConfig = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> existConfig.data.mobileSdk?.reportReasonsSupport ?: false
            is LandaZoResponse.Error -> false
        }
    }

    // An empty string is passed when the comment has no parent. The custom enter transition is
    // applied only when the context is an Activity.
    private fun startReportReasonsFlow(context: Context, comment: Comment) {
        context.startActivity(
            ReportReasonsActivity.newInstance(
                context,
                ReportScreenState.CommentReport,
                getCurrentPostId(),
                comment.id,
                comment.parentId ?: "",
                conversationOptions,
                true
            )
        )
        (context as? Activity)?.overridePendingTransition(R.anim.animation_enter, R.anim.no_animation)
    }

    // Stores the first non-null extract data and then turns the flag off, so later loads cannot
    // replace it.
    private fun handleExtractData(extractData: ExtractData?) {
        extractData
            ?.takeIf { shouldUpdateExtractData }
            ?.let {
                extractLiveData.postValue(it)
                shouldUpdateExtractData = false
            }
    }

    private fun markedCommentAsViewed(commentId: String) {
        execute {
            val markedViewedCommentParams = MarkedViewedCommentUseCase.InParams(
                getCurrentPostId(),
                commentId = commentId
            )
            markedViewedCommentUseCase.execute(markedViewedCommentParams)
        }
    }

    // ENABLE and DISABLE override the conversation's own flag, while DEFAULT follows it. Any other
    // mode leaves readOnly unchanged.
    private fun setReadOnly(conversationReadOnly: Boolean) {
        when (conversationOptions.readOnly) {
            ReadOnlyMode.ENABLE -> readOnlyLiveData.postValue(true)
            ReadOnlyMode.DISABLE -> readOnlyLiveData.postValue(false)
            ReadOnlyMode.DEFAULT -> readOnlyLiveData.postValue(conversationReadOnly)
            else -> Unit
        }
    }

    // Ranking goes ahead if guests may like or the current user is not known to be unregistered,
    // so a missing user also passes. onSent is called as soon as the request is scheduled, not
    // when it completes. Otherwise login starts and the thread is reloaded at once, without
    // waiting for login to finish.
    private fun rankComment(
        context: Context,
        comment: Comment,
        operation: RankOperation,
        themeParams: LandaZoThemeParams,
        onSent: () -> Unit
    ) {
        if (
            allowGuestsToLikeEnabled ||
            getUserLiveData().value?.registered != false
        ) {
            execute {
                trackRankCommentEvent(operation, comment)

                rankCommentUseCase.execute(
                    RankCommentUseCase.InParams(
                        getCurrentPostId(),
                        comment = comment,
                        rankOperation = operation,
                        isThread = true
                    )
                )
            }
            onSent()
        } else {
            startLoginFlow(context, themeParams)
            refreshConversation()
        }
    }

    // Only an error result is reported, as a native error event carrying the error's string form.
    private fun startLoginFlow(
        activityContext: Context,
        themeParams: LandaZoThemeParams
    ) {
        val result = startLoginUIFlowUseCase.execute(
            activityContext = activityContext,
            postId = getCurrentPostId(),
            themeParams = themeParams
        )
        (result as? LandaZoResponse.Error)?.error?.toString()?.let {
            execute {
                val error = errorEventCreator.createNativeError(errorReason = it)
                sendErrorEventUseCase.execute(getCurrentPostId(), error)
            }
        }
    }

    // Confirming calls reportComment; the cancel button is given no action.
    private fun showReportDialog(comment: Comment) {
        showDialogLiveData.postValue(
            LiveEvent(
                ConversationDialogData(
                    subtitle = resourceProvider.getString(R.string.landazo_core_report_text),
                    action1Text = resourceProvider.getString(R.string.landazo_core_report),
                    action1 = { reportComment(comment) },
                    action2Text = resourceProvider.getString(R.string.landazo_core_cancel)
                )
            )
        )
    }

    // Confirming calls deleteComment; the cancel button is given no action.
    private fun showDeleteDialog(comment: Comment) {
        showDialogLiveData.postValue(
            LiveEvent(
                ConversationDialogData(
                    subtitle = resourceProvider.getString(R.string.landazo_core_delete_text),
                    action1Text = resourceProvider.getString(R.string.landazo_core_delete),
                    action1 = { deleteComment(comment) },
                    action2Text = resourceProvider.getString(R.string.landazo_core_cancel)
                )
            )
        )
    }

    // Unlike the other dialogs this one has a title. Confirming calls muteComment.
    private fun showMuteDialog(comment: Comment) {
        showDialogLiveData.postValue(
            LiveEvent(
                ConversationDialogData(
                    title = resourceProvider.getString(R.string.landazo_core_mute_user),
                    subtitle = resourceProvider.getString(R.string.landazo_core_mute_user_alert),
                    action1Text = resourceProvider.getString(R.string.landazo_core_mute),
                    action1 = { muteComment(comment) },
                    action2Text = resourceProvider.getString(R.string.landazo_core_cancel)
                )
            )
        )
    }

    // The click is tracked inside the same execute block, before the report request. A comment
    // with no parent is sent with an empty root id.
    private fun reportComment(comment: Comment) {
        execute {
            trackCommentReportClicked(comment)
            val reportCommentUseCaseParams =
                ReportCommentUseCase.InParams(
                    getCurrentPostId(),
                    commentId = comment.id,
                    rootCommentId = comment.parentId ?: "",
                    isThread = true
                )
            reportCommentUseCase.execute(
                params = reportCommentUseCaseParams
            )
        }
    }

    // The click is tracked before the delete request. A comment with no parent is sent with an
    // empty root id.
    private fun deleteComment(comment: Comment) {
        execute {
            trackCommentDeleteClicked(comment)
            val deleteCommentUseCaseParams =
                DeleteCommentUseCase.InParams(
                    getCurrentPostId(),
                    commentId = comment.id,
                    rootCommentId = comment.parentId ?: "",
                    isThread = true
                )
            deleteCommentUseCase.execute(params = deleteCommentUseCaseParams)
        }
    }

    // Comments without a user id are skipped entirely, with no tracking and no request.
    private fun muteComment(comment: Comment) {
        comment.userId?.let { commentUserId ->
            execute {
                trackCommentMuteClicked(comment)
                val muteCommentUseCaseParams =
                    MuteCommentUseCase.InParams(
                        userId = commentUserId,
                        getCurrentPostId(),
                        isThread = true
                    )
                muteCommentUseCase.execute(
                    muteCommentUseCaseParams
                )
            }
        }
    }

    private fun onCommentMenuAction(comment: Comment) {
        trackMessageMenuClickedEvent(comment)
        // Only comments of other non-staff users can be muted, and only by a registered user
        val isMutable = comment.commentUser?.id != getUserLiveData().value?.id &&
            comment.commentUser?.isStaff == false &&
            getUserLiveData().value?.registered == true
        // The menu is posted only after the current user id has been resolved inside execute.
        isOwnerOfComment(comment.userId) { isOwner ->
            commentsMenuLiveData.postValue(
                LiveEvent(
                    CommentMenuData(
                        comment = comment,
                        isOwner = isOwner,
                        isMutable = isMutable
                    )
                )
            )
        }
    }

    // Resolves the stored user id and compares it with the comment author's id, then calls the
    // callback from within the execute block.
    private fun isOwnerOfComment(postUserId: String?, isOwner: (Boolean) -> Unit) {
        execute {
            val userId = getUserIdUseCase.execute()
            isOwner(userId == postUserId)
        }
    }

    private fun onProfileClickedFromComment(
        context: Context,
        comment: Comment,
        themeParams: LandaZoThemeParams,
        isAvatarClicked: Boolean
    ) {
        // Ownership is resolved first, since both the analytics event and the profile screen
        // depend on it.
        isOwnerOfComment(comment.userId) { isOwner ->
            trackProfileClickedEvent(comment, isOwner, isAvatarClicked)
            openProfilePage(context, comment, isOwner, themeParams)
        }
    }

    private fun openProfilePage(
        context: Context,
        comment: Comment,
        isMyProfile: Boolean,
        themeParams: LandaZoThemeParams
    ) {
        // The lambda receives this view model and decides how the profile is opened.
        execute(
            CommentThreadFragmentViewModelOpenProfilePageLambda(
                comment = comment,
                viewModel = this,
                isMyProfile = isMyProfile,
                context = context,
                themeParams = themeParams
            )
        )
    }

    internal fun openProfileWebModule(
        context: Context,
        userId: String,
        isMyProfile: Boolean,
        themeParams: LandaZoThemeParams
    ) {
        // Builds parameters for the profile web module with spot id, post id, user id, theme mode
        // and the filter-suppression flag, then hands them to a lambda that runs inside execute.
        WebSDKProvider.Params(
            webModule = WebSDKProvider.WebModule.PROFILE,
            sharedPreferencesProvider.spotId,
            getCurrentPostId(),
            userId = userId,
            themeMode = themeParams.themeMode,
            suppressFinMBFilter = additionalConfigurationProvider.shouldSuppressFinmbFilter()
        )
            .let { params ->
                execute(
                    CommentThreadFragmentViewModelOpenProfileWebModuleLambda(
                        isMyProfile = isMyProfile,
                        viewModel = this,
                        params = params,
                        context = context
                    )
                )
            }
    }

    private fun navigateToClarityScreen(comment: Comment) {
        showClarityLiveData.value = LiveEvent(comment)
    }

    private fun trackRankCommentEvent(
        operation: RankOperation,
        comment: Comment
    ) {
        // Each of the four operations maps to its own event, so a toggle, which undoes a rank, is
        // tracked apart from a new rank.
        val eventType = when (operation) {
            RankOperation.RANK_LIKE -> AnalyticsEventType.COMMENT_RANK_UP_CLICKED
            RankOperation.RANK_LIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_UP_UNDO
            RankOperation.RANK_DISLIKE -> AnalyticsEventType.COMMENT_RANK_DOWN_CLICKED
            RankOperation.RANK_DISLIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_DOWN_UNDO
        }
        trackCommentEvent(eventType, comment)
    }

    private fun trackCommentEvent(
        eventType: AnalyticsEventType,
        comment: Comment
    ) {
        // The root comment id sent is the comment's parentId, and the comment's author is sent as
        // the message owner.
        val params = SendEventUseCase.InParam(
            getCurrentPostId(),
            messageId = comment.id,
            rootCommentId = comment.parentId,
            messageOwnerId = comment.userId
        )
        execute { sendEventUseCase.sendEvent(eventType, params) }
    }

    private fun trackCommentShareClicked(comment: Comment) {
        trackCommentEvent(AnalyticsEventType.COMMENT_SHARE_CLICKED, comment)
    }

    private fun trackMessageMenuClickedEvent(comment: Comment) {
        trackCommentEvent(AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLICKED, comment)
    }

    override fun trackMessageMenuClosedEvent(comment: Comment) {
        trackCommentEvent(AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLOSED, comment)
    }

    private fun trackCommentReportClicked(comment: Comment) {
        trackCommentEvent(AnalyticsEventType.COMMENT_REPORT_CLICKED, comment)
    }

    private fun trackCommentDeleteClicked(comment: Comment) {
        trackCommentEvent(AnalyticsEventType.COMMENT_DELETE_CLICKED, comment)
    }

    private fun trackCommentMuteClicked(comment: Comment) {
        trackCommentEvent(AnalyticsEventType.COMMENT_MUTE_CLICKED, comment)
    }

    private fun trackProfileClickedEvent(
        comment: Comment,
        isMyProfile: Boolean,
        isAvatarClicked: Boolean
    ) {
        // The context becomes "profile-avatar" or "profile-user-name", and the comment author's id
        // is sent as the event origin.
        val params =
            SendEventUseCase.InParam(
                postId = getCurrentPostId(),
                messageId = comment.id,
                rootCommentId = comment.parentId,
                context = "profile-${if (isAvatarClicked) "avatar" else "user-name"}",
                eventOrigin = comment.userId
            )
        if (isMyProfile) {
            trackMyProfileClickedEvent(params)
        } else {
            trackUserProfileClickedEvent(params)
        }
    }

    private fun trackMyProfileClickedEvent(params: SendEventUseCase.InParam) {
        execute {
            val eventType = AnalyticsEventType.MY_PROFILE_CLICKED
            sendEventUseCase.sendEvent(eventType, params)
        }
    }

    private fun trackUserProfileClickedEvent(params: SendEventUseCase.InParam) {
        execute {
            val eventType = AnalyticsEventType.USER_PROFILE_CLICKED
            sendEventUseCase.sendEvent(eventType, params)
        }
    }

    private fun trackLoadMoreRepliesEvent(commentId: String, parentId: String?) {
        execute {
            val eventType = AnalyticsEventType.LOAD_MORE_REPLIES_CLICKED
            val params = SendEventUseCase.InParam(
                getCurrentPostId(),
                messageId = commentId,
                rootCommentId = parentId
            )
            sendEventUseCase.sendEvent(eventType, params)
        }
    }

    private fun getShareLink(comment: Comment) {
        // The value held in params is the link the use case returns. The share click is tracked
        // only after that call returns, and then the link is posted.
        execute {
            val params =
                GetShareLinkUseCase.InParams(
                    getCurrentPostId(),
                    commentId = comment.id,
                    comment.parentId ?: ""
                )
                    .let { getShareLinkUseCase.execute(it) }
            trackCommentShareClicked(comment)
            shareLinkLiveData.postValue(LiveEvent(params))
        }
    }

    // Fetches one page of DEFAULT_REPLIES_COUNT direct replies to the comment, newest first.
    // Unlike the thread load it leaves the returned comments' hidden state as it is.
    private fun getReplies(
        parentId: String,
        offset: Int
    ) {
        getConversationData(
            GetConversationThreadUseCase.InParams(
                postId = getCurrentPostId(),
                parentId = parentId,
                offset = offset,
                count = DEFAULT_REPLIES_COUNT,
                depth = 1,
                sortOption = OWConversationSortOption.NEWEST,
                conversationOptions = conversationOptions
            )
        )
    }

    // Reveals cached replies through the repository for the thread view, asynchronously inside
    // execute.
    private fun showHiddenReplies(comment: Comment) = execute {
        commentRepository.showHiddenReplies(
            getCurrentPostId(),
            comment = comment,
            isThread = true,
            conversationOptions = conversationOptions
        )
    }

    // Collapses the comment and its replies through the repository for the thread view.
    private fun hideReplies(comment: Comment) = execute {
        commentRepository.hideCommentAndReplies(
            getCurrentPostId(),
            comment = comment,
            isThread = true
        )
    }
}

/**
 * Used as the thread's initial child count, as the reply page size, and as the page threshold when
 * choosing between revealing cached replies and fetching more.
 */
private const val DEFAULT_REPLIES_COUNT = 5
