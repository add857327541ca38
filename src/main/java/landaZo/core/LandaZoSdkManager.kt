/*
 * Serves as the single SDK entry point for a host app. init keeps the application context, builds
 * the Dagger component once to fill the lateinit services, registers this object as a process
 * lifecycle observer and asks coroutineScope to initialise the SDK for the spot id. Screen
 * requests all share one path: prepareForNewPage, then handleSdkAvailabilityResponse, which waits
 * for the SDK to report availability and builds the fragment or intent only on success. Building
 * it calls getPostIdFrom, which records currentPostId for the customizeView and
 * callViewActionCallback hooks. Publisher delegates sit in nullable fields, and a null delegate
 * makes its hook do nothing, except startLoginUIFlow, which throws.
 */
package landaZo.core

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import java.util.UUID

import javax.inject.Inject

import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewActionsCallbacks
import landaZo.common.SPViewSourceType
import landaZo.common.SpotButtonOnlyMode
import landaZo.common.SpotLayoutListener
import landaZo.common.SpotSSOStartLoginFlowMode
import landaZo.common.ads.SPGoogleAdsProvider
import landaZo.common.analytics.AnalyticsEventDelegate
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.conversation.comment.OWAccessoryViewManager
import landaZo.common.conversation.comment.OWAccessoryViewProvider
import landaZo.common.customui.CustomUIDelegate
import landaZo.common.customui.CustomizableViewType
import landaZo.common.gif.SpotGiphyProvider
import landaZo.common.login.LoginDelegate
import landaZo.common.model.ConversationCounters
import landaZo.common.model.Event
import landaZo.common.model.OWCommentCreationType
import landaZo.common.model.ReportReasonsInfo
import landaZo.common.model.StartSSOResponse
import landaZo.common.model.UserStatusResponse
import landaZo.common.options.ConversationOptions
import landaZo.core.android.OWAccessoryViewManagerInternal
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.toRemote
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.di.CoreComponent
import landaZo.core.di.DaggerCoreComponent
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException
import landaZo.core.domain.model.config.Config
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.presentation.flow.conversation.ConversationContainerFragment
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.OWApplicationLifecycleListener
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.RealtimeDataService
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.Component

/**
 * The constructor is protected and the class abstract, so the shared object is the anonymous
 * subclass created by the companion instance.
 */
@Suppress("TooManyFunctions")
abstract class LandaZoSdkManager protected constructor() : DefaultLifecycleObserver {

    /**
     * Both accessors carry deprecation markers, and the custom setter only stores the value, so
     * reads and writes behave like a plain property.
     */
    var buttonOnlyMode: SpotButtonOnlyMode = SpotButtonOnlyMode.DISABLE
        @Deprecated(message = "pre-conversation style", replaceWith = ReplaceWith("getPreConversationStyle"))
        get
        @Deprecated(message = "pre-conversation style", replaceWith = ReplaceWith("setPreConversationStyle"))
        set(mode) {
            field = mode
        }
    var ssoStartLoginFlowMode: SpotSSOStartLoginFlowMode = SpotSSOStartLoginFlowMode.DEFAULT
        set(mode) {
            field = mode
        }
    var enableLandscape: Boolean = false
        set(isEnable) {
            field = isEnable
        }
    var enableCreateCommentNewDesign: Boolean = false
        set(isEnabled) {
            field = isEnabled
        }
    /**
     * Stays null until initDagger runs. A non-null value is what stops a second init from building
     * and injecting another component.
     */
    internal var coreComponent: CoreComponent? = null
    /**
     * These lateinit fields are filled only by coreComponent.injectLandaZo. Reading one before
     * init throws UninitializedPropertyAccessException, which is why the guards below check
     * isInitialized first.
     */
    @Inject
    internal lateinit var sharedPreferencesProvider: SharedPreferencesProvider
    @Inject
    internal lateinit var coroutineScope: LandaZoCoroutineScope
    @Inject
    internal lateinit var readingEventHelper: ReadingEventHelper
    @Inject
    internal lateinit var applicationLifecycleListener: OWApplicationLifecycleListener
    @Inject
    internal lateinit var realtimeDataService: RealtimeDataService
    @Inject
    internal lateinit var accessoryViewManager: OWAccessoryViewManagerInternal

    /**
     * setCustomBIData replaces this whole map reference. It stays null until that setter is called
     * once.
     */
    internal var customBIData: Map<String, String>? = null
        private set
    private var loginDelegate: LoginDelegate? = null
    private var customUIDelegate: CustomUIDelegate? = null
    private var analyticsEventDelegate: AnalyticsEventDelegate? = null
    private var viewActionsCallback: SPViewActionsCallbacks? = null
    /**
     * Only the application context is kept, so a long-lived singleton never holds an Activity.
     */
    private var context: Context? = null
    /**
     * Encoded post id of the most recent screen that was actually built. Each getPostIdFrom call
     * overwrites it, so with two screens open the hooks see the later one.
     */
    private var currentPostId: String? = null
    internal var giphyProvider: SpotGiphyProvider? = null
        private set
    internal var googleAdsProvider: SPGoogleAdsProvider? = null
        private set

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first accesses still produce one
         * instance.
         */
        val instance: LandaZoSdkManager by lazy { object : LandaZoSdkManager() {} }
    }

    /**
     * Runs when the process comes to the foreground. It relies on the injected coroutineScope,
     * which init fills before registering this observer.
     */
    override fun onStart(owner: LifecycleOwner) {
        OWLogger.d("LifecycleObserver: ${LandaZoSdkManager::class.java.name}:onStart")
        coroutineScope.trackAppOpen()
    }

    /**
     * Reading is stopped first, and only then are the screen-closed and reading events handed to
     * coroutineScope.
     */
    override fun onStop(owner: LifecycleOwner) {
        OWLogger.d("LifecycleObserver: ${LandaZoSdkManager::class.java.name}:onStop")
        readingEventHelper.stopReading()
        with(coroutineScope) {
            trackScreenClosed()
            sendReadingEvent()
        }
    }

    fun init(
        context: Context,
        spotId: String,
        onInitComplete: ((LandaZoResponse<Config>) -> Unit)? = null,
    ) {
        this.context = context.applicationContext
        // This must come before addObserver. Adding an observer to a lifecycle that is already
        // started delivers onStart right away, and onStart reads coroutineScope.
        initDagger(context.applicationContext)
        ProcessLifecycleOwner
            .get()
            .lifecycle
            .addObserver(this)
        // Initialisation is asynchronous, and onInitComplete, when given, receives the Success or
        // Error result later.
        coroutineScope.initSDK(spotId) { response ->
            onInitComplete?.invoke(response)
        }
    }

    /**
    Starts the SSO authentication flow for a user that is logged in on the publisher side.
    @param secret (Optional param) secret used for the SSO authentication.
     */
    fun startSSO(
        secret: String? = null,
        onCodeAReceived: (LandaZoResponse<StartSSOResponse>) -> Unit,
    ) {
        // If init has not run, onCodeAReceived gets an Error at once and no SSO request is made.
        runIfDaggerInitialized(onCodeAReceived) {
            coroutineScope.startSSO(secret) { response ->
                onCodeAReceived(response)
            }
        }
    }

    /**
    Completes the SSO authentication flow with [codeB].
     */
    fun completeSSO(
        codeB: String,
        onSSOCompleted: (LandaZoResponse<String>) -> Unit,
    ) {
        // Same guard as startSSO. The codeB response is forwarded unchanged to onSSOCompleted.
        runIfDaggerInitialized(onSSOCompleted) {
            coroutineScope.completeSSO(codeB) { response ->
                onSSOCompleted(response)
            }
        }
    }

    fun getPreConversationFragment(
        conversationId: String,
        conversationOptions: ConversationOptions,
        layoutListener: SpotLayoutListener?,
        onFragmentReceived: (LandaZoResponse<Fragment>) -> Unit,
    ) {
        // getPostIdFrom runs inside the factory lambda, so currentPostId changes only when
        // availability succeeds. The page view id changes either way.
        prepareForNewPage()
        handleSdkAvailabilityResponse(onFragmentReceived) {
            PreConversationFragment.newInstance(
                getPostIdFrom(conversationId),
                conversationOptions,
                layoutListener,
            )
        }
    }

    fun getConversationFragment(
        conversationId: String,
        conversationOptions: ConversationOptions,
        onFragmentReceived: (LandaZoResponse<Fragment>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onFragmentReceived) {
            // Passes Component.FRAGMENT as its origin, while getConversationIntent passes
            // Component.INTENT for the same conversation screen.
            ConversationContainerFragment.newInstance(
                postId = getPostIdFrom(conversationId),
                totalMessageCount = null,
                userActionType = UserActionEventType.OPEN_FROM_PUBLISHER_APP,
                conversationOptions = conversationOptions,
                conversationFragmentOpenedByPublisher = true,
                originComponent = Component.FRAGMENT,
            )
        }
    }

    /**
    Creates an Intent that opens the conversation screen.
    [onIntentReceived] receives the Intent, or an error when the SDK is not available.

    [conversationOptions] conversation options see [ConversationOptions]
    [onIntentReceived] response of  intent creation.
     */
    fun getConversationIntent(
        context: Context,
        conversationId: String,
        conversationOptions: ConversationOptions,
        onIntentReceived: (LandaZoResponse<Intent>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onIntentReceived) {
            // Returns an Intent for ConversationActivity. The caller is responsible for starting
            // it with its own context.
            ConversationActivity.newInstance(
                context = context,
                postId = getPostIdFrom(conversationId),
                totalMessageCount = null,
                userActionType = UserActionEventType.OPEN_FROM_PUBLISHER_APP,
                conversationOptions = conversationOptions,
                openedByPublisher = true,
                originComponent = Component.INTENT,
            )
        }
    }

    fun getCreateCommentIntent(
        context: Context,
        conversationId: String,
        conversationOptions: ConversationOptions,
        onIntentReceived: (LandaZoResponse<Intent>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onIntentReceived) {
            // Opens the conversation screen with openCreateComment set, rather than the standalone
            // comment creation screen.
            ConversationActivity.newInstance(
                context = context,
                postId = getPostIdFrom(conversationId),
                totalMessageCount = null,
                userActionType = UserActionEventType.OPEN_FROM_PUBLISHER_APP,
                openedByPublisher = true,
                openCreateComment = true,
                conversationOptions = conversationOptions,
            )
        }
    }

    /**
     * Returns an Intent for CommentCreationActivity. The when covers all three creation types:
     * Comment sends only a post id and ADD_COMMENT, while Edit and ReplyTo also pass their info
     * converted with toRemote.
     */
    fun getCreateCommentFragment(
        context: Context,
        conversationId: String,
        commentCreationType: OWCommentCreationType,
        conversationOptions: ConversationOptions,
        onIntentReceived: (LandaZoResponse<Intent>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onIntentReceived) {
            when (commentCreationType) {
                is OWCommentCreationType.Comment -> {
                    CommentCreationActivity.newInstance(
                        context = context,
                        postId = getPostIdFrom(conversationId),
                        userAction = UserActionEventType.ADD_COMMENT,
                        themeParams = conversationOptions.theme,
                        conversationOptions = conversationOptions,
                    )
                }
                is OWCommentCreationType.Edit -> {
                    CommentCreationActivity.newInstance(
                        context = context,
                        postId = getPostIdFrom(conversationId),
                        userAction = UserActionEventType.EDIT_COMMENT,
                        editCommentInfo = commentCreationType.info.toRemote(),
                        themeParams = conversationOptions.theme,
                        conversationOptions = conversationOptions,
                    )
                }
                is OWCommentCreationType.ReplyTo -> {
                    CommentCreationActivity.newInstance(
                        context = context,
                        postId = getPostIdFrom(conversationId),
                        userAction = UserActionEventType.REPLY_COMMENT,
                        replyCommentInfo = commentCreationType.info.toRemote(),
                        themeParams = conversationOptions.theme,
                        conversationOptions = conversationOptions,
                    )
                }
            }
        }
    }

    fun getCommentCreationFragment(
        conversationId: String,
        commentCreationType: OWCommentCreationType,
        conversationOptions: ConversationOptions,
        onFragmentReceived: (LandaZoResponse<Fragment>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onFragmentReceived) {
            // The Triple slots are reply info, edit info and action type, in that order. For
            // example, ReplyTo gives (info.toRemote(), null, REPLY_COMMENT), so the floating
            // fragment gets at most one of the two infos. Comment is matched by equality, not by
            // type.
            val (createCommentInfo: ReplyCommentInfo?, editCommentInfo: EditCommentInfo?, actionType: UserActionEventType) =
                when (commentCreationType) {
                    OWCommentCreationType.Comment -> Triple(
                        null,
                        null,
                        UserActionEventType.ADD_COMMENT
                    )

                    is OWCommentCreationType.Edit -> Triple(
                        null,
                        commentCreationType.info.toRemote(),
                        UserActionEventType.EDIT_COMMENT
                    )

                    is OWCommentCreationType.ReplyTo -> Triple(
                        commentCreationType.info.toRemote(),
                        null,
                        UserActionEventType.REPLY_COMMENT,
                    )
                }
            FloatingCommentCreationFragment.newInstance(
                postId = getPostIdFrom(conversationId),
                userAction = actionType,
                replyCommentInfo = createCommentInfo,
                editCommentInfo = editCommentInfo,
                conversationOptions = conversationOptions,
            )
        }
    }

    fun getCommentThreadIntent(
        context: Context,
        conversationId: String,
        commentId: String,
        conversationOptions: ConversationOptions,
        onIntentReceived: (LandaZoResponse<Intent>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onIntentReceived) {
            // Unlike the other conversation intents, this passes a message count of 0 and sets
            // threadCommentId together with openCommentThread, so the screen opens on that
            // comment's thread.
            ConversationActivity.newInstance(
                context = context,
                postId = getPostIdFrom(conversationId),
                totalMessageCount = 0,
                threadCommentId = commentId,
                userActionType = UserActionEventType.OPEN_FROM_PUBLISHER_APP,
                conversationOptions = conversationOptions,
                openedByPublisher = true,
                openCommentThread = true,
            )
        }
    }

    fun getReportReasonsFragment(
        context: Context,
        conversationId: String,
        reportReasonsInfo: ReportReasonsInfo,
        conversationOptions: ConversationOptions,
        onIntentReceived: (LandaZoResponse<Intent>) -> Unit,
    ) {
        prepareForNewPage()
        handleSdkAvailabilityResponse(onIntentReceived) {
            // The report state is always CommentReport. The comment is identified by the messageId
            // and parentId taken from reportReasonsInfo.
            ReportReasonsActivity.newInstance(
                context = context,
                reportScreenState = ReportScreenState.CommentReport,
                postId = getPostIdFrom(conversationId),
                messageId = reportReasonsInfo.messageId,
                parentId = reportReasonsInfo.parentId,
                conversationOptions = conversationOptions,
            )
        }
    }

    /**
     * Passing null clears the delegate. After that, shouldDisplayLoginPromptForGuests returns
     * false, renewSSOAuthentication does nothing and startLoginUIFlow throws.
     */
    fun setLoginDelegate(loginDelegate: LoginDelegate?) {
        OWLogger.d("setLoginDelegate in LandaZoSdkManager")
        this.loginDelegate = loginDelegate
    }

    /**
     * With no delegate, customizeView leaves views untouched.
     */
    fun setCustomUIDelegate(customUIDelegate: CustomUIDelegate?) {
        this.customUIDelegate = customUIDelegate
    }

    /**
     * With no delegate, trackEvent drops analytics events silently.
     */
    fun setAnalyticsEventDelegate(delegate: AnalyticsEventDelegate?) {
        this.analyticsEventDelegate = delegate
    }

    fun setGiphyProvider(giphyProvider: SpotGiphyProvider?) {
        this.giphyProvider = giphyProvider
    }

    /*
    Custom data that a publisher wants to track
     */
    fun setCustomBIData(map: Map<String, String>) {
        this.customBIData = map
    }

    /**
     * Not guarded: calling this before init throws, because sharedPreferencesProvider is still
     * uninitialised.
     */
    fun setUseWhiteNavigationColor(useWhiteNavigationColor: Boolean) {
        sharedPreferencesProvider.saveUseWhiteNavigationColor(useWhiteNavigationColor)
    }

    fun setViewActionsCallback(callback: SPViewActionsCallbacks?) {
        this.viewActionsCallback = callback
    }

    fun setGoogleAdsProvider(provider: SPGoogleAdsProvider?) {
        this.googleAdsProvider = provider
    }

    /**
     * The callback is passed straight through, so coroutineScope calls it with the result.
     */
    fun userStatus(onUserStatusReceived: (LandaZoResponse<UserStatusResponse>) -> Unit) {
        runIfDaggerInitialized(onUserStatusReceived) {
            coroutineScope.getUserStatus(onUserStatusReceived)
        }
    }

    fun logout(onLogoutResult: (LandaZoResponse<Unit>) -> Unit) {
        runIfDaggerInitialized(onLogoutResult) {
            coroutineScope.logout { response ->
                onLogoutResult(response)
            }
        }
    }

    fun getConversationCounters(
        conversationIds: List<String>,
        onConversationCountersReceived: (LandaZoResponse<Map<String, ConversationCounters>>) -> Unit,
    ) {
        // Each id is run through encodePostId before the request, with no spot prefix stripping,
        // unlike getPostIdFrom.
        runIfDaggerInitialized(onConversationCountersReceived) {
            coroutineScope.conversationCounters(
                conversationIds.map { FormatHelper.encodePostId(it) }
            ) { response ->
                onConversationCountersReceived(response)
            }
        }
    }

    /**
     * Reads the lateinit accessoryViewManager, so it throws if called before init.
     */
    fun setAccessoryViewProvider(viewProvider: OWAccessoryViewProvider): OWAccessoryViewManager =
    accessoryViewManager.setAccessoryViewProvider(viewProvider)

    /**
     * Returns false both when no delegate is set and when the delegate itself returns false.
     */
    internal fun shouldDisplayLoginPromptForGuests() =
        loginDelegate?.shouldDisplayLoginPromptForGuests() == true

    internal fun customizeView(
        viewType: CustomizableViewType,
        view: View,
        isDarkModeEnabled: Boolean,
    ) {
        // Does nothing until a screen has set currentPostId. The delegate receives the decoded id,
        // not the stored encoded one.
        currentPostId?.let { postId ->
            val decodedPostId = FormatHelper.decodePostId(postId)
            customUIDelegate?.customizeView(
                viewType,
                view,
                isDarkModeEnabled,
                decodedPostId,
            )
        }
    }

    @Throws(GuestUserCannotPostCommentException::class)
    internal fun startLoginUIFlow(activityContext: Context) {
        // With no login delegate, a guest login request surfaces as
        // GuestUserCannotPostCommentException to the calling screen.
        if (loginDelegate == null) throw GuestUserCannotPostCommentException()
        loginDelegate?.startLoginUIFlow(activityContext)
    }

    internal fun renewSSOAuthentication(userId: String) {
        loginDelegate?.renewSSOAuthentication(userId)
    }

    internal fun trackEvent(
        type: AnalyticsEventType,
        event: Event,
    ) {
        analyticsEventDelegate?.trackEvent(type, event)
    }

    internal fun callViewActionCallback(
        type: SPViewActionCallbackType,
        source: SPViewSourceType,
    ) {
        // Before any screen has been built, the callback receives an empty string as the post id.
        viewActionsCallback?.callback(type, source, currentPostId ?: "")
    }

    internal fun initDagger(context: Context) {
        // Building and injecting happen only once. A repeat init reuses the existing component and
        // does not reinject.
        if (coreComponent == null) {
            coreComponent = DaggerCoreComponent.builder()
                .androidModule(AndroidModule(context)).networkModule(NetworkModule())
                .remoteModule(CoreRemoteModule()).repositoryModule(CoreRepositoryModule())
                .serviceModule(CoreServiceModule()).build()
            // Fills every @Inject field in one call, which is why checking coroutineScope alone
            // tells whether injection happened.
            coreComponent?.injectLandaZo(this)
        }
    }

    private fun <T> runIfDaggerInitialized(
        spotResponse: (LandaZoResponse<T>) -> Unit,
        runMethod: () -> Unit,
    ) {
        // coroutineScope stands in for the whole injection: it is set in the same injectLandaZo
        // call as the other fields. Before init(), the caller gets an Error response instead of an
        // exception.
        if (!::coroutineScope.isInitialized) {
            val message =
                "Please ensure that you call the LandaZo.init() method before " +
                        "calling another SDK methods"
            OWLogger.e(message)
            // This Error is kotlin.Error wrapped in LandaZoResponse.Error. Callers receive it
            // synchronously.
            spotResponse.invoke(LandaZoResponse.Error(Error(message)))
        } else {
            runMethod.invoke()
        }
    }

    /**
     * Removes every occurrence of "<spotId>_" (not only a leading one), then encodes the result.
     * For example, with spot id sp_a, conversation id sp_a_42 becomes 42 before encoding. It also
     * updates currentPostId and needs init to have run.
     */
    fun getPostIdFrom(conversationId: String): String {
        val conversationSPId: String = FormatHelper.encodePostId(
            conversationId.replace("${sharedPreferencesProvider.spotId}_", "")
        )
        setupPostId(conversationSPId)
        return conversationSPId
    }

    private fun setupPostId(postId: String) {
        currentPostId = postId
    }

    private fun <T> handleSdkAvailabilityResponse(
        onResponse: (LandaZoResponse<T>) -> Unit,
        resultFactory: () -> T,
    ) {
        runIfDaggerInitialized(onResponse) {
            // resultFactory is called only inside the Success branch, after availability is known.
            // An Error is re-wrapped with its original error and the factory never runs.
            coroutineScope.waitingSdkAvailabilityResult { result ->
                when (result) {
                    is LandaZoResponse.Success -> onResponse(LandaZoResponse.Success(resultFactory()))
                    is LandaZoResponse.Error -> onResponse(LandaZoResponse.Error(result.error))
                }
            }
        }
    }

    /**
     * Each screen request after init() stores a fresh page view id, replacing the previous one.
     * This happens even when the SDK then reports it is unavailable.
     */
    private fun prepareForNewPage() {
        // Before init there is nowhere to store the id, so the method returns without generating
        // one.
        if (!::sharedPreferencesProvider.isInitialized) return
        // Each call produces a new random UUID string, so every screen request gets a distinct
        // page view id.
        val pageViewId = UUID.randomUUID().toString().replace("\n", "")
        sharedPreferencesProvider.savePageViewId(pageViewId)
        OWLogger.i("new pageViewId was generated: $pageViewId")
    }

}
