/*
 * Backs the conversation screen: it watches the cached conversation for the current post, drops
 * threads in which every comment is muted, deleted or reported, wraps the rest for display and
 * publishes them with the comment count text, sort option and read-only state. Page and reply
 * requests go through a ConversationPaginator built in loadInitialState, which fetches via the
 * getConversation lambda and receives load and network failures back from the overrides below.
 * User actions either go to the repository and use cases, post one-shot LiveEvent navigation, or
 * notify the host callback in independent viewable mode. Analytics events are sent through
 * execute, and loadInitialState must run before any method that touches conversationPaginator.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlin.math.min

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.conversation.OWConversationStyle
import landaZo.common.lang.isNonEmpty
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.toCommon
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.ActivateRealtimeUseCase
import landaZo.core.domain.usecase.AddNewMessagesUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.LoginPromptUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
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
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.presentation.pagination.PaginationEvent
import landaZo.core.utils.CombinedLiveData
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.ConversationPaginator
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
 * Extra dependencies beyond those handed to BaseConversationViewModel are kept as private
 * properties only where this class uses them directly: reply marking, new messages, reading time,
 * login prompt, resources and realtime data.
 */
internal class ConversationFragmentViewModel @Inject constructor(
    private val markedViewedComment: MarkedViewedCommentUseCase,
    private val addNewMessagesUseCase: AddNewMessagesUseCase,
    private val readingEventHelper: ReadingEventHelper,
    private val loginPromptUseCase: LoginPromptUseCase,
    private val resourceProvider: ResourceProvider,
    commentLabelsService: CommentLabelsService,
    votingServicing: VotingServicing,
    viewActionCallbackUseCase: ViewActionCallbackUseCase,
    customizeViewUseCase: CustomizeViewUseCase,
    getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    shouldShowBannersUseCase: ShouldShowBannersUseCase,
    getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    rankCommentUseCase: RankCommentUseCase,
    startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    conversationUseCase: GetConversationUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    deleteCommentUseCase: DeleteCommentUseCase,
    muteCommentUseCase: MuteCommentUseCase,
    singleUseTokenUseCase: SingleUseTokenUseCase,
    networkErrorHandler: NetworkErrorHandler,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    getUserIdUseCase: GetUserIdUseCase,
    getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    getConfigUseCase: GetConfigUseCase,
    observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    commentRepository: CommentRepository,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    sharedPreferencesProvider: SharedPreferencesProvider,
    webSDKProvider: WebSDKProvider,
    startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    activateRealtimeUseCase: ActivateRealtimeUseCase,
    updateExtractDataUseCase: UpdateExtractDataUseCase,
    additionalConfigurationProvider: AdditionalConfigurationProvider,
    private val realtimeDataService: RealtimeDataService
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
    votingServicing,
    networkErrorHandler,
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
) {

    // Fed from realtimeDataService in setupObservers, so the counter it backs updates while this
    // view model is alive.
    val onlineViewingUsersViewModel: OnlineViewingUsersCounterViewModeling = OnlineViewingUsersCounterViewModel()

    // Assigned only in loadInitialState; the error overrides, refresh, paging and
    // onConversationReceived all read it, and they throw UninitializedPropertyAccessException if
    // they run before that call.
    private lateinit var conversationPaginator: ConversationPaginator
    // Handed to the paginator, which posts its paging states here; the screen reads them through
    // observePagingEvents.
    private val pagingEventLiveData = MutableLiveData<PaginationEvent>()
    // Holds the list index to scroll to, set by applyPendingScrollingPosition, and is -1 when the
    // target comment is not in the shown list.
    private val listScrollingLiveData = MutableLiveData<Int>()
    private val commentsCountLiveData = MutableLiveData<Int>()
    // Rebuilds the count label whenever commentsCountLiveData changes, formatting the number into
    // a string resource, so a count of 12 is inserted into that resource's format.
    private val _commentsCountTextLiveData = MediatorLiveData<String>().apply {
        addSource(commentsCountLiveData) {
            val text = String.format(resourceProvider.getString(R.string.landazo_core_comments_count), it)
            postValue(text)
        }
    }
    // Used by the paginator to fetch pages; it replaces the sort option in the paginator's params
    // with the current field, so pages loaded after a sort change use the new order.
    private val getConversation: (GetConversationUseCase.InParams) -> Unit = {
        getConversationData(it.copy(sortOption = sortOption))
    }
    private val _commentVMsLiveData = MediatorLiveData<List<CommentViewModeling>>()
    private val _sortOptionLiveData = MutableLiveData<OWConversationSortOption>()
    private val _showLoaderLiveData =
        MutableLiveData<LiveEvent<Unit>>()
    private val loginPromptEnabledLiveData = MutableLiveData<Boolean>()
    // True only when guest prompting is enabled and the user is known and unregistered; a null
    // user or a null flag gives false.
    private val _shouldDisplayLoginPromptLiveData = CombinedLiveData(
        source1 = loginPromptEnabledLiveData,
        source2 = userLiveData,
        combine = { loginPromptEnabled, user ->
            loginPromptEnabled == true && user?.registered == false
        }
    )
    // Shows the disclaimer only for a read-only conversation that has comments; a missing count
    // counts as 0, so an empty read-only conversation shows none.
    private val _showReadOnlyDisclaimerLiveData = CombinedLiveData(
        source1 = readOnlyLiveData,
        source2 = commentsCountLiveData,
        combine = { readOnly, commentsCount -> readOnly == true && (commentsCount ?: 0) > 0 }
    )
    private val _startLoginFlowLiveData = MutableLiveData<LiveEvent<Boolean>>()

    private val _navigateToEditCommentLiveData =
        MutableLiveData<LiveEvent<Comment>>()

    private val _navigateToReplyCommentLiveData =
        MutableLiveData<LiveEvent<ReplyCommentInfo>>()

    private val _navigateToAddCommentLiveData =
        MutableLiveData<LiveEvent<Unit>>()

    // Starts as BEST and is replaced by the conversation's own sortBy on its first emission, since
    // the sort LiveData is still null then.
    private var sortOption: OWConversationSortOption = OWConversationSortOption.BEST
    // Ids in the exact order of the last posted list, so an index found here matches the list row.
    private var commentIds: List<String> = emptyList()
    // Comment to scroll to once a list containing it is built; it is consumed by
    // applyPendingScrollingPosition.
    private var pendingScrollTarget: Comment? = null

    val startLoginFlowLiveData: LiveData<LiveEvent<Boolean>>
        get() = _startLoginFlowLiveData

    val commentsCountTextLiveData: LiveData<String>
        get() = _commentsCountTextLiveData

    val commentVMsLiveData: LiveData<List<CommentViewModeling>>
        get() = _commentVMsLiveData

    val sortOptionLiveData: LiveData<OWConversationSortOption>
        get() = _sortOptionLiveData

    val showLoaderLiveData: LiveData<LiveEvent<Unit>>
        get() = _showLoaderLiveData

    val shouldDisplayLoginPromptLiveData: LiveData<Boolean>
        get() = _shouldDisplayLoginPromptLiveData

    val showReadOnlyDisclaimerLiveData: LiveData<Boolean>
        get() = _showReadOnlyDisclaimerLiveData

    val navigateToAddCommentLiveData: LiveData<LiveEvent<Unit>>
        get() = _navigateToAddCommentLiveData

    val navigateToEditCommentLiveData: LiveData<LiveEvent<Comment>>
        get() = _navigateToEditCommentLiveData

    val navigateToReplyCommentLiveData: LiveData<LiveEvent<ReplyCommentInfo>>
        get() = _navigateToReplyCommentLiveData

    init {
        setupObservers()
    }

    // The mediator is subscribed to the post's cached conversation, and every emission is turned
    // into the displayed list, count, community question and read-only state.
    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        // Removing before adding keeps a repeated call from registering the same source twice,
        // because MediatorLiveData.addSource throws when a source that is already added is given a
        // different observer.
        _commentVMsLiveData.removeSource(commentRepository.observeLocalConversation(postId))
        val conversationData = commentRepository.observeLocalConversation(postId)
        _commentVMsLiveData.addSource(conversationData) { conversation ->
            conversationLiveData.postValue(conversation)
            // A cleared cache empties the list instead of keeping stale rows.
            if (conversation == null) {
                _commentVMsLiveData.postValue(emptyList())
                return@addSource
            }
            if (_sortOptionLiveData.value != sortOption) {
                sortOption = conversation.sortBy
                _sortOptionLiveData.postValue(sortOption)
            }
            // Runs before the list is built, so parent links are set and the count and paging
            // flags are current.
            onConversationReceived(conversation)
            val config = configLiveData.value
            // Collects root ids whose whole thread is hidden; for example, a deleted root whose
            // only reply is muted and has no replies is listed, so neither comment is shown.
            val threadIdsToHide = conversation.commentsIds
                .filter { id ->
                    val comment = conversation.commentsMapper[id]
                    comment?.isRootComment == true &&
                        shouldAllThreadBeHidden(comment!!, conversation.commentsMapper)
                }
                .map { it }
            // Keeps the conversation's id order, skips ids with no mapped comment and drops every
            // comment that belongs to a hidden thread.
            val comments = ArrayList(
                conversation.commentsIds
                    .mapNotNull { conversation.commentsMapper[it] }
                    .filter { !isCommentPartOfThread(it, threadIdsToHide) }
                    .map { CommentViewModel(it, config) }
            )
            // The UI helper prepares and may reshape the list, so commentIds is taken from its
            // output and not from the input.
            ConversationUIHelper.initCommentUIData(comments)
            val modifiedComments = ConversationUIHelper.getModifiedUIComments(comments)
            commentIds = modifiedComments.map { it.comment.id }
            // Applied before posting so the scroll index is computed against the list that is
            // about to be shown.
            applyPendingScrollingPosition()
            _commentVMsLiveData.postValue(modifiedComments)
            communityQuestionLiveData.postValue(conversation.communityQuestion)
            setReadOnly(conversation.readOnly)
        }
    }

    // A root is matched on its own id and a reply on its rootComment id; a reply with no
    // rootComment is never treated as hidden.
    private fun isCommentPartOfThread(comment: Comment, threadsRootCommentsIds: List<String>) =
        if (comment.isRootComment) {
            threadsRootCommentsIds.contains(comment.id)
        } else {
            comment.rootComment?.let { threadsRootCommentsIds.contains(it) } ?: false
        }

    // Recursive check, true only when this comment and every reply below it are hidden; a reply id
    // missing from the map counts as shown. For example, a muted root with replies A, hidden with
    // no replies, and B, not hidden, gives false because of B.
    private fun shouldAllThreadBeHidden(
        comment: Comment,
        idToComment: Map<String, Comment>
    ): Boolean {
        val isHiddenComment =
            (comment.isMuted || comment.deleted || comment.isReported)
        val repliesIds = comment.repliesIds
        if (repliesIds.isNullOrEmpty()) {
            return isHiddenComment // no replies, so only the comment itself counts
        }
        if (!isHiddenComment) {
            return false // the comment itself will be shown
        }
        repliesIds.forEach { id ->
            val anyReply = idToComment[id]
            if (anyReply == null || !shouldAllThreadBeHidden(anyReply, idToComment)) {
                return false // there is a reply which will be shown
            }
        }
        return true // all replies will be hidden
    }

    // The base class handles the failure first, then the paginator gets a generic error type so it
    // can surface its error state.
    override fun onLoadConversationFailed(error: Throwable) {
        super.onLoadConversationFailed(error)
        conversationPaginator.onError(error, ConversationErrorType.ANOTHER_ERROR)
    }

    // Same as the load failure, but tagged as a network error so the paginator can tell the two
    // apart.
    override fun onNetworkError(error: Throwable) {
        super.onNetworkError(error)
        conversationPaginator.onError(error, ConversationErrorType.NETWORK_ERROR)
    }

    override fun reloadConversation() {
        super.reloadConversation()
        refreshConversation()
    }

    // Must be called before paging or refreshing, since it creates the paginator; when
    // shouldLoadConversationData is true it also starts the first fetch with initialSortOption,
    // emits a one-shot loader event and updates the extra data when an article url exists.
    fun loadInitialState(
        conversationOptions: ConversationOptions,
        shouldLoadConversationData: Boolean = false
    ) {
        this.conversationOptions = conversationOptions
        conversationPaginator = ConversationPaginator(
            conversationOptions,
            getConversation,
            pagingEventLiveData
        )
        // The paginator gets the post id that is current at this moment, so the post id should be
        // set before this call.
        conversationPaginator.setPostId(currentPostId)
        sendEventUseCase.setCustomBiData(conversationOptions.customBiData)
        handleLocalExtractData(conversationOptions.article)
        if (shouldLoadConversationData) {
            loadConversationData(initialSortOption)
            _showLoaderLiveData.value = LiveEvent(Unit)
            conversationOptions.article?.url?.let {
                updateExtraData(articleURl = it)
            }
        }
        // Runs whether or not data loads, so the prompt flag is always published.
        handleLoginPrompt()
    }

    private fun loadConversationData(initialSortOption: OWConversationSortOption) {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = currentPostId,
                sortOption = initialSortOption,
                conversationOptions = conversationOptions
            )
        )
    }

    private fun handleLoginPrompt() {
        val loginPromptEnabled = loginPromptUseCase.shouldDisplayLoginPromptForGuests()
        loginPromptEnabledLiveData.postValue(loginPromptEnabled)
    }

    // The three customize methods hand the view and dark-mode flag straight to the customize use
    // case for styling.
    fun customizeLoginPromptTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        customizeViewUseCase.customizeLoginPromptTextView(textView, isDarkModeEnabled)

    fun customizeFooterView(view: View, isDarkModeEnabled: Boolean) =
        customizeViewUseCase.customizeConversationFooterView(view, isDarkModeEnabled)

    fun customizeNavigationTitleTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        customizeViewUseCase.customizeNavigationTitleTextView(textView, isDarkModeEnabled)

    // The base class handles the action first; here only reply visibility and view marking are
    // handled, and other action types are ignored.
    override fun handleCommentAction(
        context: Context,
        commentsAction: CommentsAction,
        themeParams: LandaZoThemeParams
    ) {
        super.handleCommentAction(context, commentsAction, themeParams)
        // A view-more-replies row acts on its parent comment, and the force-unwrap throws if such
        // a row has no parent.
        val comment =
            if (commentsAction.comment.isViewMoreRepliesType)
                commentsAction.comment.parent!!
            else commentsAction.comment
        when (commentsAction.commentsActionType) {
            CommentsActionType.SHOW_MORE_REPLIES -> {
                // Replies already loaded but not shown are revealed locally when they cover the
                // next batch, capped at 5. Loaded 8, shown 3, total 20 gives 5 >= min(5, 17), so
                // they are shown; loaded 4, shown 3 gives 1 < 5, so replies are fetched instead.
                if (comment.alreadyLoadedCommentRepliesSize - comment.repliesShownAmount >=
                    min(5, comment.repliesCount - comment.repliesShownAmount)
                ) {
                    showHiddenReplies(comment)
                } else {
                    // The first fetch starts at 0; later ones continue from the comment's stored
                    // offset.
                    val offset = if (comment.repliesShownAmount > 0) comment.offset else 0
                    getReplies(comment.id, offset = offset)

                    // Analytics fire only on the fetch path, not when hidden replies are just
                    // revealed.
                    trackLoadMoreRepliesEvent(
                        commentId = comment.id,
                        parentId = comment.parentId
                    )
                }
            }

            CommentsActionType.HIDE_REPLIES -> {
                hideReplies(comment)
                trackHideRepliesEvent(
                    commentId = comment.id,
                    parentId = comment.parentId
                )
            }

            CommentsActionType.MARK_AS_VIEWED -> {
                markedCommentAsViewed(comment.id)
            }
            else -> Unit
        }
    }

    // Null realtime values are skipped, and collectLatest drops an update that is still being
    // applied when a newer one arrives; the job ends when viewModelScope is cancelled.
    private fun setupObservers() {
        viewModelScope.launch {
            realtimeDataService
                .data
                .filterNotNull()
                .collectLatest { realtimeData ->
                    onlineViewingUsersViewModel.update(realtimeData)
                }
        }
    }

    // Links parents before the rest runs, then passes the conversation to the paginator and sets
    // next-page availability from hasNext.
    private fun onConversationReceived(conversation: Conversation) {
        processComments(conversation)
        handleExtractData(conversation.extractData)
        conversationPaginator.conversationLiveData.postValue(conversation)
        setNextPageAvailable(conversation.hasNext)
        // Only positive counts are published as is; zero or a negative value such as -1 is
        // published as 0.
        if (conversation.messagesCount in 1..Int.MAX_VALUE) {
            commentsCountLiveData.postValue(conversation.messagesCount)
        } else {
            commentsCountLiveData.postValue(0)
        }
    }

    // Each comment's parent is resolved from the same map, and a parent missing from the map is
    // set to null.
    private fun processComments(conversation: Conversation) {
        conversation.commentsMapper.keys.forEach {
            val comment = conversation.commentsMapper[it] ?: return@forEach
            comment.parent = comment.parentId?.let { conversation.commentsMapper[it] }
        }
    }

    // Every conversation style maps to 1, so each fetched reply comes with at most one child, in
    // pages of 5 replies under parentId.
    private fun getReplies(parentId: String, offset: Int) {
        // Same value for every conversation style
        val repliesShownAmount = when (conversationOptions.conversationStyle) {
            is OWConversationStyle.Regular,
            is OWConversationStyle.Compact,
            is OWConversationStyle.Custom -> 1
        }
        getConversationData(
            GetConversationUseCase.InParams(
                currentPostId,
                offset,
                sortOption = sortOption,
                parentId = parentId,
                count = 5,
                childCount = repliesShownAmount,
                conversationOptions = conversationOptions,
            )
        )
    }

    // Restarts paging from the paginator's own params and resets realtime availability;
    // reloadConversation also ends here.
    fun refreshConversation() {
        conversationPaginator.refresh()
        resetRealtimeAvailability()
    }

    // Restarts paging with explicit params, used when the sort or offset must change.
    private fun refreshConversation(params: GetConversationUseCase.InParams) {
        conversationPaginator.refresh(params)
    }

    // Does nothing while a cached conversation exists; otherwise it goes through sortConversation,
    // which only refreshes when the given option differs from the current one.
    fun loadDataAgainIfNeed(sortOption: OWConversationSortOption?) {
        val items = commentRepository.observeLocalConversation(currentPostId).value
        if (items != null) return
        sortConversation(sortOption)
    }

    // A null option keeps the current sort, and an unchanged sort does nothing. A change restarts
    // from offset 0 with 16 items, and the field is updated first so the event logs the new sort.
    fun sortConversation(sortOption: OWConversationSortOption?) {
        val newSortOption = sortOption ?: this.sortOption
        if (newSortOption != this.sortOption) {
            this.sortOption = newSortOption
            refreshConversation(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    sortOption = newSortOption,
                    count = 16,
                    conversationOptions = conversationOptions
                )
            )
            trackSortTypedClickedEvent()
        }
    }

    // With needRefresh, paging restarts from the top and new messages are marked; without it, new
    // messages are added through the use case and the list is not reset.
    fun uploadNewMessages(needRefresh: Boolean = false) {
        if (needRefresh) {
            refreshConversation(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    sortOption = sortOption,
                    count = 16,
                    needMarkNewMessages = true,
                    conversationOptions = conversationOptions
                )
            )
        } else {
            execute {
                addNewMessagesUseCase.execute(currentPostId)
            }
        }
    }

    fun loadNextPageOfConversation() {
        conversationPaginator.loadNextPage()
    }

    private fun hideReplies(comment: Comment) {
        execute {
            commentRepository.hideCommentAndReplies(currentPostId, comment)
        }
    }

    private fun showHiddenReplies(comment: Comment) {
        execute {
            commentRepository.showHiddenReplies(currentPostId, comment, conversationOptions = conversationOptions)
        }
    }

    // The target is used once and then cleared; if no list has been built yet it is dropped
    // without scrolling. This writes with setValue, so it must run on the main thread.
    fun applyPendingScrollingPosition() {
        pendingScrollTarget?.let {
            pendingScrollTarget = null
            if (commentIds.isNotEmpty()) listScrollingLiveData.value = commentIds.indexOf(it.id)
        }
    }

    // The target is kept until the next list emission or an explicit applyPendingScrollingPosition
    // call.
    fun setPendingScrollingComment(comment: Comment) {
        this.pendingScrollTarget = comment
    }

    fun observePagingEvents(owner: LifecycleOwner, observer: Observer<PaginationEvent>) =
        pagingEventLiveData.observe(owner, observer)

    fun observeListScrolling(owner: LifecycleOwner, observer: Observer<Int>) =
        listScrollingLiveData.observe(owner, observer)

    private fun markedCommentAsViewed(commentId: String) {
        execute { markedViewedComment.execute(MarkedViewedCommentUseCase.InParams(currentPostId, commentId)) }
    }

    // The subscriber is removed before the base class clears its own state.
    override fun onCleared() {
        realtimeDataService.removeSubscriber(this)
        super.onCleared()
    }

    // Publisher-opened screens log VIEWED and all others log MAIN_VIEWED, each with the total
    // message count.
    fun trackConversationViewed(totalMessage: Int, openedByPublisher: Boolean) {
        val type = if (openedByPublisher)
            AnalyticsEventType.VIEWED else
            AnalyticsEventType.MAIN_VIEWED
        execute {
            sendEventUseCase.sendEvent(
                eventType = type,
                inParam = SendEventUseCase.InParam(postId = currentPostId, total = totalMessage)
            )
        }
    }

    fun trackSortClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.SORT_BY_OPENED,
                inParam = SendEventUseCase.InParam(postId = currentPostId)
            )
        }
    }

    // The location is the lowercase enum name, so BEST is sent as "best"; it reads the field, so
    // call it after the sort is updated.
    fun trackSortTypedClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.SORT_BY_CLICKED,
                inParam = SendEventUseCase.InParam(
                    postId = currentPostId,
                    location = sortOption.name.lowercase()
                )
            )
        }
    }

    // The type is "comment" or "reply"; the root comment id is sent as the event's parent id.
    fun trackCreateOrReplyMessageEvent(
        type: String,
        messageId: String? = null,
        rootCommentId: String? = null
    ) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.CREATE_MESSAGE_CLICKED,
                inParam = SendEventUseCase.InParam(
                    postId = currentPostId,
                    messageId = messageId,
                    parentId = rootCommentId,
                    location = "main",
                    postCommentType = type
                )
            )
        }
    }

    // Reading time is updated before the READING event is sent; onScreenTurnedOn resumes the
    // count.
    fun onScreenTurnedOff() {
        readingEventHelper.updateCurrentConversationSpendReadingTime()
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.READING,
                inParam = SendEventUseCase.InParam(postId = currentPostId)
            )
        }
    }

    fun onScreenTurnedOn() {
        readingEventHelper.continueReading()
    }

    private fun trackHideRepliesEvent(commentId: String, parentId: String?) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.HIDE_MORE_REPLIES_CLICKED,
                inParam = getAnalyticsParams(currentPostId, parentId, commentId)
            )
        }
    }

    private fun trackLoadMoreRepliesEvent(commentId: String, parentId: String?) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.LOAD_MORE_REPLIES_CLICKED,
                inParam = getAnalyticsParams(currentPostId, parentId, commentId)
            )
        }
    }

    fun trackFullConversationAdClosed() {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.FULL_CONVERSATION_AD_CLOSE_CLICKED,
                getAnalyticsParams(currentPostId, null, null)
            )
        }
    }

    // Builds event params where the comment id goes in messageId and both optional ids may be
    // null.
    private fun getAnalyticsParams(postId: String, parentId: String?, commentId: String?) =
        SendEventUseCase.InParam(postId = postId, messageId = commentId, parentId = parentId)

    // One-shot event, so the screen starts login once even if it observes again.
    private fun requestLoginFlow() {
        _startLoginFlowLiveData.postValue(LiveEvent(true))
    }

    // The click is tracked before the login check, so it counts even when login is required. In
    // independent mode the host gets the given info or, when none is given, the base
    // createCommentInfo; otherwise the screen gets a navigation event.
    fun navigateToAddComment(commentInfo: CreateCommentInfo? = null) {
        trackCreateOrReplyMessageEvent("comment")
        if (shouldStartLoginFlowOnAddingComment()) {
            requestLoginFlow()
            return
        }
        if (this.conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.WriteCommentPressed((commentInfo ?: this.createCommentInfo).toCommon()),
                SPViewSourceType.CONVERSATION
            )
        } else {
            _navigateToAddCommentLiveData.postValue(LiveEvent(Unit))
        }
    }

    // Follows the same order as adding a comment: track, require login if needed, then notify the
    // host or post navigation.
    fun navigateToAddReply(replyCommentInfo: ReplyCommentInfo) {
        trackCreateOrReplyMessageEvent(
            "reply",
            replyCommentInfo.replyToId,
            replyCommentInfo.parentId
        )
        if (shouldStartLoginFlowOnAddingComment()) {
            requestLoginFlow()
            return
        }
        if (this.conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.WriteReplyPressed(replyCommentInfo.toCommon()),
                SPViewSourceType.CONVERSATION
            )
        } else {
            _navigateToReplyCommentLiveData.postValue(LiveEvent(replyCommentInfo))
        }
    }

    // A comment with a non-empty parentId is treated as a reply when the reply info is built.
    fun navigateToAddReply(comment: Comment) {
        val root = getReplyCommentInfo(
            comment = comment,
            isReply = comment.parentId.isNonEmpty()
        )
        navigateToAddReply(root)
    }

    fun onCommunityQuestionsClicked() {
        notifyCommunityQuestionsClicked()
    }

    // Only independent mode notifies the host; in other modes the click has no effect here.
    private fun notifyCommunityQuestionsClicked() {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.CommunityQuestionsPressed,
                SPViewSourceType.CONVERSATION
            )
        }
    }

    // An id with no matching stored comment is ignored without any event.
    fun navigateToEditComment(editCommentInfo: EditCommentInfo) {
        commentRepository.findComment(editCommentInfo.messageId)?.let {
            navigateToEditComment(it)
        }
    }

    // Login is checked first; independent mode sends the built edit info to the host, otherwise
    // the comment itself is posted for navigation.
    fun navigateToEditComment(comment: Comment) {
        if (shouldStartLoginFlowOnAddingComment()) {
            requestLoginFlow()
            return
        }
        if (conversationOptions.viewableMode.isIndependent) {
            val editCommentInfo = getEditCommentInfo(comment)
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.EditCommentPressed(editCommentInfo.toCommon()),
                SPViewSourceType.CONVERSATION
            )
        } else {
            _navigateToEditCommentLiveData.postValue(LiveEvent(comment))
        }
    }
}
