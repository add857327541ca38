/*
 * Drives a comment conversation screen: it loads pages of comments for the current post, turns
 * each locally observed Conversation into a list of CommentViewModel items, and exposes sort
 * option, comment count, notification visibility, login prompt and read-only disclaimer state as
 * LiveData. Page requests go to ConversationPaginator through conversationLoader, which applies
 * the current sortOption to each request. Results come back through the repository's local
 * conversation LiveData, which PendingScrollObserver passes into commentVMsLiveData after it has
 * updated sort, count and pending scroll. Comment actions and screen events also send analytics
 * through sendEventUseCase, and realtime data feeds the online viewers counter until onCleared
 * unsubscribes.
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

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.AddNewMessagesUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.LoginPromptUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.RemoveBlitzUseCase
import landaZo.core.domain.usecase.RemoveTypingUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.presentation.pagination.PaginationEvent
import landaZo.core.utils.CombinedLiveData
import landaZo.core.utils.ConversationPaginator
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.RealtimeDataService
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModel
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModeling

/**
 * Six constructor parameters are kept as private fields here. The others go only to
 * BaseConversationViewModel, and this class reads the base members built from them, such as
 * commentRepository, customizeViewUseCase and sendEventUseCase.
 */
class ConversationViewModel @Inject constructor(
    private val markedViewedComment: MarkedViewedCommentUseCase,
    private val addNewMessagesUseCase: AddNewMessagesUseCase,
    private val readingEventHelper: ReadingEventHelper,
    private val notificationFeatureAvailabilityUseCase: NotificationFeatureAvailabilityUseCase,
    private val loginPromptUseCase: LoginPromptUseCase,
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
    removeTypingUseCase: RemoveTypingUseCase,
    getTypingAvailabilityUseCase: GetTypingAvailabilityUseCase,
    singleUseTokenUseCase: SingleUseTokenUseCase,
    networkErrorHandler: NetworkErrorHandler,
    removeBlitzUseCase: RemoveBlitzUseCase,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    getUserIdUseCase: GetUserIdUseCase,
    getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    getConfigUseCase: GetConfigUseCase,
    observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    commentRepository: CommentRepository,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    sharedPreferencesProvider: SharedPreferencesProvider,
    resourceProvider: ResourceProvider,
    webSDKProvider: WebSDKProvider,
    startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    additionalConfigurationProvider: AdditionalConfigurationProvider,
    private val realtimeDataService: RealtimeDataService,
) : BaseConversationViewModel(
    customizeViewUseCase,
    conversationUseCase,
    deleteCommentUseCase,
    reportCommentUseCase,
    getShareLinkUseCase,
    removeTypingUseCase,
    getTypingAvailabilityUseCase,
    removeBlitzUseCase,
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
    realtimeDataService,
    viewActionCallbackUseCase,
    additionalConfigurationProvider,
    networkErrorHandler,
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    resourceProvider
) {

    // Holds the realtime data subscription made in subscribeToRealtimeData, and is cleared in
    // onCleared.
    private val disposables = CompositeDisposable()
    // Passed to ConversationPaginator at construction; screens read it only through
    // observePagingEvents.
    private val pagingEventsLiveData = MutableLiveData<PaginationEvent>()
    // Carries the list position that applyPendingScrolling finds for a pending comment; screens
    // read it through observeListScrolling.
    private val listScrollingLiveData = MutableLiveData<Int>()
    // Written only by handleConversationLoaded, and also one of the two inputs of
    // showReadOnlyDisclaimerLiveData.
    private val _commentsCountLiveData = MutableLiveData<Int>()
    val commentsCountLiveData: LiveData<Int> get() = _commentsCountLiveData

    // Set by setPendingScrolling and cleared by the next applyPendingScrolling call that runs
    // while it is non-null.
    private var pendingScrollingComment: Comment? = null
    // Sort used for paginated and reply loads. It starts at BEST and changes through
    // sortConversation, uploadNewMessages or the loaded conversation's sortBy in
    // PendingScrollObserver.
    private var sortOption = OWConversationSortOption.BEST

    // Reads sortOption each time it is invoked rather than when it is created, so every page the
    // paginator requests uses the sort chosen most recently, whatever sort the paginator's own
    // params carry.
    private val conversationLoader: (GetConversationUseCase.InParams) -> Unit = { params ->
        getConversationData(params.copy(sortOption = sortOption))
    }

    // Kotlin runs property initializers in declaration order, so conversationLoader has to stay
    // above this line; if it were declared later, the paginator would receive an uninitialized
    // null loader.
    private val conversationPaginator =
        ConversationPaginator(conversationLoader, pagingEventsLiveData)

    // Receives its value only from the PendingScrollObserver that onPostIdSetup attaches; until
    // then it has no value.
    private val _commentVMsLiveData = MediatorLiveData<List<CommentViewModeling>>()
    val commentVMsLiveData: LiveData<List<CommentViewModeling>> get() = _commentVMsLiveData
    // Starts with no value. That null makes the first loaded conversation publish its sortBy, and
    // later loads republish whenever this value differs from sortOption.
    private val _sortOptionLiveData = MutableLiveData<OWConversationSortOption>()
    val sortOptionLiveData: LiveData<OWConversationSortOption> get() = _sortOptionLiveData
    // Exactly one of the show and hide streams is posted per updateNotificationView call; the Unit
    // value only marks the event.
    private val _showNotificationViewLiveData = MutableLiveData<Unit>()
    val showNotificationViewLiveData: LiveData<Unit> get() = _showNotificationViewLiveData
    private val _hideNotificationViewLiveData = MutableLiveData<Unit>()
    val hideNotificationViewLiveData: LiveData<Unit> get() = _hideNotificationViewLiveData
    private val loginPromptForGuestsLiveData = MutableLiveData<Boolean>()
    // True only when the guest prompt flag is true and the current user is known and not
    // registered. UserNotRegisteredCondition decides this from the two inputs.
    val shouldDisplayLoginPromptLiveData: LiveData<Boolean> =
        CombinedLiveData(
            loginPromptForGuestsLiveData,
            userLiveData,
            UserNotRegisteredCondition
        )

    // Combines the base readOnly state with the comment count through ReadOnlyDisclaimerCondition,
    // so the disclaimer depends on both the post flag and the count.
    val showReadOnlyDisclaimerLiveData: LiveData<Boolean> =
        CombinedLiveData(
            readOnlyLiveData,
            _commentsCountLiveData,
            ReadOnlyDisclaimerCondition
        )
    // Gets its input only from realtime data in subscribeToRealtimeData, never from the loaded
    // conversation.
    val onlineViewingUsersViewModel: OnlineViewingUsersCounterViewModeling =
        OnlineViewingUsersCounterViewModel()

    // Init blocks run in textual order with property initializers, so disposables and
    // onlineViewingUsersViewModel above are already built when the subscription starts.
    init {
        subscribeToRealtimeData()
    }

    // Acts only when the repository holds no local conversation for the post. It then goes through
    // sortConversation, which starts a load only if the given option differs from the current
    // sortOption; a null option keeps the current one.
    fun loadDataAgainIfNeed(sortOption: OWConversationSortOption?) {
        if (commentRepository.observeLocalConversation(currentPostId).value == null) {
            sortConversation(sortOption)
        }
    }

    // Points the paginator at the current post before anything else, applies options and BI data,
    // and loads directly with initialSortOption only when asked. That direct load skips the
    // paginator and leaves sortOption unchanged until PendingScrollObserver syncs it.
    fun loadInitialState(
        conversationOptions: ConversationOptions,
        shouldLoadConversationData: Boolean = false
    ) {
        conversationPaginator.setPostId(currentPostId)
        setConversationOptions(conversationOptions)
        sendEventUseCase.setCustomBiData(conversationOptions.customBiData)
        handleLocalExtractData(conversationOptions.article)
        if (shouldLoadConversationData) {
            loadConversationWithSort(initialSortOption)
        }
        updateNotificationView()
        checkLoginPrompt()
    }

    // Paging state such as the offset lives in ConversationPaginator; this only asks it for the
    // next page.
    fun loadNextPageOfConversation() {
        conversationPaginator.loadNextPage()
    }

    // After the base handling, tells the paginator about the failure as ANOTHER_ERROR so its
    // paging events can show the error.
    override fun onLoadConversationFailed(error: Throwable) {
        super.onLoadConversationFailed(error)
        conversationPaginator.onError(error, ConversationErrorType.ANOTHER_ERROR)
    }

    // Same as onLoadConversationFailed, but tags the failure as NETWORK_ERROR.
    override fun onNetworkError(error: Throwable) {
        super.onNetworkError(error)
        conversationPaginator.onError(error, ConversationErrorType.NETWORK_ERROR)
    }

    // MediatorLiveData rejects a source that is already registered with a different observer.
    // Removing the source first lets a repeated setup for the same post attach a fresh observer,
    // provided the repository returns the same LiveData instance for that post.
    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        _commentVMsLiveData.removeSource(commentRepository.observeLocalConversation(postId))
        _commentVMsLiveData.addSource(
            commentRepository.observeLocalConversation(postId),
            PendingScrollObserver(_commentVMsLiveData, this, postId)
        )
    }

    // Stores the reading time spent so far before queueing the READING analytics event for the
    // current post.
    fun onScreenTurnedOff() {
        readingEventHelper.updateCurrentConversationSpendReadingTime()
        execute(
            action = {
                sendEventUseCase.sendEvent(
                    AnalyticsEventType.READING, SendEventUseCase.InParam(
                        postId = currentPostId
                    )
                )
            }
        )
    }

    // Resumes reading-time tracking that onScreenTurnedOff paused.
    fun onScreenTurnedOn() {
        readingEventHelper.continueReading()
    }

    fun refreshConversation() {
        conversationPaginator.refresh()
    }

    // Runs the base reload, then restarts paging so the list is rebuilt from the first page.
    override fun reloadConversation() {
        super.reloadConversation()
        refreshConversation()
    }

    // The comment is only remembered here; scrolling happens when the next conversation update
    // reaches applyPendingScrolling.
    fun setPendingScrolling(comment: Comment) {
        pendingScrollingComment = comment
    }

    // A null option falls back to the current sortOption and so does nothing. For example, with
    // BEST current, passing NEWEST stores NEWEST and restarts paging at offset 0 with a limit of
    // 16 and forceRefresh; passing BEST again does nothing.
    fun sortConversation(sortOption: OWConversationSortOption?) {
        val option = sortOption ?: this.sortOption
        if (option != this.sortOption) {
            this.sortOption = option
            refreshPaginator(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    forceRefresh = true,
                    sortOption = option,
                    limit = 16
                )
            )
        }
    }

    // Same as the nullable overload, but also passes newComment in the first page request. When
    // the sort does not change, newComment is dropped.
    fun sortConversation(sortOption: OWConversationSortOption, newComment: Comment?) {
        if (this.sortOption != sortOption) {
            this.sortOption = sortOption
            refreshPaginator(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    forceRefresh = true,
                    sortOption = sortOption,
                    limit = 16,
                    newComment = newComment
                )
            )
        }
    }

    // Publisher-opened screens report VIEWED and all others MAIN_VIEWED, each with the count the
    // caller passes.
    fun trackConversationViewed(count: Int, openedByPublisher: Boolean) {
        val eventType =
            if (openedByPublisher) AnalyticsEventType.VIEWED else AnalyticsEventType.MAIN_VIEWED
        execute(
            action = {
                sendEventUseCase.sendEvent(
                    eventType,
                    SendEventUseCase.InParam(
                        postId = currentPostId,
                        count = count
                    )
                )
            }
        )
    }

    // Source is always "main"; parentId and commentId stay null unless the caller passes them.
    fun trackCreateOrReplyMessageEvent(
        type: String,
        parentId: String? = null,
        commentId: String? = null
    ) {
        execute(
            action = {
                sendEventUseCase.sendEvent(
                    AnalyticsEventType.CREATE_MESSAGE_CLICKED,
                    SendEventUseCase.InParam(
                        postId = currentPostId,
                        parentId = parentId,
                        commentId = commentId,
                        source = "main",
                        messageType = type
                    )
                )
            }
        )
    }

    // Sends only the post id, because comment and parent ids are passed as null.
    fun trackFullConversationAdClosed() {
        execute(
            action = {
                sendEventUseCase.sendEvent(
                    AnalyticsEventType.FULL_CONVERSATION_AD_CLOSE_CLICKED,
                    buildSendEventParam(
                        currentPostId,
                        null,
                        null
                    )
                )
            }
        )
    }

    fun trackSortClickedEvent() {
        execute(
            action = {
                sendEventUseCase.sendEvent(
                    AnalyticsEventType.SORT_BY_OPENED,
                    SendEventUseCase.InParam(
                        postId = currentPostId
                    )
                )
            }
        )
    }

    // Reports the sort held when the action runs, lowercased, so BEST is sent as "best".
    fun trackSortTypedClickedEvent() {
        execute(
            action = {
                sendEventUseCase.sendEvent(
                    AnalyticsEventType.SORT_BY_CLICKED,
                    SendEventUseCase.InParam(
                        postId = currentPostId,
                        source = sortOption.name.lowercase()
                    )
                )
            }
        )
    }

    // If needRefresh is true or the sort differs, publishes the sort and restarts paging from
    // offset 0 with a limit of 16. Otherwise only new messages are appended through
    // addNewMessagesUseCase. For example, uploadNewMessages(BEST) while BEST is current appends;
    // uploadNewMessages(BEST, true) reloads.
    fun uploadNewMessages(sortOption: OWConversationSortOption, needRefresh: Boolean = false) {
        if (needRefresh || this.sortOption != sortOption) {
            _sortOptionLiveData.value = sortOption
            this.sortOption = sortOption
            refreshPaginator(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    forceRefresh = true,
                    sortOption = sortOption,
                    limit = 16,
                    needRefresh = true
                )
            )
        } else {
            execute(
                action = {
                    addNewMessagesUseCase.execute(currentPostId)
                }
            )
        }
    }

    // Delegates the footer styling to customizeViewUseCase, passing the dark mode flag through.
    fun customizeFooterView(view: View, isDarkModeEnabled: Boolean) {
        customizeViewUseCase.customizeConversationFooterView(view, isDarkModeEnabled)
    }

    fun customizeLoginPromptTextView(textView: TextView, isDarkModeEnabled: Boolean) {
        customizeViewUseCase.customizeLoginPromptTextView(textView, isDarkModeEnabled)
    }

    fun customizeNavigationTitleTextView(textView: TextView, isDarkModeEnabled: Boolean) {
        customizeViewUseCase.customizeNavigationTitleTextView(textView, isDarkModeEnabled)
    }

    // Lets the screen react to pending-scroll positions without exposing the mutable LiveData.
    fun observeListScrolling(owner: LifecycleOwner, observer: Observer<Int>) {
        listScrollingLiveData.observe(owner, observer)
    }

    // Exposes the paginator's events read-only, tied to the given lifecycle.
    fun observePagingEvents(owner: LifecycleOwner, observer: Observer<PaginationEvent>) {
        pagingEventsLiveData.observe(owner, observer)
    }

    // Unregisters from realtimeDataService and drops the realtime subscription before base
    // cleanup, so realtime updates stop reaching this instance.
    override fun onCleared() {
        realtimeDataService.removeSubscriber(this)
        disposables.clear()
        super.onCleared()
    }

    // Runs the feature check inside execute and uses postValue, so the result can be published
    // from whichever thread execute uses.
    private fun updateNotificationView() {
        execute(action = {
            if (notificationFeatureAvailabilityUseCase.isNotificationFeatureEnabled()) {
                _showNotificationViewLiveData.postValue(Unit)
            } else {
                _hideNotificationViewLiveData.postValue(Unit)
            }
        })
    }

    // Argument order is postId, commentId, parentId; callers must match it, because both ids have
    // the same type.
    private fun buildSendEventParam(
        postId: String,
        commentId: String?,
        parentId: String?
    ) = SendEventUseCase.InParam(
        postId = postId,
        parentId = parentId,
        commentId = commentId
    )

    // Loads a page of replies for one comment, starting at that comment's offset with a limit of
    // 15 and pageType 1. It goes straight to getConversationData, so the paginator and its paging
    // events are not involved.
    private fun fetchRepliesPage(commentId: String, offset: Int) {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = currentPostId,
                offset = offset,
                sortOption = sortOption,
                commentId = commentId,
                limit = 15,
                pageType = 1
            )
        )
    }

    // Reads the guest prompt flag synchronously and posts it; shouldDisplayLoginPromptLiveData
    // combines it with the user.
    private fun checkLoginPrompt() {
        val result = loginPromptUseCase.shouldDisplayLoginPromptForGuests()
        loginPromptForGuestsLiveData.postValue(result)
    }

    // Asks the repository to hide the comment and its replies for the current post; the list
    // changes only through the local conversation observer.
    private fun hideComment(comment: Comment) {
        execute(
            action = {
                commentRepository.hideCommentAndReplies(currentPostId, comment)
            }
        )
    }

    // Always forces a refresh with the given sort and no offset or limit, so those defaults come
    // from InParams.
    private fun loadConversationWithSort(sortOption: OWConversationSortOption) {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = currentPostId,
                forceRefresh = true,
                sortOption = sortOption
            )
        )
    }

    // Records the view through MarkedViewedCommentUseCase, keyed by the current post id and the
    // comment id.
    private fun markCommentAsViewed(commentId: String) {
        execute(
            action = {
                markedViewedComment.execute(
                    MarkedViewedCommentUseCase.InParams(currentPostId, commentId)
                )
            }
        )
    }

    // Hands the full first-page params to the paginator; conversationLoader still replaces their
    // sort with the current sortOption.
    private fun refreshPaginator(inParams: GetConversationUseCase.InParams) {
        conversationPaginator.refresh(inParams)
    }

    // Registers this view model with the service and forwards each emission's online viewer count
    // to the counter model.
    private fun subscribeToRealtimeData() {
        realtimeDataService.addSubscriber(this)
        disposables.add(realtimeDataService.data.subscribe { realtimeData ->
            onlineViewingUsersViewModel.inputs.configureModel(realtimeData.onlineViewingUsers)
        })
    }

    // Reveals replies that were hidden before; the list is updated through the repository's local
    // conversation, not directly here.
    private fun showHiddenReplies(comment: Comment) {
        execute(
            action = {
                commentRepository.showHiddenReplies(currentPostId, comment)
            }
        )
    }

    // Sends HIDE_MORE_REPLIES_CLICKED with the comment and parent ids, in the order
    // buildSendEventParam expects.
    private fun sendHideRepliesEvent(commentId: String, parentId: String?) {
        execute(
            action = {
                val param = buildSendEventParam(currentPostId, commentId, parentId)
                sendEventUseCase.sendEvent(AnalyticsEventType.HIDE_MORE_REPLIES_CLICKED, param)
            }
        )
    }

    // Sends LOAD_MORE_REPLIES_CLICKED after the replies request has been started.
    private fun sendLoadRepliesEvent(commentId: String, parentId: String?) {
        execute(
            action = {
                val param = buildSendEventParam(currentPostId, commentId, parentId)
                sendEventUseCase.sendEvent(AnalyticsEventType.LOAD_MORE_REPLIES_CLICKED, param)
            }
        )
    }

    // The base handling runs first for every action; the four reply and view actions below are
    // also handled here, and any other type gets no extra handling.
    override fun handleCommentAction(
        context: Context,
        commentsAction: CommentsAction,
        themeParams: LandaZoThemeParams
    ) {
        super.handleCommentAction(context, commentsAction, themeParams)
        when (commentsAction.commentsActionType) {
            CommentsActionType.SHOW_MORE_REPLIES -> {
                fetchRepliesPage(commentsAction.comment.id, commentsAction.comment.offset)
                sendLoadRepliesEvent(commentsAction.comment.id, commentsAction.comment.parentId)
            }

            CommentsActionType.SHOW_HIDDEN_REPLIES -> showHiddenReplies(commentsAction.comment)
            CommentsActionType.HIDE_REPLIES -> {
                hideComment(commentsAction.comment)
                sendHideRepliesEvent(commentsAction.comment.id, commentsAction.comment.parentId)
            }

            CommentsActionType.MARK_AS_VIEWED -> markCommentAsViewed(commentsAction.comment.id)
            else -> {
                // do nothing
            }
        }
    }

    // Takes the pending comment at most once: it is cleared even when the list is null or empty,
    // and a position is posted only for a non-empty list. The lookup uses indexOf, so it depends
    // on Comment equality.
    internal fun applyPendingScrolling(comments: List<Comment>?) {
        pendingScrollingComment?.apply {
            val index = comments?.indexOf(this)
            pendingScrollingComment = null
            if (!comments.isNullOrEmpty()) {
                listScrollingLiveData.postValue(index)
            }
        }
    }

    // Relays each local Conversation into the view model: it syncs the sort, updates count and
    // extract data, applies pending scrolling, and publishes comment view models, the community
    // question and the read-only flag. A null conversation publishes an empty list.
    private class PendingScrollObserver(
        private val data: MediatorLiveData<List<CommentViewModeling>>,
        private val model: ConversationViewModel,
        postId: String
    ) : Observer<Conversation> {

        override fun onChanged(conversation: Conversation?) {
            conversation?.run {
                val currentSortOptionValue = model._sortOptionLiveData.value

                // When sortConversation has changed sortOption without updating
                // _sortOptionLiveData, the two values differ here, so the conversation's sortBy
                // replaces sortOption and is published.
                if (currentSortOptionValue == null || currentSortOptionValue != model.sortOption) {
                    model.apply {
                        sortOption = this@run.sortBy
                        _sortOptionLiveData.postValue(sortOption)
                    }
                }

                // Count and paginator state are updated before the list is posted, and the pending
                // scroll index is taken from the same comments that are mapped next.
                model.handleConversationLoaded(conversation)
                model.applyPendingScrolling(comments)

                val config = model.configLiveData.value
                // Every CommentViewModel gets the config value held at this moment; later config
                // changes do not reach items that were already built.
                val listOfCommentsVM = comments.map {
                    CommentViewModel(it, config)
                }

                data.postValue(listOfCommentsVM)
                model.communityQuestionLiveData.postValue(communityQuestion)
                model.readOnly = readOnly
            } ?: data.postValue(listOf())
        }
    }

    // Passes extract data to the base, feeds the conversation back to the paginator's own LiveData
    // so paging can continue, and publishes the count.
    private fun handleConversationLoaded(conversation: Conversation) {
        handleExtractData(conversation.extractData)
        conversationPaginator.conversationLiveData.postValue(conversation)
        // Only a positive message count is shown, anything else counts as zero
        if (conversation.messagesCount in 1..Int.MAX_VALUE)
            // For example, 12 messages post 12, while 0 or -5 post 0.
            _commentsCountLiveData.postValue(conversation.messagesCount)
        else _commentsCountLiveData.postValue(0)
    }

    // Both inputs must be present: a null prompt flag or a null user gives false, and the result
    // is true only for a known user whose registered flag is false.
    private object UserNotRegisteredCondition : Function2<Boolean?, User?, Boolean> {
        override fun invoke(
            shouldDisplayLoginPrompt: Boolean?,
            currentUser: User?
        ): Boolean {
            val isLoginPromptNeeded = (shouldDisplayLoginPrompt == true)
            val isUserNotRegistered = (currentUser?.registered == false)
            return isLoginPromptNeeded && isUserNotRegistered
        }
    }

    // A null count passes the count check because null != 0, so with readOnly true the disclaimer
    // shows before any count arrives; a count of 0 hides it.
    private object ReadOnlyDisclaimerCondition : Function2<Boolean?, Int?, Boolean> {
        override fun invoke(isReadOnly: Boolean?, commentsCount: Int?): Boolean {
            val isPostReadOnly = (isReadOnly == true)
            val isThereAtLeastOneCommentOnPost = (commentsCount != 0)
            return isPostReadOnly && isThereAtLeastOneCommentOnPost
        }
    }
}
