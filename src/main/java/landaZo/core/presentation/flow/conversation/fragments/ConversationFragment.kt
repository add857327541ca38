/*
 * Runs the full conversation screen. It reads launch arguments and saved state, then connects a
 * RecyclerView adapter, a sorting spinner, pull-to-refresh and pagination to the activity-scoped
 * ConversationFragmentViewModel, and updates the header, footer, ads and list from that view
 * model's LiveData. The lifecycle order is: onAttach injects dependencies, onCreate parses options
 * and theme, and onViewCreated handles a one-shot user action, calls init to build views in a
 * fixed order, registers observers and then asks the view model for its initial state. Comment
 * rows arrive through commentVMsObserver, which is attached only between onResume and onPause.
 * Paging events go to the inner ViewController, which switches the ViewFlipper between list, empty
 * and error children.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import landaZo.common.SPViewSourceType
import landaZo.common.ads.SPAdSize
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle
import landaZo.common.conversation.OWConversationSpacing
import landaZo.common.helpers.getParcelableObject
import landaZo.common.helpers.getSerializableObject
import landaZo.common.lang.isNonEmpty
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.ReportReasonsInfo
import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.flow.ThemedFragment
import landaZo.core.presentation.flow.commentThread.CommentThreadActivity
import landaZo.core.presentation.flow.conversation.ConversationFragmentViewModel
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter
import landaZo.core.presentation.flow.conversation.adapters.SortingArrayAdapter
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.presentation.pagination.PagingViewController
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.logger.OWLogger
import landaZo.core.utils.openUrlInCustomTab
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showArticleImage
import landaZo.core.utils.showCommentAction
import landaZo.core.utils.showShareAction
import landaZo.core.utils.toPx
import landaZo.core.utils.updateMargins
import landaZo.core.view.LiveIndicatorController
import landaZo.core.view.OnSpinnerEventsListener
import landaZo.core.view.changeButtonColorDynamically
import landaZo.core.view.notificationsview.NotificationAnimationController
import landaZo.core.view.setVisible

/**
 * Members such as themeParams, postId, themeId, isDarkMode, themeContext, advertisementManager and
 * viewModelFactory are used here without a declaration in this class.
 */
internal class ConversationFragment : ThemedFragment<ConversationFragmentViewModel>() {

    /**
     * Assigned in createView. The binding getter below uses !!, so reading it before createView
     * throws a NullPointerException.
     */
    private var _binding: LandazoCoreConversationBinding? = null

    private val binding get() = _binding!!

    /**
     * Evaluated once, on first access. It is false when the arguments are null or the key is
     * absent.
     */
    private val isConversationFragmentOpenedByPublisher by lazy {
        arguments?.getBoolean("conv_fragment_opened_by_publisher") == true
    }

    /**
     * Becomes true when the user closes the full-conversation ad through the adapter callback. It
     * is written to the saved state and restored in onViewCreated, so after recreation the
     * showFullBannerLiveData observer does not set the banner up again.
     */
    private var fullConvAdClosed = false

    /**
     * Every paging event from the view model is handled against this instance. Its methods read
     * binding, so events must only arrive while the view exists.
     */
    private val pagingEventController = ViewController()

    /**
     * Assigned in onCreate. Any read before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var conversationOptions: ConversationOptions

    /**
     * Null until setupAnimationController runs inside init, which is why the observers reach it
     * with ?. calls.
     */
    internal var liveIndicatorController: LiveIndicatorController? = null

    /**
     * Set to true when the live indicator is tapped and passed with each list update. The
     * adapter's scroll callback in initAdapter clears it and scrolls to the top, so one tap
     * produces at most one jump to the newest items.
     */
    private var needUpdateForBlitz = false

    /**
     * scrollListener applies this as an extra vertical scroll only when it is positive. With the
     * initial 0, no extra scroll happens.
     */
    private var appBarVerticalOffset: Int = 0

    /**
     * Its animation is cancelled in onDestroy.
     */
    private val notificationAnimController = NotificationAnimationController()

    private val communityGuidelinesBottomOffsetForHeader = 87

    /**
     * Written by the view model's list-scrolling observer. scrollToPendingPosition reads it once
     * and resets it to NO_POSITION.
     */
    internal var pendingScrollPosition: Int = RecyclerView.NO_POSITION

    /**
     * Assigned at the end of initAdapter. The observers, ViewController and commentVMsObserver all
     * dereference it, so init must run before any of them fires.
     */
    internal lateinit var conversationAdapter: ConversationAdapter

    /**
     * Always puts the ad marker row at index 0, ahead of the comment view models. For example, 3
     * comments become 4 adapter items, with the comments at indices 1 to 3.
     */
    private val commentVMsObserver = Observer<List<CommentViewModeling>> { commentVMs ->
        val items = listOf(
            CommentViewModel(Comment.FULL_CONV_AD_MARKER)
        ) + commentVMs

        // The blitz flag tells the adapter whether this update came from a live-indicator tap. In
        // that case the adapter's scroll callback moves to the top.
        conversationAdapter.updateCommentsData(items, needUpdateForBlitz)
        // An empty list still sends the single marker row to the adapter but leaves the flipper
        // alone. The empty or error child is chosen by ViewController from paging events.
        if (commentVMs.isNotEmpty()) {
            showConversationList(binding)
        }
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share the instance. The
     * factory must be injected, which happens in onAttach, before the first access.
     */
    override val viewModel: ConversationFragmentViewModel by activityViewModels { viewModelFactory }

    /**
     * Injection runs before super.onAttach so that injected members exist before any base-class
     * code reads them. It is skipped when coreComponent is null.
     */
    override fun onAttach(context: Context) {
        LandaZoSdkManager.instance.initDagger(context)
        LandaZoSdkManager.instance.coreComponent?.injectFullFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle is passed straight to fromBundle when the argument is missing. themeParams
        // is set here, before createView inflates anything.
        conversationOptions = ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))
        themeParams = conversationOptions.theme
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        layoutId: Int
    ): View {
        // Inflated without a parent, so the root view gets no layout params from the container.
        _binding = LandazoCoreConversationBinding.inflate(inflater)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireActivity()

        // These locals evaluate the binding getter and the computed argument flag once. The flag
        // can then be turned off for this call without touching the property.
        val binding = binding
        var shouldLoadConversationDataOnInitialViewModelState = shouldLoadConversationDataOnInitialViewModelState
        // A non-null state means the fragment is being recreated. The one-shot argument actions in
        // the else branch are then skipped, and only the sort and ad-closed flag are restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_SORT_TYPE)) {
                // The saved sort may be null, because onSaveInstanceState stores a null when the
                // spinner has no OWConversationSortOption selected. Clearing the load flag
                // afterwards keeps loadInitialState at the end of this method from loading the
                // data a second time.
                viewModel.loadDataAgainIfNeed(
                    savedInstanceState.getSerializableObject(
                        SAVED_SORT_TYPE,
                        OWConversationSortOption::class.java
                    )
                )
                shouldLoadConversationDataOnInitialViewModelState = false
            }
            if (savedInstanceState.containsKey(FULL_CONV_AD_CLOSED)) {
                fullConvAdClosed = savedInstanceState.getBoolean(FULL_CONV_AD_CLOSED)
            }
        } else {
            // On a fresh start, the action type argument selects one navigation step. When no
            // action type is present, the null branch restores a comment to scroll to.
            when (arguments?.getSerializableObject("userActionType", UserActionEventType::class.java)) {
                UserActionEventType.ADD_COMMENT -> {
                    // The flag is cleared in the arguments bundle, which the fragment keeps across
                    // recreation, so the add-comment screen opens once. A missing info parcel is
                    // passed through as null.
                    if (true == arguments?.getBoolean(OPEN_CREATE_COMMENT)) {
                        arguments?.putBoolean(OPEN_CREATE_COMMENT, false)
                        val createCommentInfo = arguments?.let { bundle ->
                            bundle.getParcelableObject(
                                "create comment info",
                                CreateCommentInfo::class.java
                            )
                        }
                        viewModel.navigateToAddComment(createCommentInfo)
                    }
                }
                UserActionEventType.REPLY_COMMENT -> {
                    // As with add-comment, the flag is consumed first. Navigation happens only if
                    // the reply info parcel is present.
                    if (true == arguments?.getBoolean(OPEN_CREATE_COMMENT)) {
                        arguments?.putBoolean(OPEN_CREATE_COMMENT, false)
                        arguments?.apply {
                            val replyCommentInfo = getParcelableObject(
                                "reply comment info",
                                ReplyCommentInfo::class.java
                            )
                            replyCommentInfo?.let {
                                viewModel.navigateToAddReply(it)
                            }
                        }
                    }
                }
                UserActionEventType.EDIT_COMMENT -> {
                    if (true == arguments?.getBoolean(OPEN_CREATE_COMMENT)) {
                        arguments?.putBoolean(OPEN_CREATE_COMMENT, false)
                        arguments?.apply {
                            val editCommentInfo = getParcelableObject(
                                "edit comment info",
                                EditCommentInfo::class.java
                            )
                            editCommentInfo?.let {
                                viewModel.navigateToEditComment(it)
                            }
                        }
                    }
                }
                // This branch has no one-shot flag, so it opens the report screen on every fresh
                // creation with this action type. It parses the options from the same bundle key
                // that onCreate used.
                UserActionEventType.REPORT_REASONS -> {
                    val reportReasonsInfo = arguments?.let { bundle ->
                        bundle.getParcelableObject(
                            "report reasons info",
                            ReportReasonsInfo::class.java
                        )
                    }
                    redirectToAddReportReasonsScreen(
                        context,
                        reportReasonsInfo,
                        ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))
                    )
                }
                UserActionEventType.COMMENT_CLARITY -> {
                    // Whether navigation happens depends on the OPEN_COMMENT_CLARITY flag checked
                    // inside navigateToCommentClarity.
                    navigateToCommentClarity(arguments)
                }
                // loadInitialState is called here with its default second argument, then new
                // messages are requested. The call at the end of this method runs again with the
                // computed flag, which is false for OPEN_BLITZ.
                UserActionEventType.OPEN_BLITZ -> {
                    viewModel.loadInitialState(conversationOptions)
                    viewModel.uploadNewMessages()
                }
                null -> {
                    // If the arguments carry a Comment, the view model records it as the pending
                    // scroll target.
                    arguments?.getParcelableObject(
                            "comment",
                            Comment::class.java
                    )?.let { viewModel.setPendingScrollingComment(it) }
                }
                else -> Unit
            }
        }

        // init must come before observeLiveData because the observers use conversationAdapter,
        // which init creates.
        init(context, binding)

        setupViews(binding)
        observeLiveData(context, binding)
        // The second argument is true only when the action type is OPEN_FROM_PUBLISHER_APP and no
        // saved sort was restored.
        viewModel.loadInitialState(conversationOptions, shouldLoadConversationDataOnInitialViewModelState)

        // This check sits outside the saved-state branch, so it also runs on recreation. Clearing
        // the flag in the retained arguments keeps the thread screen from opening twice, and a
        // missing THREAD_COMMENT_ID skips it.
        if (true == arguments?.getBoolean(OPEN_COMMENT_THREAD)) {
            arguments?.putBoolean(OPEN_COMMENT_THREAD, false)
            arguments?.getString(THREAD_COMMENT_ID)?.let { redirectToCommentThreadScreen(context, it, conversationOptions) }
        }
    }

    private fun setupViews(binding: LandazoCoreConversationBinding) {
        binding.layoutConversationInfo.landazoCoreOnlineViewingUsers.configure(viewModel.onlineViewingUsersViewModel)
        binding.landazoCoreLoginPromptView.landazoCoreLoginPromptTv.apply {
            val spannableText = SpannableStringBuilder.valueOf(text)
            // The span runs from 0 to the text length, so the whole prompt is underlined. Empty
            // text gets a zero-length span.
            spannableText.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setText(spannableText)
        }
    }

    /**
     * Recomputed on every read. Null arguments, a missing key or any other action type all give
     * false.
     */
    private val shouldLoadConversationDataOnInitialViewModelState: Boolean
        get() {
            return arguments?.getSerializableObject(
                "userActionType",
                UserActionEventType::class.java
            )?.let {
                it == UserActionEventType.OPEN_FROM_PUBLISHER_APP
            } == true
        }

    private fun init(context: Context, binding: LandazoCoreConversationBinding) {
        val isDarkMode = isDarkMode
        // The info layout is made visible before the adapter and list are set up.
        binding.layoutConversationInfo.root.visibility = View.VISIBLE

        trackConversationViewedEvent()
        setupAnimationController(context)
        // The adapter must exist before setupConversationRecyclerView attaches it and before
        // setupCustomViews or the observers use it.
        initAdapter(context, binding)
        setupRefreshLayout(binding)
        setupPagination(binding)
        setupConversationRecyclerView(context, binding)
        setupSorting(binding)
        setupClickListeners(context, binding)
        setupCustomViews(binding, isDarkMode)
        // Real-time listening starts only after the list, the live indicator and the listeners are
        // in place.
        viewModel.startListeningForRealTimeData()
    }

    private fun setupCustomViews(binding: LandazoCoreConversationBinding, isDarkMode: Boolean) {
        // Only the text view that belongs to the configured question style is customized. With
        // None, no question view is styled.
        when (conversationOptions.conversationStyle.communityQuestionsStyle) {
            OWCommunityQuestionsStyle.Regular -> viewModel.customizeCommunityQuestionTextView(
                binding.communityQuestionRegular.landazoCoreCommunityQuestion,
                isDarkMode
            )
            OWCommunityQuestionsStyle.Compact -> viewModel.customizeCommunityQuestionTextView(
                binding.communityQuestionCompact.landazoCoreCommunityQuestion,
                isDarkMode
            )
            OWCommunityQuestionsStyle.None -> Unit
        }
        // Both empty-state messages are styled because showEmptyState may show either one,
        // depending on the read-only value.
        viewModel.customizeEmptyStateReadOnlyTextView(
            binding.clEmptyConversation.tvEmptyMessage,
            isDarkMode
        )
        viewModel.customizeEmptyStateReadOnlyTextView(
            binding.clEmptyEndedConversation.tvEmptyMessage,
            isDarkMode
        )
        viewModel.customizeFooterView(binding.landazoCoreLayoutAddComment.root, isDarkMode)
        viewModel.customizeLoginPromptTextView(
            binding.landazoCoreLoginPromptView.landazoCoreLoginPromptTv,
            isDarkMode
        )
        viewModel.customizeReadOnlyTextView(
            binding.landazoCoreReadOnlyDisclaimer.landazoCoreTextview,
            isDarkMode
        )
        viewModel.customizeSayControlTextView(
            binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment,
            isDarkMode
        )
    }

    override fun onResume() {
        super.onResume()
        // Each resume marks the conversation view as the current source before the screen-on hook
        // runs.
        viewModel.currentConversationView = SPViewSourceType.CONVERSATION
        viewModel.onScreenTurnedOn()
        // The fragment itself is the owner here, not the view lifecycle. This registration is
        // paired with removeObservers in onPause. On registration, LiveData delivers its latest
        // value, so the list is rebuilt on every resume.
        viewModel.commentVMsLiveData.observe(this, commentVMsObserver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // as? stores null when the selected item is absent or is not a sort option. The key is
        // still present, so containsKey is true on restore.
        outState.putSerializable(
            SAVED_SORT_TYPE,
            binding.layoutConversationInfo.spSorting.selectedItem as? OWConversationSortOption
        )
        outState.putSerializable(FULL_CONV_AD_CLOSED, fullConvAdClosed)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Removes every observer this fragment owns on the comment list. That keeps resume and
        // pause cycles from stacking duplicate observers.
        viewModel.commentVMsLiveData.removeObservers(this)
    }

    override fun onStop() {
        super.onStop()
        // The screen-off hook runs in onStop, while the matching screen-on hook runs in onResume.
        viewModel.onScreenTurnedOff()
    }

    override fun onDestroy() {
        // The notification animation is cancelled before the base class tears down.
        notificationAnimController.cancelAnimation()
        super.onDestroy()
    }

    private fun observeLiveData(context: Activity, binding: LandazoCoreConversationBinding) {
        // This single FormatHelper is shared by each CommentsCountUpdater created below.
        val formatHelper = FormatHelper(context)

        // A second observer on the same LiveData, near the end of this method, recolors the login
        // prompt button. Every emission therefore reaches both observers.
        observe(viewModel.brandColorLiveData) {
            conversationAdapter.setBrandColor(it)
            binding.clConversationError.btnRetry.changeButtonColorDynamically(it)
        }

        observe(viewModel.publisherNameLiveData) {
            conversationAdapter.setPublisherName(it)
            setupSpotName(it)
        }

        observe(viewModel.userLiveData) {
            // A new UserAvatarObserver is built for each emission and invoked immediately. The
            // login prompt click listener is then set again.
            UserAvatarObserver(binding, context, this)(it)
            setupLoginPromptView(context, binding)
        }

        observe(viewModel.configLiveData) {
            viewModel.setupConfiguration(it)
        }

        viewModel.observeLoginLiveData(this)

        observe(viewModel.extractLiveData) {
            updateExtractData(context, binding, it)
        }

        observe(viewModel.communityGuidelinesLiveData) {
            setCommunityGuidelines(it)
        }

        observe(viewModel.openUrlInCustomTabLiveData) { url ->
            context.openUrlInCustomTab(url)
        }

        observe(viewModel.communityQuestionLiveData) {
            setCommunityQuestion(it)
        }

        observe(viewModel.readOnlyLiveData) {
            // The read-only flag drives the footer. showEmptyState also reads this LiveData's
            // current value directly to pick the ended-conversation empty view.
            FooterStateObserver(binding, this, context)(it)
        }

        observe(viewModel.conversationLiveData) {
            CommentsCountUpdater(binding, this, formatHelper)(it)
        }

        observe(viewModel.shareLinkLiveData) { shareContent ->
            context.showShareAction(shareContent)
        }

        observe(viewModel.sdkDisableErrorLiveData) {
        }

        // Each paging event is applied to pagingEventController, which turns it into refresh,
        // next-page loader, empty-view or error-view changes.
        viewModel.observePagingEvents(this) { event ->
            event.handleEvent(pagingEventController)
        }

        viewModel.observeListScrolling(this) { position ->
            pendingScrollPosition = position
        }

        // SortSelectionUpdater keeps the spinner in step with the view model's current sort
        // option.
        observe(viewModel.sortOptionLiveData, SortSelectionUpdater(binding))

        // true adds bottom list padding and the last-comment separator; false removes both.
        observe(viewModel.extraPaddingViewStateLiveData) {
            if (it) {
                addBottomPadding(binding)
            } else {
                removeBottomPadding(binding)
            }
        }

        viewModel.observeErrorHandling(this)

        observe(viewModel.showLoaderLiveData) {
            // The event content is handed out only once, so a re-delivered event does not show the
            // spinner again. This observer only turns the refresh indicator on; it is turned off
            // through paging events.
            it.getContentIfNotHandled()?.also {
                pagingEventController.showRefreshProgress(true)
            }
        }

        observe(viewModel.liveIndicatorTypeLiveData) {
            liveIndicatorController?.setViewState(it)
        }

        observe(viewModel.realTimeAvailability) {
            liveIndicatorController?.availability = it
        }

        observe(viewModel.commentsMenuLiveData) { event ->
            event.getContentIfNotHandled()?.let { menuData ->
                val menuActions = viewModel.getCommentMenuActions(context, menuData)
                context.showCommentAction(menuData.anchor, menuActions, { viewModel.onCommentMenuDismissed(menuData) }, themeId)
            }
        }

        observe(viewModel.showDialog) {
            context.showAlertDialog(it)
        }

        observe(viewModel.showEditFlow) { event ->
            event.getContentIfNotHandled()?.let { comment ->
                showEditingFlow(comment)
            }
        }

        observe(viewModel.commentModerationMenuLiveData, ModerationDialogObserver(context, this))

        observe(viewModel.shouldDisplayLoginPromptLiveData) { shouldDisplay ->
            with(binding.landazoCoreLoginPromptView.root) {
                // The prompt is shown only when display is requested, the prompt is currently
                // GONE, and the adapter has at least one item. It fades to full alpha, and the
                // display is tracked once per change from GONE to visible.
                val shouldDisplayPrompt = shouldDisplay && visibility == View.GONE

                if (shouldDisplayPrompt && conversationAdapter.itemCount > 0) {
                    visibility = View.VISIBLE

                    animate().apply {
                        alpha(1f)
                    }.start()

                    viewModel.trackLoginPromptDisplayed()

                    // Returning here skips the hide branch below.
                    return@observe
                }

                // When display is not requested the prompt is hidden. If display is requested but
                // the list is empty or the prompt is already visible, nothing changes.
                if (!shouldDisplay) {
                    visibility = View.GONE
                }
            }
        }

        observe(viewModel.showFullBannerLiveData) {
            // The banner is set up only when the adapter has items and the user has not closed the
            // full-conversation ad on this screen, including across recreation.
            if (conversationAdapter.itemCount > 0 && !fullConvAdClosed) {
                setupBannerAdsView(context, it.adProviderType, it.adSizes, it.onLoaded)
            }
        }

        observe(viewModel.finishConversationActivityLiveData) {
            context.finish()
        }

        observe(viewModel.disableOnlineDotIndicatorLiveData) { disable ->
            binding.layoutConversationInfo.landazoCoreOnlineViewingUsers.disableOnlineDotIndicator(disable)
        }
        observe(viewModel.startLoginFlowLiveData) {
            // The activity is looked up when the event fires, not when the observer is registered.
            viewModel.startLoginFlow(requireActivity(), themeParams)
        }
        observe(advertisementManager.adConfigLoadedLiveData) {
            // Banner setup is requested again each time the advertisement manager reports that its
            // ad config has loaded.
            viewModel.setupCurrentBannerAds(true, false)
        }
        observe(viewModel.brandColorLiveData) { brandColor ->
            binding.landazoCoreLoginPromptView.landazoCoreLoginPromptButton.changeButtonColorDynamically(brandColor)
        }
    }

    private fun addBottomPadding(binding: LandazoCoreConversationBinding) {
        val rvConversation = binding.landazoCoreList
        rvConversation.apply {
            // 48 is converted with toPx for the view's context. Turning clipToPadding off lets
            // items draw into the padded area while the last item can still scroll clear of it.
            setPadding(paddingLeft, paddingTop, paddingRight, 48.toPx(context))
            clipToPadding = false
            refreshDrawableState()
            val rvLayoutManger = (rvConversation.layoutManager as LinearLayoutManager)
            val lastVisibleItemPosition = rvLayoutManger.findLastVisibleItemPosition()

            // A null adapter or an empty adapter both give position 0. With 10 items, the last
            // position is 9.
            val adapterLastItemPosition = if (adapter != null) {
                val adapterCount = adapter?.itemCount ?: 0
                (adapterCount - 1).coerceAtLeast(0)
            } else 0

            // If the last item was visible before the padding grew, the list scrolls to it so it
            // stays in view. For example, with last visible 9 and 10 items, it scrolls to 9.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == adapterLastItemPosition) {
                scrollToPosition(adapterLastItemPosition)
            }
        }

        conversationAdapter.showBottomSeperatorForLastComment(true)
    }

    /**
     * Reverses addBottomPadding, except that it does not scroll.
     */
    private fun removeBottomPadding(binding: LandazoCoreConversationBinding) {
        val rvConversation = binding.landazoCoreList
        rvConversation.apply {
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
            clipToPadding = true
            refreshDrawableState()
        }

        conversationAdapter.showBottomSeperatorForLastComment(false)
    }

    internal fun setupLoginPromptView(context: Context, binding: LandazoCoreConversationBinding) {
        with(binding.landazoCoreLoginPromptView) {
            // The listener is replaced on every user emission, so only the latest one is active.
            root.setOnClickListener {
                viewModel.loginPromptClicked(context, themeParams)
            }
        }
    }

    private fun updateExtractData(
        context: Context,
        binding: LandazoCoreConversationBinding,
        extractData: ExtractData
    ) {
        // The header setting is read from the view model's options, not from this fragment's
        // conversationOptions field.
        if (viewModel.getConversationOptions().displayArticleHeader) {
            binding.articlePreview.apply {
                tvArticle.apply {
                    text = extractData.title
                }
                // The thumbnail is loaded into the header's image view by a context extension.
                context.showArticleImage(extractData.thumbnailUrl, ivArticle)
            }
        } else {
            binding.articlePreview.root.visibility = View.GONE
        }
    }

    private fun setupSpotName(spotName: String) {
        binding.articlePreview.tvSpotName.text = spotName
    }

    private fun setupAnimationController(context: Context) {
        // The controller is bound to the fragment's lifecycle, not the view's. Its click callback
        // sets needUpdateForBlitz before requesting new messages, so the next list update also
        // scrolls to the top.
        liveIndicatorController = LiveIndicatorController(
            lifecycle,
            binding.llRealtimeLayout,
            FormatHelper(context)
        ) {
            needUpdateForBlitz = true
            viewModel.uploadNewMessages()
        }
    }

    private fun initAdapter(context: Context, binding: LandazoCoreConversationBinding) {
        val indentHelper = RepliesIndentHelper(context)
        // The adapter's arguments are positional: an action handler, the indent helper, options, a
        // post-update scroll callback, the view model, and then lookups and callbacks for labels,
        // text overrides, ad close, voting data and the online-dot setting.
        val adapter = ConversationAdapter(
            { commentAction: CommentsAction ->
                when (commentAction.commentsActionType) {
                    CommentsActionType.COPY_MESSAGE_TEXT -> copyMessageTextFromComment(
                        context,
                        commentAction.comment
                    )
                    CommentsActionType.REPLY -> writeReply(commentAction.comment)
                    CommentsActionType.SHARE -> shareComment(commentAction.comment)
                    else -> viewModel.handleCommentAction(
                        context,
                        commentAction,
                        themeParams
                    )
                }
            },
            indentHelper,
            conversationOptions,
            {
                // Consumes the flag set by the live indicator, so only the update that follows a
                // tap scrolls. If the first visible item is 45, which is past 30, the list jumps
                // straight to the top; if it is 12, it smooth-scrolls there.
                if (needUpdateForBlitz) {
                    needUpdateForBlitz = false
                    val layoutManager = binding.landazoCoreList.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() > MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL) {
                        binding.landazoCoreList.scrollToPosition(0)
                    } else {
                        binding.landazoCoreList.smoothScrollToPosition(0)
                    }
                }
            },
            viewModel,
            {
                viewModel.getCommentLabelConfigForCommentLabels(it)
            },
            {
                viewModel.getTranslationTextOverrides()
            },
            {
                // Tracking runs first, and then the flag is set that suppresses the banner for
                // this screen and its saved state.
                viewModel.trackFullConversationAdClosed()
                fullConvAdClosed = true
            },
            {
                viewModel.getVotingData()
            },
            {
                viewModel.getDisableOnlineDotIndicator()
            }
        )

        // Registered before setupConversationRecyclerView attaches this adapter to the list.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // The adapter attached to landazoCoreList is this same adapter once
                // setupConversationRecyclerView runs. The check is n + 1 >= n, or n + 1 >= 0 while
                // nothing is attached. An insert at position 0 therefore keeps the list pinned to
                // the top, so new head items stay in view.
                val isFull = adapter.itemCount.inc() >= binding.landazoCoreList.adapter?.itemCount ?: 0
                if (positionStart == 0 && isFull) {
                    binding.landazoCoreList.layoutManager?.scrollToPosition(0)
                }
            }
        })

        // An empty FrameLayout serves as the ad slot. setupBannerAdsView later reads it back as
        // conversationAdapter.adView and loads the banner into it.
        val emptyView: ViewGroup = FrameLayout(context)

        adapter.setAdView(emptyView)
        conversationAdapter = adapter
    }

    private fun setupSorting(binding: LandazoCoreConversationBinding) {
        // The spinner shows BEST, NEWEST and OLDEST at positions 0, 1 and 2, in that order.
        val arrayAdapter = SortingArrayAdapter(
            themeContext,
            arrayOf(
                OWConversationSortOption.BEST,
                OWConversationSortOption.NEWEST,
                OWConversationSortOption.OLDEST
            ),
            R.layout.landazo_core_spinner_sort,
            android.R.id.text1,
            conversationOptions
        )

        arrayAdapter.setDropDownViewResource(R.layout.landazo_core_spinner_sort_item)
        binding.layoutConversationInfo.spSorting.adapter = arrayAdapter

        // The selection listener is given the adapter and this fragment. The initial sort
        // selection reaches the spinner through SortSelectionUpdater.
        binding.layoutConversationInfo.spSorting.onItemSelectedListener =
                SortingItemSelectedListener(arrayAdapter, this)
    }

    private fun setupPagination(binding: LandazoCoreConversationBinding) {
        binding.landazoCoreList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // On downward scrolls a page is requested when itemCount is below the last visible
                // index plus childCount. For example, 50 items, last visible 42 and 9 children
                // give 51, which is above 50, so a page loads; with last visible 40 the sum is 49
                // and nothing loads.
                if (dy > 0) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    if (manager.run { itemCount < maxOf(findLastVisibleItemPosition(), findLastCompletelyVisibleItemPosition()) + childCount }) {
                        viewModel.loadNextPageOfConversation()
                    }
                } else if (dy == 0) {
                    // RecyclerView also calls onScrolled with dy of 0 after a layout, without any
                    // user scroll. A null isNextPageAvailable counts as false here.
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // Too few items to scroll: fetch the next page right away
                    if ((manager.itemCount < 5) && viewModel.isNextPageAvailable == true) {
                        viewModel.loadNextPageOfConversation()
                    }
                }
            }
        })
    }

    private fun setupRefreshLayout(binding: LandazoCoreConversationBinding) {
        // A refresh also resets the live indicator layout.
        binding.srConversation.setOnRefreshListener {
            viewModel.refreshConversation()
            liveIndicatorController?.resetLayout()
        }
    }

    private fun setupConversationRecyclerView(context: Context, binding: LandazoCoreConversationBinding) {
        val rvConversation = binding.landazoCoreList
        // The adapter is attached before the layout manager is set. Change animations are turned
        // off so that in-place item updates redraw without a cross-fade.
        rvConversation.setHasFixedSize(true)
        rvConversation.adapter = conversationAdapter
        val rvLayoutManger = LinearLayoutManager(context)
        rvConversation.layoutManager = rvLayoutManger

        if (rvConversation.itemAnimator is SimpleItemAnimator) {
            (rvConversation.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun setupClickListeners(context: Context, binding: LandazoCoreConversationBinding) {
        // The retry button stays disabled after a tap until updateErrorLayoutContent enables it
        // again on the next error.
        binding.clConversationError.btnRetry.setOnClickListener {
            viewModel.refreshConversation()
            binding.clConversationError.btnRetry.isEnabled = false
        }

        binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment.setOnClickListener {
            viewModel.navigateToAddComment()
        }

        binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreAvatar.setOnClickListener {
            viewModel.onMyProfileClicked(context, themeParams)
        }

        binding.layoutConversationInfo.spSorting.setSpinnerEventsListener(object :
            OnSpinnerEventsListener {
            // Only opening the spinner is tracked; selections are handled by
            // SortingItemSelectedListener.
            override fun onSpinnerOpened(spinner: Spinner) {
                viewModel.trackSortClickedEvent()
            }
        })

        binding.articlePreview.root.setOnClickListener {
            viewModel.onArticleHeaderClicked()
        }

        // Both question layouts share one handler. The configured style decides which of them is
        // visible.
        val onCommunityQuestionClicked: () -> Unit = {
            viewModel.onCommunityQuestionsClicked()
        }

        binding.communityQuestionRegular.root.setOnClickListener {
            onCommunityQuestionClicked()
        }
        binding.communityQuestionCompact.root.setOnClickListener {
            onCommunityQuestionClicked()
        }
    }

    /**
     * This consumes the same one-shot OPEN_CREATE_COMMENT flag as onViewCreated. If the flag is
     * still set, it is cleared and add-comment opens without any info.
     */
    internal fun maybeRedirectToAddCommentScreen(context: Context, conversationOptions: ConversationOptions) {
        if (true == arguments?.getBoolean(OPEN_CREATE_COMMENT)) {
            arguments?.putBoolean(OPEN_CREATE_COMMENT, false)
            viewModel.navigateToAddComment()
        }
    }

    private fun redirectToAddReportReasonsScreen(context: Context, reportReasonsInfo: ReportReasonsInfo?, conversationOptions: ConversationOptions) {
        // postId!! throws if the post id is null. A missing message or parent id is passed as "".
        startActivity(
            ReportReasonsActivity.newInstance(
                context,
                ReportScreenState.CommentReport,
                postId!!,
                reportReasonsInfo?.messageId ?: "",
                reportReasonsInfo?.parentId ?: "",
                conversationOptions
            )
        )
        // The new screen slides in with the enter animation while the current one stays in place.
        requireActivity().overridePendingTransition(
            R.anim.animation_enter,
            R.anim.no_animation
        )
    }

    private fun redirectToCommentThreadScreen(context: Context, commentId: String, conversationOptions: ConversationOptions) {
        // postId!! throws if the post id is null. activity?. skips the transition if the fragment
        // is no longer attached.
        startActivity(CommentThreadActivity.newInstance(context, commentId, postId!!, themeParams, conversationOptions))
        activity?.overridePendingTransition(
            R.anim.animation_enter,
            R.anim.no_animation
        )
    }

    private fun navigateToCommentClarity(arguments: Bundle?) {
        // The flag is cleared before the comment is read, so clarity opens at most once. If the
        // flag is set but the parcel is missing, the flag is cleared and nothing opens.
        if (null != arguments && true == arguments.getBoolean(OPEN_COMMENT_CLARITY)) {
            arguments.putBoolean(OPEN_COMMENT_CLARITY, false)
            arguments.getParcelableObject(COMMENT_CLARITY, Comment::class.java)?.let {
                redirectToClarityScreen(it)
            }
        }
    }

    private fun redirectToClarityScreen(comment: Comment) {
        viewModel.navigateToClarityScreen(comment)
    }

    private fun copyMessageTextFromComment(context: Context, comment: Comment) {
        // Only the first content item's text is copied. An empty content list, null text or empty
        // text copies nothing.
        comment.content.firstOrNull()?.text?.let {
            if (it.isNonEmpty()) {
                context.copyToClipboard(it)
            }
        }
    }

    private fun writeReply(comment: Comment) {
        viewModel.navigateToAddReply(comment)
    }

    private fun showEditingFlow(comment: Comment) {
        viewModel.navigateToEditComment(comment)
    }

    private fun showConversationList(binding: LandazoCoreConversationBinding) {
        // The VIEW_* constants are ViewFlipper child indices; the list and empty states both show
        // the footer.
        binding.listFlipper.displayedChild = VIEW_LIST
        binding.landazoCoreFooter.visibility = View.VISIBLE
    }

    private fun showEmptyState(binding: LandazoCoreConversationBinding) {
        // A read-only value that is null because it has not been emitted yet counts as not
        // read-only, so the regular empty view is shown.
        if (viewModel.readOnlyLiveData.value == true) {
            binding.listFlipper.displayedChild = VIEW_EMPTY_ENDED
        } else {
            binding.listFlipper.displayedChild = VIEW_EMPTY
        }
        binding.landazoCoreFooter.visibility = View.VISIBLE
    }

    private fun showErrorState(binding: LandazoCoreConversationBinding, conversationErrorType: ConversationErrorType) {
        // The error state hides the footer and the question and guidelines views for the
        // configured styles. With a None style there is no view to hide.
        binding.listFlipper.displayedChild = VIEW_ERROR
        binding.landazoCoreFooter.visibility = View.GONE

        when (conversationOptions.conversationStyle.communityQuestionsStyle) {
            OWCommunityQuestionsStyle.Regular -> binding.communityQuestionRegular.setVisible(false)
            OWCommunityQuestionsStyle.Compact -> binding.communityQuestionCompact.setVisible(false)
            OWCommunityQuestionsStyle.None -> Unit
        }

        when (conversationOptions.conversationStyle.communityGuidelinesStyle) {
            OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular.setVisible(false)
            OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact.setVisible(false)
            OWCommunityGuidelinesStyle.None -> Unit
        }

        updateErrorLayoutContent(binding, conversationErrorType)
    }

    private fun updateErrorLayoutContent(binding: LandazoCoreConversationBinding, conversationErrorType: ConversationErrorType) {
        binding.clConversationError.apply {
            // Re-enables the retry button that was disabled by its last tap. Network errors get
            // the connectivity message; every other error type gets the generic one.
            btnRetry.isEnabled = true
            tvErrorMessage.setText(
                    when (conversationErrorType) {
                        ConversationErrorType.NETWORK_ERROR -> R.string.landazo_core_error_connectivity
                        else -> R.string.landazo_core_unable_load_conversation
                    }
            )
        }
    }

    private fun trackConversationViewedEvent() {
        // Defaults are used when an argument is missing: a count of 0 and false for the publisher
        // flag.
        viewModel.trackConversationViewed(
                arguments?.getInt(TOTAL_MESSAGE_COUNT) ?: 0,
                arguments?.getBoolean("conv_opened_by_publisher") == true
        )
    }

    private fun setupBannerAdsView(
        context: Context,
        provider: AdProviderType?,
        sizes: Array<SPAdSize>,
        onLoaded: () -> Unit
    ) {
        try {
            // Nothing happens if the adapter has no ad container. After the banner loads, the
            // adapter is told to show the ad row before the caller's onLoaded runs.
            conversationAdapter.adView?.let { adContainer ->
                advertisementManager.showBannerAd(
                    context,
                    adContainer,
                    provider,
                    sizes,
                    AdTagComponent.FULL_CONV_BANNER
                ) {
                    conversationAdapter.showFullConvAd = true
                    onLoaded()
                }
            }
        } catch (e: NoClassDefFoundError) {
            OWLogger.e("NoClassDefFoundError: ${e.message}", e)
        } catch (e: Exception) {
            OWLogger.w("Show ad banner: ${e.message}", e)
        }
    }

    /**
     * A one-shot listener that scrollToPendingPosition adds. It removes itself when scrolling
     * becomes idle and then scrolls further by appBarVerticalOffset if that value is positive.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    if (appBarVerticalOffset > 0) {
                        recyclerView.scrollBy(0, appBarVerticalOffset)
                    }
                }
            }
        }

    internal fun scrollToPendingPosition(binding: LandazoCoreConversationBinding) {
        binding.landazoCoreList.let { rvConversation ->
            val pendingPosition = pendingScrollPosition
            pendingScrollPosition = RecyclerView.NO_POSITION

            val layoutManager = rvConversation.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val isInTheVisibleRange: Boolean =
                pendingPosition in firstVisibleItemPosition..lastVisibleItemPosition

            // If the target is already visible, nothing scrolls and no listener is added. For
            // example, with visible items 3 to 8 and a target of 12, item 12 is placed at the top
            // with offset 0. A target of 0 smooth-scrolls instead.
            if (!isInTheVisibleRange) {
                rvConversation.addOnScrollListener(scrollListener)
                if (pendingPosition != 0) {
                    layoutManager.scrollToPositionWithOffset(pendingPosition, 0)
                } else {
                    rvConversation.smoothScrollToPosition(pendingPosition)
                }
            }
        }
    }

    /**
     * By default only the target is recorded. Passing true also asks the view model to apply the
     * scroll position right away.
     */
    internal fun setPendingScrollingComment(comment: Comment, applyScrollPosition: Boolean = false) {
        viewModel.setPendingScrollingComment(comment)
        if (applyScrollPosition) {
            viewModel.applyPendingScrollingPosition()
        }
    }

    private fun setCommunityGuidelines(htmlText: String?) {

        val guidelinesStyle = conversationOptions.conversationStyle.communityGuidelinesStyle
        val guidelinesView = getGuideLinesView(guidelinesStyle)

        // Spacing is applied before the visibility check. The None style yields no view, so the
        // spacing step returns early and the apply block is skipped.
        addGuidelinesCustomSpacing(
            conversationOptions.conversationStyle.spacing,
            guidelinesView?.root
        )

        guidelinesView?.apply {
            // Null or empty HTML hides the guidelines. Otherwise the view model renders the HTML,
            // using a compact flag and the current brand color, which may still be null.
            if (htmlText.isNullOrEmpty()) {
                root.visibility = View.GONE
            } else {
                root.visibility = View.VISIBLE
                viewModel.setupCommunityGuidelinesView(
                    requireContext(),
                    isDarkMode,
                    getGuideLinesTextView(guidelinesStyle),
                    htmlText,
                    conversationOptions.conversationStyle.communityGuidelinesStyle == OWCommunityGuidelinesStyle.Compact,
                    viewModel.brandColorLiveData.value
                )
            }
        }
    }

    private fun getGuideLinesView(style: OWCommunityGuidelinesStyle) = when (style) {
        OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular
        OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact
        OWCommunityGuidelinesStyle.None -> null
    }

    /**
     * The None branch falls back to the regular text view. setCommunityGuidelines only reaches
     * this lookup when the style has a view, which excludes None.
     */
    private fun getGuideLinesTextView(style: OWCommunityGuidelinesStyle) = when (style) {
        OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular.landazoCoreCommunityGuidelinesText
        OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact.landazoCoreCommunityGuidelinesText
        OWCommunityGuidelinesStyle.None -> binding.communityGuidelinesRegular.landazoCoreCommunityGuidelinesText
    }

    private fun addGuidelinesCustomSpacing(spacing: OWConversationSpacing, communityGuidelinesView: View?) {
        if (communityGuidelinesView == null) return
        // Only Custom spacing changes anything. It sets both the top and bottom margins to
        // belowCommunityGuidelines converted with toPx, and every other spacing leaves the margins
        // as they are.
        when (spacing) {
            is OWConversationSpacing.Custom -> {
                val offset =
                    spacing.belowCommunityGuidelines.toPx(requireContext())

                communityGuidelinesView.updateMargins(
                    top = offset,
                    bottom = offset
                )
            }

            else -> {
            }
        }

    }

    private fun setCommunityQuestion(question: String) {
        val questionsStyle = conversationOptions.conversationStyle.communityQuestionsStyle
        val spacing = conversationOptions.conversationStyle.spacing
        val questionLayout = getCommunityQuestionView(questionsStyle)

        addQuestionCustomSpacing(questionLayoutRoot = questionLayout, spacing = spacing)

        questionLayout?.apply {
            // An empty question hides the layout. The None style has no layout, so nothing is
            // shown.
            if (question.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                getCommunityQuestionTextView(questionsStyle).text = question
            }
        }
    }

    private fun addQuestionCustomSpacing(questionLayoutRoot: View?, spacing: OWConversationSpacing) {
        if (questionLayoutRoot == null) return
        // Custom spacing replaces only the vertical padding, using belowCommunityGuidelines
        // converted with toPx for both top and bottom. The left and right padding are kept.
        when (spacing) {
            is OWConversationSpacing.Custom -> {
                val offset =
                    spacing.belowCommunityGuidelines.toPx(requireContext())

                questionLayoutRoot.setPadding(
                    questionLayoutRoot.paddingLeft,
                    offset,
                    questionLayoutRoot.paddingRight,
                    offset
                )
            }

            else -> {
            }
        }

    }

    private fun getCommunityQuestionView(style: OWCommunityQuestionsStyle) = when (style) {
        OWCommunityQuestionsStyle.Regular -> binding.communityQuestionRegular.questionRegularLayout
        OWCommunityQuestionsStyle.Compact -> binding.communityQuestionCompact.questionCompactLayout
        OWCommunityQuestionsStyle.None -> null
    }

    /**
     * As with the guidelines text, the None branch falls back to the regular view.
     * setCommunityQuestion only uses this lookup when a layout exists.
     */
    private fun getCommunityQuestionTextView(style: OWCommunityQuestionsStyle) = when (style) {
        OWCommunityQuestionsStyle.Regular -> binding.communityQuestionRegular.landazoCoreCommunityQuestion
        OWCommunityQuestionsStyle.Compact -> binding.communityQuestionCompact.landazoCoreCommunityQuestion
        OWCommunityQuestionsStyle.None -> binding.communityQuestionRegular.landazoCoreCommunityQuestion
    }

    private fun shareComment(comment: Comment) {
        // The link comes back through shareLinkLiveData, whose observer opens the share action.
        viewModel.getShareLink(comment)
    }

    /**
     * Implements the paging callbacks against this fragment's views. Each method reads binding, so
     * it must only be called while the view exists.
     */
    inner class ViewController : PagingViewController {
        override fun showRefreshProgress(isShow: Boolean) {
            binding.srConversation.isRefreshing = isShow
        }

        override fun showPageProgress(isShow: Boolean) {
            // Shows or hides the adapter's next-page loader row.
            if (isShow) {
                conversationAdapter.showNextPageLoader()
            } else {
                conversationAdapter.hideNextPageLoader()
            }
        }

        override fun showEmptyProgress(isShow: Boolean) {
        }

        override fun showEmptyError(conversationErrorType: ConversationErrorType) {
            showErrorState(binding, conversationErrorType)
        }

        override fun showEmptyView() {
            showEmptyState(binding)
        }

        override fun showErrorMessage(error: Throwable) {
        }
    }

    /**
     * Argument and saved-state keys used by this fragment. VIEW_* values must match the child
     * order of listFlipper in the layout.
     */
    companion object {
        // Comment View
        const val COMMENT_CLARITY = "comment_clarity"
        const val OPEN_COMMENT_CLARITY = "open_comment_clarity"
        const val OPEN_COMMENT_THREAD = "open_comment_thread"
        const val OPEN_CREATE_COMMENT = "open_create_comment"
        const val THREAD_COMMENT_ID = "thread_comment_id"

        const val SAVED_SORT_TYPE = "saved_sort_type"

        const val FULL_CONV_AD_CLOSED = "full_conv_ad_closed"

        const val TOTAL_MESSAGE_COUNT = "total_message_count"

        private const val VIEW_LIST = 0
        private const val VIEW_EMPTY = 1
        private const val VIEW_EMPTY_ENDED = 2
        private const val VIEW_ERROR = 3

        private const val FOOTER_ADD_COMMENT = 0
        private const val FOOTER_ENDED = 1

        /**
         * A threshold on the first visible position: above it the list jumps to the top, and at or
         * below it the list smooth-scrolls.
         */
        private const val MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL = 30
    }
}
