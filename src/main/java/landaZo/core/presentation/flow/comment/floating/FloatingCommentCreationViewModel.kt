/*
 * A ViewModel for the floating comment composer. It keeps the draft text and caches it in shared
 * preferences, and it decides whether the post button is enabled from the user's registration
 * state and the force-register policy. It sends the comment through CreateCommentUseCase and
 * reports progress, success, auto-rejection or failure through LiveData, and while the user types
 * it sends typing notifications in a loop. The config observer in init sets the force-register
 * flag, and initWithData sets the action, reply and edit context, so both need to run before
 * posting gives the intended result.
 */
package landaZo.core.presentation.flow.comment.floating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import javax.inject.Inject
import landaZo.common.SPViewActionCallbackType.FloatingCommentCreationDismissed
import landaZo.common.SPViewActionCallbackType.OpenPublisherProfile
import landaZo.common.SPViewActionCallbackType.PostCommentPressed
import landaZo.common.SPViewActionCallbackType.SignUpToPostClicked
import landaZo.common.SPViewSourceType.CREATE_COMMENT
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.conversation.comment.OWAccessoryViewType
import landaZo.common.lang.isNonEmpty
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.android.OWAccessoryViewManagerInternal
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ImageContentType
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.appenum.UserRegistrationState
import landaZo.core.domain.appenum.UserRegistrationState.GUEST_CAN_POST
import landaZo.core.domain.appenum.UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME
import landaZo.core.domain.appenum.UserRegistrationState.GUEST_NOT_ALLOW_POST
import landaZo.core.domain.appenum.UserRegistrationState.REGISTERED
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.CreateCommentUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.TypingCommentUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.CombinedLiveData
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.utils.logger.OWLogger

/**
 * Only the dependencies kept as private vals are used directly here; the rest are handed to
 * BaseViewModel, which exposes user, config and policy LiveData and the execute helper.
 */
internal class FloatingCommentCreationViewModel @Inject constructor(
    private val createCommentUseCase: CreateCommentUseCase,
    private val startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    private val typingCommentUseCase: TypingCommentUseCase,
    private val errorEventUseCase: SendErrorEventUseCase,
    private val customizeViewUseCase: CustomizeViewUseCase,
    private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val commentRepository: CommentRepository,
    private val accessoryViewManager: OWAccessoryViewManagerInternal,
    resourceProvider: ResourceProvider,
    authorizationRepository: AuthorizationRepository,
    sharedPreferencesProvider: SharedPreferencesProvider,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase
) : BaseViewModel(
    sharedPreferencesProvider, authorizationRepository,
    dispatchers, getConfigUseCase, resourceProvider
) {

    private val _initialCommentTextLiveData = MutableLiveData<String>()
    private val _postButtonStateEnabledLiveData = MutableLiveData<Boolean>()
    private val _commentCreatedOrReplyLiveData = MutableLiveData<Comment>()
    /**
     * Carries string resource ids rather than message text, so the observer has to resolve them.
     */
    private val _errorRequestFailedLiveData = MutableLiveData<Int>()
    private val _autoRejectedCommentLiveData = MutableLiveData<Comment>()
    /**
     * Starts false. It turns true when a post starts or when the host is told about a sign-up
     * click, and turns false on a result, on an error, or when the registration state resolves.
     */
    private val _progressLiveData = MutableLiveData(false)
    private val _configLiveData = MediatorLiveData<ConfigDataModel>()

    val initialCommentTextLiveData: LiveData<String>
        get() = _initialCommentTextLiveData
    /**
     * Pairs the user with a derived UserRegistrationState. Computing the pair also clears the
     * progress flag for some states, so each recomputation has that side effect.
     */
    private val _userPostLiveData =
        CombinedLiveData(userLiveData,
            policyForceRegisterLiveData,
            { user, policyForceRegister ->
                val registrationState = getRegistrationState(user, policyForceRegister)
                setupViewRegardingRegistrationState(registrationState)
                user to registrationState
            }
        )
    val userPostLiveData: LiveData<Pair<User?, UserRegistrationState>>
        get() = _userPostLiveData
    val commentCreatedOrReplyLiveData: LiveData<Comment>
        get() = _commentCreatedOrReplyLiveData
    val errorRequestFailedLiveData: LiveData<Int>
        get() = _errorRequestFailedLiveData
    val autoRejectedCommentLiveData: LiveData<Comment>
        get() = _autoRejectedCommentLiveData
    val progressLiveData: LiveData<Boolean>
        get() = _progressLiveData

    val postButtonStateEnabledLiveData: LiveData<Boolean>
        get() = _postButtonStateEnabledLiveData

    val configModelLiveData: LiveData<ConfigDataModel>
        get() = _configLiveData

    /**
     * Seconds between typing notifications, recomputed each time a typing loop starts.
     */
    private var typingDelaySeconds = DEFAULT_NOTIFY_TYPING_INTERVAL
    /**
     * The single running typing loop; it is cancelled by stopTypingComment and onCleared.
     */
    private var periodicJob: Job? = null
    /**
     * Stops a second typing loop from being launched while one is running.
     */
    private var isUserTyping = false
    private var userAction: UserActionEventType? = null
    private var replyCommentInfo: ReplyCommentInfo? = null
    private var editCommentInfo: EditCommentInfo? = null
    private var imageData: ImageContentType? = null
    /**
     * The latest typed text, which is what postMessage sends.
     */
    private var commentMessage: String = ""
    /**
     * Defaults to the builder's options until initWithData supplies real ones.
     */
    private var conversationOptions: ConversationOptions = ConversationOptions.Builder().build()
    internal var ssoEnabled: Boolean = false
    /**
     * Read by updatePostButtonStateIfNeeded and onSignUpOrPostClicked; both flags stay false until
     * a config with an init section arrives.
     */
    internal var forceRegisterEnabled: Boolean = false

    init {
        // Maps each config into a ConfigDataModel. The character limit becomes -1 unless
        // shouldShowCommentCounter is exactly true; for example, a null mobileSdk gives -1. A
        // missing conversationConfig gives displayMode false.
        _configLiveData.addSource(configLiveData) { config ->
            val displayMode =
                config.conversationConfig?.disableOnlineDotIndicator ?: false
            // Without an init section, the flags keep their previous values.
            config.init?.let {
                ssoEnabled = it.ssoEnabled
                forceRegisterEnabled = it.policyForceRegister
            }
            val characterCounter =
                if (config.mobileSdk?.shouldShowCommentCounter == true) {
                    config.mobileSdk.commentCounterCharactersLimit
                } else {
                    -1
                }
            _configLiveData.value = ConfigDataModel(displayMode, characterCounter)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The typing loop runs in its own CoroutineScope rather than one tied to this ViewModel,
        // so it has to be cancelled here explicitly.
        periodicJob?.cancel()
    }

    fun requestAccessoryView(layoutInflater: LayoutInflater, parent: ViewGroup, callback: OWCommentCreationRequestsCallback) {
        // The callback is registered before the view is requested, so requests coming from the
        // provided view can reach it. A null provider means no view is created.
        accessoryViewManager.setRequestsCallback(callback)
        accessoryViewManager.accessoryViewProvider?.provideView(
            OWAccessoryViewType.BottomToolbar,
            layoutInflater,
            parent
        )
    }

    /**
     * editInfo is not assigned directly; updateInitialCommentData adopts it only if no edit info
     * is held yet and loads the initial text.
     */
    fun initWithData(
        action: UserActionEventType,
        replyInfo: ReplyCommentInfo?,
        editInfo: EditCommentInfo?,
        options: ConversationOptions
    ) {
        userAction = action
        replyCommentInfo = replyInfo
        conversationOptions = options
        updateInitialCommentData(editInfo)
    }


    fun onDestroyView() {
        // The accessory manager is cleaned up in every mode, but the dismissal callback goes to
        // the host only in independent viewable mode.
        accessoryViewManager.onDestroy()

        if (!conversationOptions.viewableMode.isIndependent()) return

        viewActionCallbackUseCase.notify(
            FloatingCommentCreationDismissed, CREATE_COMMENT
        )
    }

    /**
     * A guest under forced registration gets an enabled button even with empty text, because the
     * button then starts sign-up. Otherwise some non-blank text or an image is required. For
     * example, a registered user with "  " and no image is disabled, and a guest without forced
     * registration typing "hi" is enabled. Until the combined user value exists, the user counts
     * as unregistered.
     */
    fun updatePostButtonStateIfNeeded(message: String?) {
        val nonEmptyMsg = (message?.trim().isNonEmpty() || imageData != null)
        val enabled = !isUserRegistered() && forceRegisterEnabled ||
                isUserRegistered() && nonEmptyMsg ||
                (!isUserRegistered() && !forceRegisterEnabled && nonEmptyMsg)
        _postButtonStateEnabledLiveData.postValue(enabled)
    }

    fun onSignUpOrPostClicked(
        activityContext: Context,
        themeParams: LandaZoThemeParams,
        isThread: Boolean,
    ) {
        // In independent mode the host handles sign-up, so progress is shown and the host is
        // notified instead of starting the login UI. The login analytics event is sent in both
        // cases.
        if (!isUserRegistered() && forceRegisterEnabled) {

            if (conversationOptions.viewableMode.isIndependent()) {
                _progressLiveData.postValue(true)
                viewActionCallbackUseCase.notify(
                    SignUpToPostClicked, CREATE_COMMENT)
            } else {
                startLoginFlow(activityContext, themeParams)
            }

            trackLoginFromCreatePostClickedEvent()
        } else {
            // The activity's package name is passed on as the appId.
            postMessage(activityContext.packageName, isThread)
        }
    }

    fun customizeCommentActionButton(button: ImageButton, isDarkModeEnabled: Boolean) {
        customizeViewUseCase.customizeCommentCreationActionImageButton(button, isDarkModeEnabled)
    }

    /**
     * Resets to a new comment with no reply or edit target; imageData and commentMessage are left
     * untouched.
     */
    fun setDefaultUserAction() {
        userAction = UserActionEventType.ADD_COMMENT
        replyCommentInfo = null
        editCommentInfo = null
    }

    fun onMessageTyped(message: String) {
        // The draft is cached without the length check, so every change overwrites the cache, even
        // with shorter text. After that the typing loop starts if it is not already running.
        updateCreateCommentMessage(message)
        updateCachedCommentValue(message, withLengthCheck = false)
        startUserTyping()
    }

    fun stopTypingComment() {
        // Clearing the flag lets the next typed message start a fresh loop.
        isUserTyping = false
        periodicJob?.cancel()
    }

    fun onProfileClick() {
        userLiveData.value?.apply {
            // This return leaves onProfileClick. The callback fires only when the user has an id
            // and the mode is independent.
            if (id == null || !conversationOptions.viewableMode.isIndependent()) return
            viewActionCallbackUseCase.notify(
                OpenPublisherProfile(id!!), CREATE_COMMENT)

        }
    }

    /**
     * The cached draft is the default text. Edit info replaces it only when none is held yet. If
     * the supplied edit info has no content, the comment is looked up by messageId; if it is not
     * found, editCommentInfo becomes null and the text is empty.
     */
    private fun updateInitialCommentData(editInfo: EditCommentInfo?) {
        var commentText: String = getSharedPreferencesProvider().cashedCommentMessage
            .orEmpty()
        if (editCommentInfo == null && editInfo != null) {
            editCommentInfo = editInfo
            if (editInfo.content.isEmpty()) {
                editCommentInfo = getCommentInfo(editInfo.messageId)
            }
            // The text comes from the first content item. If that item is an image with no text,
            // the result is an empty string, and the image is then taken from the first IMAGE
            // item.
            commentText = editCommentInfo?.content?.firstOrNull()?.text.orEmpty()
            val imageContent = editCommentInfo?.content?.firstOrNull { it.type == ContentType.IMAGE }
            if (imageContent != null) {
                imageData = ImageContentType(
                    imageId = imageContent.imageId.orEmpty(),
                    originalHeight = imageContent.originalHeight,
                    originalWidth = imageContent.originalWidth)
            }
        }
        // Uses setValue, so this has to run on the main thread.
        _initialCommentTextLiveData.value = commentText

    }

    /**
     * Drafts are never cached while editing. With the length check on, only messages of at least
     * MIN_MESSAGE_LENGTH_TO_CACHE characters are cached (for example, 9 characters are skipped),
     * but every call in this class passes false.
     */
    private fun updateCachedCommentValue(message: String?, withLengthCheck: Boolean = true) {
        if (userAction == UserActionEventType.EDIT_COMMENT) return

        if (!withLengthCheck) {
            getSharedPreferencesProvider().cashedCommentMessage(message.orEmpty())
        } else if (message.orEmpty().length >= MIN_MESSAGE_LENGTH_TO_CACHE) {
            getSharedPreferencesProvider().cashedCommentMessage(message.orEmpty())
        }
    }

    private fun updateCreateCommentMessage(message: String) {
        commentMessage = message
    }

    private fun setupViewRegardingRegistrationState(registrationState: UserRegistrationState) {
        // REGISTERED, GUEST_NOT_ALLOW_POST and GUEST_CAN_POST clear the progress flag. Any other
        // state, such as GUEST_CAN_POST_WITH_NICKNAME, leaves it unchanged.
        when (registrationState) {
            REGISTERED,
            GUEST_NOT_ALLOW_POST -> {
                _progressLiveData.postValue(false)
            }
            GUEST_CAN_POST -> {
                _progressLiveData.postValue(false)
            }
            else -> {
            }
        }
    }

    /**
     * A registered user always wins. Guest posting needs forceRegister to be exactly false, and
     * the stored nickname then decides between the two guest states. A null or true forceRegister
     * gives GUEST_NOT_ALLOW_POST.
     */
    private fun getRegistrationState(
        user: User?,
        forceRegister: Boolean?
    ) = when {
        user?.registered == true -> {
            REGISTERED
        }
        forceRegister == false && getNickname().isEmpty() -> {
            GUEST_CAN_POST_WITH_NICKNAME
        }
        forceRegister == false && getNickname().isNotEmpty() -> {
            GUEST_CAN_POST
        }
        else -> {
            GUEST_NOT_ALLOW_POST
        }
    }

    private fun postMessage(appId: String, isThread: Boolean) {
        // The two error blocks passed to execute both go to the same error handler with the
        // current draft.
        execute(
            {
                trackPostCommentEvent(replyCommentInfo?.parentId)
                // The typing loop is stopped before sending, so no typing notifications are sent
                // while the post is in progress.
                stopTypingComment()
                _progressLiveData.postValue(true)

                // A non-null edit messageId makes this an edit. The user and registration state
                // are read from the combined LiveData at this moment, so they are null if it has
                // not produced a value yet.
                val comment = createCommentUseCase.execute(
                    CreateCommentUseCase.InParams(getCurrentPostId(),
                        commentMessage,
                        _userPostLiveData.value?.first,
                        messageId = editCommentInfo?.messageId,
                        conversationOptions = conversationOptions,
                        conversationConfig = getConfigLiveData().value?.conversationConfig,
                        image = imageData,
                        labels = null,
                        replyCommentInfo = replyCommentInfo,
                        userRegistrationState = _userPostLiveData.value?.second,
                        appId = appId,
                        isThread = isThread
                    )
                )
                onPostMessageResult(comment)
                // The host learns of the post only after the result has been published to the UI.
                if (conversationOptions.viewableMode.isIndependent()) {
                    viewActionCallbackUseCase.notify(
                        PostCommentPressed, CREATE_COMMENT)
                }
            },
            { onPostMessageError(it, commentMessage) },
            { onPostMessageError(it, commentMessage) }
        )
    }

    /**
     * An auto-rejected comment leaves the cached draft in place. An accepted one clears it,
     * because null is stored as an empty string.
     */
    private fun onPostMessageResult(comment: Comment) {
        _progressLiveData.postValue(false)
        if (comment.isAutoRejected) {
            _autoRejectedCommentLiveData.postValue(comment)
        } else {
            updateCachedCommentValue(null, withLengthCheck = false)
            _commentCreatedOrReplyLiveData.postValue(comment)
        }
        // Edits are recognised by a non-null messageId.
        if (editCommentInfo?.messageId == null) { // report only on new comments, not on edits
            trackPostCommentSuccessfullyEvent(comment.parentId)
        }
    }

    /**
     * The failed text is cached again so it can be restored, although during an edit
     * updateCachedCommentValue returns without caching.
     */
    private fun onPostMessageError(throwable: Throwable, message: String?) {
        _progressLiveData.postValue(false)
        updateCachedCommentValue(message, withLengthCheck = false)
        _errorRequestFailedLiveData.postValue(R.string.landazo_core_unable_post_comment)
        OWLogger.e(throwable.message.orEmpty(), throwable)
    }

    private fun startUserTyping() {
        if (isUserTyping) return

        isUserTyping = true
        // The interval is the larger of the default and the server value. For example, a server
        // value of 5 gives 5, and a null or 1 gives 3.
        typingDelaySeconds =
            DEFAULT_NOTIFY_TYPING_INTERVAL.coerceAtLeast(notifyTypingIntervalSecLiveData.value ?: 0)
        periodicJob = startPeriodicTask(typingDelaySeconds)
    }

    /**
     * The first notification goes out right away and then one every intervalSec seconds; for
     * example, an interval of 3 sends at 0, 3, 6 seconds and so on. The loop ends only when the
     * returned Job is cancelled, since delay is cancellable.
     */
    private fun startPeriodicTask(intervalSec: Long): Job {
        val scope = CoroutineScope(Dispatchers.Default)
        return scope.launch {
            if (!isActive) return@launch

            sendTypingComment()

            while (true) {
                delay(intervalSec * 1_000)
                if (!isActive) break
                sendTypingComment()
            }
        }
    }

    /**
     * Failures are logged and never propagate, so one failed notification does not end the loop
     * with an exception.
     */
    private suspend fun sendTypingComment() {
        try {
            typingCommentUseCase.execute(
                postId = getCurrentPostId(),
                parentId = replyCommentInfo?.parentId.orEmpty()
            )
        } catch (e: CancellationException) {
            OWLogger.d("Typing event canceled")
        } catch (e: Exception) {
            OWLogger.e("Typing event failed", e)
        }
    }

    /**
     * This is false while the combined user value is still null.
     */
    private fun isUserRegistered() =
        _userPostLiveData.value?.second == REGISTERED

    /**
     * On an error response, the user sees a guest-specific message when the error is
     * GuestUserCannotPostCommentException and a generic one otherwise, and a native error event is
     * reported in the background. A successful response needs no action here.
     */
    private fun startLoginFlow(activityContext: Context, themeParams: LandaZoThemeParams) {
        val response = startLoginUIFlowUseCase.execute(
            activityContext = activityContext,
            postId = getCurrentPostId(),
            themeParams = themeParams
        )
        if (response is LandaZoResponse.Error) {
            _errorRequestFailedLiveData.postValue(
                if (response.error is GuestUserCannotPostCommentException) {
                    R.string.landazo_core_guest_unable_post_comment
                } else {
                    R.string.landazo_core_unable_post_comment
                }
            )
            execute {
                errorEventUseCase.execute(
                    postId = getCurrentPostId(),
                    errorEvent = getErrorEventCreator().createNativeError(
                        response.error.toString()
                    )
                )
            }
        }
    }

    /**
     * Whether this nickname is empty decides between GUEST_CAN_POST and
     * GUEST_CAN_POST_WITH_NICKNAME.
     */
    private fun getNickname(): String {
        return getSharedPreferencesProvider().nickname
    }

    /**
     * Sends the analytics event in the background through execute; parentId is null for top-level
     * comments.
     */
    private fun trackPostCommentEvent(parentId: String?) {
        execute {
            getSendEventUseCase().apply {
                sendEvent(
                    eventType =
                    AnalyticsEventType.COMMENT_POST_CLICKED,
                    inParam =
                    SendEventUseCase.InParam(
                        postId = getCurrentPostId(),
                        parentId = parentId
                    )
                )
            }
        }
    }

    /**
     * Sent only after a successful post of a new comment, including auto-rejected ones.
     */
    private fun trackPostCommentSuccessfullyEvent(parentId: String?) {
        execute {
            getSendEventUseCase().apply {
                sendEvent(
                    eventType =
                    AnalyticsEventType.CREATE_MESSAGE_SUCCESSFULLY,
                    inParam =
                    SendEventUseCase.InParam(
                        postId = getCurrentPostId(),
                        parentId = parentId
                    )
                )
            }
        }
    }

    /**
     * The loginEntry value names this sign-up entry point.
     */
    private fun trackLoginFromCreatePostClickedEvent() {
        execute {
            getSendEventUseCase().apply {
                sendEvent(
                    eventType =
                    AnalyticsEventType.LOGIN_CLICKED,
                    inParam =
                    SendEventUseCase.InParam(
                        postId = getCurrentPostId(),
                        loginEntry = "comment-sign-up"
                    )
                )
            }
        }
    }

    /**
     * A null id returns null without a repository lookup. A comment that is found is mapped to
     * edit info with its labels, content and id.
     */
    private fun getCommentInfo(commentId: String?): EditCommentInfo? {
        return commentRepository.findComment(commentId ?: return null).let {
            if (it == null) null
            else EditCommentInfo(it.labels, it.content, it.id)
        }
    }

    companion object {
        /**
         * Used only when caching with the length check enabled.
         */
        private const val MIN_MESSAGE_LENGTH_TO_CACHE = 10
        /**
         * The typing interval in seconds; it is also the lower bound applied to the server's
         * interval.
         */
        private const val DEFAULT_NOTIFY_TYPING_INTERVAL = 3L
    }
}
