/*
 * Shows a short preview of a post's conversation: a header with the comment count, a few comments
 * in a list, an add-comment bar, a community question and guidelines, a notification strip, banner
 * or web ads and a footer. The ViewModel is shared with the hosting activity and drives the
 * screen: onViewCreated wires listeners and LiveData observers, then asks the ViewModel to load
 * its first state. Scroll and layout listeners on the view tree report to the ViewModel when the
 * show-more button, the banner ad or the web ad comes into view. Web ads call back into the
 * fragment through a JavaScript bridge. Resume and pause add and remove these listeners in pairs,
 * and onDestroyView drops the binding so late callbacks find no view.
 */
package landaZo.core.presentation.flow.preconversation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import landaZo.common.SPViewSourceType
import landaZo.common.ads.SPAdSize
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.presentation.flow.ThemedFragment
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter
import landaZo.core.presentation.flow.notifications.NotificationsActivity
import landaZo.core.text.style.underline
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.loadAvatar
import landaZo.core.utils.logger.OWLogger
import landaZo.core.utils.showCommentAction
import landaZo.core.view.LiveIndicatorController
import landaZo.core.view.PreConversationVisibilityListener
import landaZo.core.view.changeButtonColorDynamically
import landaZo.core.view.collapse
import landaZo.core.view.expand
import landaZo.core.view.notificationsview.NotificationAnimationController
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterView
import landaZo.core.view.staticVertical

/**
 * Fragment that renders the preview and turns user taps into ViewModel calls; the ViewModel owns
 * navigation, tracking and data.
 */
internal class PreConversationRegularFragment :
    ThemedFragment<PreConversationViewModel>() {

    /**
     * Built in onCreate rather than with the view, so it survives view recreation; onDestroyView
     * detaches it from the list but keeps this reference.
     */
    internal var conversationAdapter: ConversationAdapter? = null

    private var liveIndicatorController: LiveIndicatorController? = null
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for it gets this
     * instance. The factory must already be injected by the time this is first read, which
     * onAttach ensures.
     */
    override val viewModel: PreConversationViewModel by activityViewModels { viewModelFactory }
    /**
     * Non-null only between createView and onDestroyView. The binding getter throws outside that
     * window, so callbacks that may arrive later (JavaScript bridge, view-tree listeners) read
     * _binding with a safe call instead.
     */
    private var _binding: LandazoCorePreconversationRegularBinding? = null
    private val binding get() = _binding!!
    /**
     * Kept so the JavaScript bridge can be removed from the same WebView it was added to, in
     * hideWebView and onDestroyView.
     */
    private var webView: WebView? = null

    private var notificationAnimationController = NotificationAnimationController()

    /**
     * Dependencies are injected before super.onAttach and before onCreate, so fields such as the
     * ViewModel factory and the advertisement manager are set before any later lifecycle step
     * reads them.
     */
    override fun onAttach(context: Context) {
        LandaZoSdkManager.instance.initDagger(context)
        LandaZoSdkManager.instance.coreComponent?.injectFragment(this)
        super.onAttach(context)
    }

    /**
     * The theme comes from the options in the arguments, and the adapter is created once here with
     * callbacks that route comment actions to handleCommentAction and data lookups to ViewModel
     * methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val conversationOptions = getConversationOptions()
        themeParams = conversationOptions.theme
        val repliesIndentHelper = RepliesIndentHelper(context)
        conversationAdapter = ConversationAdapter(
            ::handleCommentAction,
            repliesIndentHelper,
            conversationOptions,
            { }, // no special action
            viewModel,
            viewModel::getCommentLabelConfigForCommentLabels,
            viewModel::getTranslationTextOverrides,
            { }, // no special action
            viewModel::getVotingData,
            viewModel::getDisableOnlineDotIndicator
        )
    }

    /**
     * Returns at once when the fragment has no context, which happens once it is detached. Copy is
     * handled locally; reply, share and open-comment go straight to the ViewModel.
     */
    private fun handleCommentAction(commentsAction: CommentsAction) {
        val context = context ?: return

        when (commentsAction.commentsActionType) {
            CommentsActionType.COPY_MESSAGE_TEXT -> copyMessageTextFromComment(
                context,
                commentsAction.comment
            )
            CommentsActionType.REPLY -> viewModel.navigateToAddReply(commentsAction.comment)
            CommentsActionType.SHARE -> viewModel.getShareLink(commentsAction.comment)
            CommentsActionType.NAVIGATE_TO_COMMENT -> viewModel.onCommentClicked(commentsAction.comment)
            else -> {
                // Every other action type goes to the ViewModel with the context and theme, but
                // only while the fragment is still added to its activity.
                if (isAdded) {
                    viewModel.handleCommentAction(
                        context = context,
                        commentsAction = commentsAction,
                        themeParams = themeParams
                    )
                }
            }
        }
    }

    /**
     * Inflates without a parent and ignores layoutId; the returned root becomes the fragment's
     * view.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        layoutId: Int
    ): View {
        _binding = LandazoCorePreconversationRegularBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout listener is registered only when the ViewModel supplies one; otherwise the
        // container works without it.
        viewModel.spotLayoutListener?.let {
            binding.preConversationContainer.registerSpotLayoutListener(it)
        }
        setupTrackAnalytics()
        setupAnimationController()
        setupViews()
        setupOnClickListeners()
        observeLiveData()
        // Listeners and observers are attached before the initial load is requested, so the view
        // reacts to the state that load produces.
        viewModel.loadInitialState(getConversationOptions())
    }

    /**
     * Reads the options stored under the key that newInstance writes; a fresh instance is built
     * from the bundle on every call.
     */
    private fun getConversationOptions(): ConversationOptions =
        ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))

    /**
     * Scratch rectangle shared by every visibility listener below; they all run on the main
     * thread, so they never use it at the same time.
     */
    private val rect = Rect()

    /**
     * Asks the advertisement manager to place a banner in the publisher ad container. On load,
     * visibility listeners are attached to the container first and only then is the caller's
     * onLoaded run.
     */
    private fun setupBannerAdsView(
        binding: LandazoCorePreconversationRegularBinding,
        adProviderType: AdProviderType,
        adSizes: Array<SPAdSize>,
        onLoaded: () -> Unit
    ) {
        val context = binding.root.context
        val spPublisherAdView = binding.landazoCorePublisherAdView

        try {
            advertisementManager.showBannerAd(
                context = context,
                container = spPublisherAdView,
                adProviderType = adProviderType,
                adSizes = adSizes,
                adTagComponent = AdTagComponent.PRE_CONV_BANNER,
                onLoaded = {
                    registerAdsListeners(spPublisherAdView)
                    onLoaded()
                }
            )
        } catch (e: NoClassDefFoundError) {
            OWLogger.e("NoClassDefFoundError: ${e.message}", e)
        }
    }

    /**
     * Does nothing unless the fragment is resumed. Each call clears the container first, so a
     * repeated emission replaces the old web ad instead of stacking a second one.
     */
    private fun setupWebViewAds(groupInfo: AdsWebViewData) {
        if (isResumed) {
            val spWebAdView = binding.landazoCorePublisherWebAdView
            val web = advertisementManager.createWebBannerView(
                groupInfo
            )
            spWebAdView.removeAllViews()
            // When no web view is created the container is simply left empty. Otherwise this
            // fragment is exposed to the page's JavaScript, which can then call showWebView and
            // hideWebView.
            if (web != null) {
                webView = web
                web.addJavascriptInterface(this@PreConversationRegularFragment, JAVASCRIPT_INTERFACE_NAME)
                spWebAdView.addView(web)
            }
        }
    }

    // Called from the web ad's JavaScript once the ad is loaded
    @JavascriptInterface
    fun showWebView() {
        // The manager is told first; the view work is then posted to the main thread, because
        // JavaScript bridge methods are not called on the UI thread.
        advertisementManager.webviewAdDidLoad()
        lifecycleScope.launch(Dispatchers.Main) {
            // The view may already be destroyed when the posted block runs, hence the safe call on
            // the binding. Expanding the container and then watching it for visibility leads to
            // onWebVideoAdsBecomeVisibleAndLoaded.
            _binding?.landazoCorePublisherWebAdView?.apply {
                expand()
                registerWebAdsListeners(this)
            }
        }
    }

    // Called from the web ad's JavaScript and when the fragment pauses
    @JavascriptInterface
    fun hideWebView() {
        // Collapses the container, detaches the bridge and forgets the web view, so a later
        // setupWebViewAds starts from a clean state.
        lifecycleScope.launch(Dispatchers.Main) {
            _binding?.landazoCorePublisherWebAdView?.collapse()
            webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME)
            webView = null
        }
    }

    /**
     * Each resume reports this screen as the current view, hands the ad setup whether the
     * container is showing, and tells the ViewModel whether the preview is on screen after
     * returning from another activity or the app.
     */
    override fun onResume() {
        super.onResume()
        viewModel.setCurrentConversationView(SPViewSourceType.PRE_CONVERSATION)
        viewModel.setupCurrentBannerAds(
            isAdIsVisible = binding.preConversationContainer.isShowing,
            isPreConversation = true
        )
        viewModel.onComeBackFromActivityOrApplication(
            binding.preConversationContainer.isPreConversationShown()
        )
        // Added here and removed in onPause, so the listener is registered at most once per
        // resume.
        binding.landazoCoreButtonShowComments.viewTreeObserver.addOnScrollChangedListener(
            btnShowMoreAppearsListener
        )
    }

    /**
     * Undoes what onResume and the ad callbacks set up: ad information, the ad and web-ad
     * visibility listeners and the show-more listener. It then hides the web ad.
     */
    override fun onPause() {
        super.onPause()
        viewModel.clearAdsInformation()
        _binding?.let {
            clearAdsListeners(it.landazoCorePublisherAdView)
            clearWebAdsListeners(it.landazoCorePublisherWebAdView)
            it.landazoCoreButtonShowComments.viewTreeObserver.removeOnScrollChangedListener(
                btnShowMoreAppearsListener
            )
        }
        hideWebView()
        // Removes observers of these two streams that are owned by this fragment.
        viewModel.liveIndicatorTypeLiveData.removeObservers(this)
        viewModel.realTimeAvailability.removeObservers(this)
    }

    /**
     * Taps are forwarded to the ViewModel, except the notification strip, which opens the
     * notifications screen directly.
     */
    private fun setupOnClickListeners() {
        val context = binding.root.context
        binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment.setOnClickListener {
            viewModel.navigateToAddComment()
        }
        binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreAvatar.setOnClickListener {
            viewModel.onMyProfileClicked(context, themeParams)
        }
        binding.landazoCoreButtonShowComments.setOnClickListener {
            // The live layout is disabled before the show-more request is handed on, so it no
            // longer takes taps.
            binding.landazoCoreLayoutRealTime.isEnabled = false
            viewModel.onShowMoreButtonClicked()
        }
        binding.landazoCoreFooter.landazoCoreTextTerms.setOnClickListener {
            viewModel.onTermsClicked()
        }
        binding.landazoCoreFooter.landazoCoreTextPrivacy.setOnClickListener {
            viewModel.onPrivacyClicked()
        }
        binding.landazoCoreFooter.landazoCoreLogo.setOnClickListener {
            viewModel.onOpenWebBrandClicked()
        }
        binding.landazoCoreFooter.landazoCoreTextBrand.setOnClickListener {
            viewModel.onOpenWebBrandClicked()
        }
        binding.landazoCoreLayoutError.btnPreConvRetry.setOnClickListener {
            viewModel.onRetryButtonClicked()
        }
        binding.landazoCoreNotificationLayout.root.setOnClickListener {
            // Nothing happens while postId is null.
            postId?.let { postId ->
                NotificationsActivity.start(context, postId, themeParams)
            }
        }
        binding.landazoCoreNotificationLayout.landazoCoreNotificationClose.setOnClickListener {
            viewModel.onCloseNotificationClicked()
        }
        binding.landazoCoreItemCommunityQuestion.root.setOnClickListener {
            viewModel.onCommunityQuestionsClicked()
        }
    }

    /**
     * The controller follows the fragment's lifecycle and drives the live layout. Its click
     * callback opens the full conversation.
     */
    private fun setupAnimationController() {
        val context = binding.root.context
        liveIndicatorController = LiveIndicatorController(
            lifecycle,
            binding.landazoCoreLayoutRealTime,
            formatter = FormatHelper(context)
        ) {
            navigateToConversationScreenFromBlitz()
        }
    }

    /**
     * Only the first content item's text is copied; a comment with no content or only blank text
     * copies nothing.
     */
    private fun copyMessageTextFromComment(context: Context, comment: Comment) {
        val text = comment.content.firstOrNull()?.text
        if (!text.isNullOrBlank()) {
            context.copyToClipboard(text)
        }
    }

    /**
     * Opens the full conversation with the blitz action type. The message count is null until the
     * conversation LiveData has a value.
     */
    private fun navigateToConversationScreenFromBlitz() {
        startActivity(
            ConversationActivity.newInstance(
                context = requireContext(),
                postId = postId!!,
                totalMessageCount = (viewModel.conversationLiveData.value)?.messagesCount,
                userActionType = UserActionEventType.OPEN_BLITZ,
                conversationOptions = viewModel.getConversationOptions()
            )
        )
    }

    /**
     * The list gets the adapter created in onCreate and a static vertical layout, and the
     * write-comment text is styled for the current dark-mode setting.
     */
    private fun setupViews() {
        val landazoCoreOnlineViewingUsers: OnlineViewingUsersCounterView =
            binding.landazoCoreItemHeader.landazoCoreOnlineViewingUsers
        binding.landazoCoreList.apply {
            adapter = conversationAdapter
            staticVertical()
        }
        viewModel.customizeSayControlTextView(
            binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment,
            isDarkMode = isDarkMode
        )

        landazoCoreOnlineViewingUsers.configure(viewModel.onlineViewingUsersViewModel)
        binding.landazoCoreLayoutError.btnPreConvRetry.underline()
    }

    private fun setupCommunityQuestionTextView(view: TextView) {
        viewModel.customizeCommunityQuestionTextView(view, isDarkMode)
    }

    /**
     * The activity, dark-mode flag, formatter, header and footer are captured once here and reused
     * by every observer below.
     */
    private fun observeLiveData() {
        val activity = requireActivity()
        val context: Context = activity
        val isDarkMode = isDarkMode
        val formatHelper = FormatHelper(context)
        val landazoCoreHeader = binding.landazoCoreItemHeader
        val landazoCoreFooter = binding.landazoCoreFooter
        observe(viewModel.userLiveData) { user ->
            loadAvatar(
                context,
                user.imageId,
                binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreAvatar
            )
        }
        observe(viewModel.brandColorLiveData) { color ->
            conversationAdapter?.setBrandColor(color)
            binding.landazoCoreButtonShowComments.changeButtonColorDynamically(color)
            binding.landazoCoreLayoutError.btnPreConvRetry.changeButtonColorDynamically(color)
        }
        observe(viewModel.publisherNameLiveData) {
            conversationAdapter?.setPublisherName(it)
        }
        observe(viewModel.showAddCommentLiveData) { sayControlActive ->
            binding.landazoCoreLayoutAddComment.root.isVisible = sayControlActive
        }
        // The header count is formatted by FormatHelper from the conversation's message count on
        // each emission.
        observe(viewModel.conversationLiveData) { conversation ->
            binding.landazoCoreItemHeader.landazoCoreTextCommentsCount.text =
                formatHelper.formatCount(conversation.messagesCount)
        }
        // Restyles the write-comment text with the read-only flag; the earlier call in setupViews
        // passed no flag.
        observe(viewModel.readOnlyLiveData) { isReadOnly ->
            viewModel.customizeSayControlTextView(
                binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment,
                isDarkMode,
                isReadOnly
            )
        }

        observe(viewModel.communityGuidelinesLiveData) { communityGuidelinesHtmlText ->
            setCommunityGuidelines(communityGuidelinesHtmlText)
        }
        // This observer only hides; showing the guidelines is handled by setCommunityGuidelines
        // when text arrives.
        observe(viewModel.showCommunityGuidelinesLiveData) { show ->
            if (!show) {
                hideGuidelinesView()
            }
        }
        // Regular and Compact fill their own view when a question is present and leave it
        // untouched when it is null; any other style hides both question views.
        observe(viewModel.showCommunityQuestionLiveData) { questionData ->
            when (questionData.questionsStyle) {
                OWCommunityQuestionsStyle.Regular -> {
                    setupRegularQuestionStyle(questionData.communityQuestion)
                }

                OWCommunityQuestionsStyle.Compact -> {
                    setupCompactQuestionStyle(questionData.communityQuestion)
                }

                else -> {
                    hideQuestionView()
                }
            }
        }
        observe(viewModel.hideShowMoreCommentsButtonLiveData) {
            binding.landazoCoreButtonShowComments.visibility = View.GONE
        }
        observe(viewModel.showShowMoreCommentsButtonLiveData) {
            binding.landazoCoreButtonShowComments.visibility = View.VISIBLE
        }
        observe(viewModel.showCommentButtonTextLiveData) { text ->
            binding.landazoCoreButtonShowComments.text = text
        }
        observe(viewModel.sayControlPlaceholderTextLiveData) {
            binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment.text = it
        }
        observe(viewModel.conversationErrorLiveData) {
            binding.landazoCoreLayoutError.root.visibility = View.VISIBLE
        }
        observe(viewModel.sdkDisableErrorLiveData) {
            binding.preConversationContainer.visibility = View.GONE
        }
        observe(viewModel.commentVMsLiveData) { commentVMs ->
            conversationAdapter?.addCommentVMsForPreConversation(commentVMs)
        }
        observe(viewModel.showPreBannerLiveData) {
            setupBannerAdsView(
                binding = binding,
                adProviderType = it.adProviderType,
                adSizes = it.adSizes,
                onLoaded = it.onLoaded
            )
        }
        observe(viewModel.showPreWebViewAdsLiveData) { webData ->
            setupWebViewAds(webData)
        }
        // Menu events are consumed once, so an event that is delivered again does not reopen the
        // menu. The selected item reports back with the same menu data.
        observe(viewModel.commentsMenuLiveData) { event ->
            event.getContentIfNotHandled()?.let { commentMenuData ->
                val menuActions = viewModel.getCommentMenuActions(context, commentMenuData)
                activity.showCommentAction(
                    commentMenuData.anchor,
                    menuActions,
                    itemSelected = { viewModel.onCommentMenuActionClicked(commentMenuData) },
                    themedResourceId = themeId
                )
            }
        }
        observe(viewModel.showEditFlow) { event ->
            event.getContentIfNotHandled()?.let { comment ->
                showEditingFlow(comment)
            }
        }
        observe(viewModel.showNotificationViewLiveData) {
            binding.landazoCoreNotificationLayout.root.visibility = View.VISIBLE
        }
        observe(viewModel.hideNotificationViewLiveData) {
            binding.landazoCoreNotificationLayout.root.visibility = View.GONE
        }
        observe(viewModel.showNewNotificationViewLiveData) {
            // The animation is told whether the notification strip is visible at that moment.
            notificationAnimationController.startNewNotificationAnimation(
                binding.landazoCoreNotificationLayout.landazoCoreNotificationsIcon,
                binding.landazoCoreNotificationLayout.landazoCoreNotificationCounter,
                notificationViewsVisible = binding.landazoCoreNotificationLayout.root.isVisible
            )
        }
        observe(viewModel.notificationCounterLiveData) { count ->
            binding.landazoCoreNotificationLayout.landazoCoreNotificationCounter.text = count.toString()
        }
        // Any running new-notification animation is cancelled first, so it and the close animation
        // do not change the same views at once.
        observe(viewModel.closeNotificationLiveData) {
            notificationAnimationController.cancelAnimation()
            startNotificationCloseAnim()
        }
        observe(viewModel.openWebLogoLiveData) { showLogo ->
            landazoCoreFooter.landazoCoreLogo.isVisible = showLogo
        }
        observe(viewModel.preConversationStyleLiveData) { style ->
            landazoCoreHeader.root.isVisible = style.isHeaderVisible
            landazoCoreFooter.root.isVisible = style.isFooterVisible
        }
        // A state update is applied only while the ViewModel reports the show-more button as
        // visible; updates that arrive while it is hidden are not passed on.
        observe(viewModel.liveIndicatorTypeLiveData) {
            if (viewModel.isShowMoreCommentsButtonVisible()) {
                liveIndicatorController?.setViewState(it)
            }
        }
        observe(viewModel.realTimeAvailability) { realTimeAvailability ->
            liveIndicatorController?.availability = realTimeAvailability
        }
        observe(viewModel.disableOnlineDotIndicatorLiveData) {
            binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreUserOnlineIndicator.visibility =
                View.GONE
        }
    }

    /**
     * The container reports visibility changes to the listener below.
     */
    private fun setupTrackAnalytics() {
        binding.preConversationContainer.onFirstTimeVisibleForUserListener(
            firstTimeVisibleListener
        )
    }

    /**
     * The first appearance marks the view visible and records the viewed event; later appearances
     * and disappearances only toggle visibility in the ViewModel.
     */
    private val firstTimeVisibleListener = object : PreConversationVisibilityListener {
        override fun onPreConversationFirstTimeVisible() {
            viewModel.viewBecomeVisible()
            viewModel.trackPreConversationViewed()
        }

        override fun onPreConversationBecameVisible() {
            viewModel.viewBecomeVisible()
        }

        override fun onPreConversationBecomeInvisible() {
            viewModel.viewBecomeInvisible()
        }
    }

    private fun showEditingFlow(comment: Comment) {
        viewModel.navigateToEditComment(comment)
    }

    override fun onDestroyView() {
        // The adapter, the animation and the JavaScript bridge are detached before the
        // view goes away, so none of them outlives it.
        binding.landazoCoreList.adapter = null
        notificationAnimationController.cancelAnimation()
        webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME)
        // Cleared last, after the steps above that still read the binding; from here on _binding
        // is null for any late callback.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Shrinks the notification container from its current height to zero over 250 ms; for example
     * a 120 px strip passes through decreasing heights down to 0.
     */
    private fun startNotificationCloseAnim() {
        val notificationContainer = binding.landazoCoreNotificationLayout.root
        ValueAnimator.ofInt(notificationContainer.height, 0).apply {
            interpolator = DecelerateInterpolator()
            duration = 250
            addUpdateListener {
                val layoutParams = notificationContainer.layoutParams
                layoutParams.height = it.animatedValue as Int
                notificationContainer.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                // On end the container is hidden and its height is reset to WRAP_CONTENT, so the
                // next time it is shown it measures itself instead of staying at zero. A cancelled
                // run only stops where it was.
                override fun onAnimationEnd(animation: Animator) {
                    notificationContainer.visibility = View.GONE
                    notificationContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this@apply.removeAllUpdateListeners()
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    /**
     * Runs on every scroll. getGlobalVisibleRect tells whether any part of the button is on
     * screen, and only a change is reported: if the button scrolls into view while the ViewModel
     * still says hidden, true is sent once.
     */
    private val btnShowMoreAppearsListener = ViewTreeObserver.OnScrollChangedListener {
        _binding?.let {
            val hasGlobalVisibleRect = it.landazoCoreButtonShowComments.getGlobalVisibleRect(rect)
            if (hasGlobalVisibleRect != viewModel.isShowMoreCommentsButtonVisible()) {
                viewModel.setShowMoreCommentsButtonVisibility(hasGlobalVisibleRect)
            }
        }
    }

    /**
     * Covers an ad that is already on screen after layout, with no scroll. Whichever of this and
     * the scroll listener sees the ad first removes both, so the ViewModel hears about it once per
     * registration.
     */
    private val adsGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val spPublisherAdView = _binding?.landazoCorePublisherAdView ?: return@OnGlobalLayoutListener
        if (spPublisherAdView.getGlobalVisibleRect(rect)) {
            spPublisherAdView.let {
                clearAdsListeners(it)
                viewModel.onBannerAdsBecomeVisibleAndLoaded()
            }
        }
    }

    /**
     * Same check as the layout listener, run on scroll for an ad that starts off screen.
     */
    private val adsAppearsListener = ViewTreeObserver.OnScrollChangedListener {
        val spPublisherAdView = _binding?.landazoCorePublisherAdView ?: return@OnScrollChangedListener
        if (spPublisherAdView.getGlobalVisibleRect(rect)) {
            spPublisherAdView.let {
                clearAdsListeners(it)
                viewModel.onBannerAdsBecomeVisibleAndLoaded()
            }
        }
    }

    /**
     * Called from the banner's onLoaded, so visibility is watched only once there is a loaded ad.
     */
    private fun registerAdsListeners(view: View) {
        view.viewTreeObserver?.addOnGlobalLayoutListener(adsGlobalLayoutListener)
        view.viewTreeObserver?.addOnScrollChangedListener(adsAppearsListener)
    }

    /**
     * Safe to call when the listeners were never added; onPause calls it on every pause.
     */
    private fun clearAdsListeners(view: View) {
        view.viewTreeObserver?.removeOnScrollChangedListener(adsAppearsListener)
        view.viewTreeObserver?.removeOnGlobalLayoutListener(adsGlobalLayoutListener)
    }

    /**
     * Same pattern as the banner listeners, applied to the web ad container after showWebView
     * expands it.
     */
    private val webAdsGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val spWebAdView = _binding?.landazoCorePublisherWebAdView ?: return@OnGlobalLayoutListener
        if (spWebAdView.getGlobalVisibleRect(rect)) {
            spWebAdView.let {
                clearWebAdsListeners(it)
                viewModel.onWebVideoAdsBecomeVisibleAndLoaded()
            }
        }
    }

    private val webAdsAppearsListener = ViewTreeObserver.OnScrollChangedListener {
        val spWebAdView = _binding?.landazoCorePublisherWebAdView ?: return@OnScrollChangedListener
        if (spWebAdView.getGlobalVisibleRect(rect)) {
            spWebAdView.let {
                clearWebAdsListeners(it)
                viewModel.onWebVideoAdsBecomeVisibleAndLoaded()
            }
        }
    }

    /**
     * Both listeners are added together and removed together by clearWebAdsListeners.
     */
    private fun registerWebAdsListeners(view: View) {
        view.viewTreeObserver?.addOnGlobalLayoutListener(webAdsGlobalLayoutListener)
        view.viewTreeObserver?.addOnScrollChangedListener(webAdsAppearsListener)
    }

    private fun clearWebAdsListeners(view: View) {
        view.viewTreeObserver?.removeOnScrollChangedListener(webAdsAppearsListener)
        view.viewTreeObserver?.removeOnGlobalLayoutListener(webAdsGlobalLayoutListener)
    }

    /**
     * A null question leaves the regular view as it was.
     */
    private fun setupRegularQuestionStyle(communityQuestion: String?) {
        communityQuestion?.let { question ->
            setupQuestionStyle(
                binding.landazoCoreItemCommunityQuestion.root,
                binding.landazoCoreItemCommunityQuestion.landazoCoreCommunityQuestion,
                question
            )
        }
    }

    /**
     * A null question leaves the compact view as it was.
     */
    private fun setupCompactQuestionStyle(communityQuestion: String?) {
        communityQuestion?.let { question ->
            setupQuestionStyle(
                binding.communityQuestionCompact.root,
                binding.communityQuestionCompact.landazoCoreCommunityQuestion,
                question
            )
        }
    }

    /**
     * Text is set and styled before the root is made visible.
     */
    private fun setupQuestionStyle(
        root: View,
        textView: TextView,
        communityQuestion: String
    ) {
        textView.text = communityQuestion
        setupCommunityQuestionTextView(textView)
        root.visibility = View.VISIBLE
    }

    /**
     * Both styles are hidden, whichever one was shown.
     */
    private fun hideQuestionView() {
        binding.landazoCoreItemCommunityQuestion.root.visibility = View.GONE
        binding.communityQuestionCompact.root.visibility = View.GONE
    }

    /**
     * The style comes from the fragment's options. With style None there is no view, so the method
     * returns without touching anything; empty or null text hides the chosen view.
     */
    private fun setCommunityGuidelines(htmlString: String?) {
        val guidelinesStyle = getConversationOptions().preConversationStyle.communityGuidelinesStyle
        val guidelinesRoot = getGuidelinesRoot(guidelinesStyle)
        val guidelinesTextView = getGuidelinesTextView(guidelinesStyle)

        guidelinesRoot ?: return
        guidelinesTextView ?: return

        if (htmlString.isNullOrEmpty()) {
            guidelinesRoot.root.visibility = View.GONE
        } else {
            guidelinesRoot.root.isVisible = true
            // The brand color is whatever the LiveData holds now and may be null if no color has
            // been emitted yet.
            viewModel.setupCommunityGuidelinesView(
                context = requireContext(),
                isDarkMode = isDarkMode,
                textView = guidelinesTextView,
                htmlString = htmlString,
                isCompact = guidelinesStyle == OWCommunityGuidelinesStyle.Compact,
                brandColor = viewModel.brandColorLiveData.value
            )
        }
    }

    /**
     * Maps the style to its included layout; None has no layout.
     */
    private fun getGuidelinesRoot(guidelinesStyle: OWCommunityGuidelinesStyle): ViewBinding? =
        when (guidelinesStyle) {
            OWCommunityGuidelinesStyle.None -> null
            OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular
            OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact
        }

    /**
     * Maps the style to the guidelines text inside the matching layout, in step with
     * getGuidelinesRoot.
     */
    private fun getGuidelinesTextView(
        guidelinesStyle: OWCommunityGuidelinesStyle
    ): TextView? = when (guidelinesStyle) {
        OWCommunityGuidelinesStyle.None -> null
        OWCommunityGuidelinesStyle.Regular ->
            binding.communityGuidelinesRegular.landazoCoreCommunityGuidelinesText

        OWCommunityGuidelinesStyle.Compact ->
            binding.communityGuidelinesCompact.landazoCoreCommunityGuidelinesText
    }

    /**
     * Hides both guideline layouts, whichever one was shown.
     */
    internal fun hideGuidelinesView() {
        binding.communityGuidelinesRegular.root.visibility = View.GONE
        binding.communityGuidelinesCompact.root.visibility = View.GONE
    }

    companion object {
        /**
         * Name under which the fragment is exposed to the web ad's JavaScript; adding and removing
         * the bridge must use the same name.
         */
        private const val JAVASCRIPT_INTERFACE_NAME = "LandaZo_Android_JS"

        /**
         * Stores a null post id as an empty string under "post id" and the options under the key
         * that getConversationOptions reads back.
         */
        fun newInstance(
            postId: String?,
            conversationOptions: ConversationOptions
        ) = PreConversationRegularFragment().apply {
            arguments = Bundle().apply {
                putString("post id", postId ?: "")
                putBundle("conversation_options", conversationOptions.toBundle())
            }
        }
    }
}
