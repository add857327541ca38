/*
 * Backs the screen for writing a new comment, a reply or an edit. The view feeds it the starting
 * action, options and typed text, and observes the LiveData it exposes for hint, description,
 * counter, labels, post-button state and results. Most derived state is built from configLiveData,
 * userLiveData and policyForceRegisterLiveData of the base class through MediatorLiveData and
 * CombinedLiveData chains, so it updates as config or user arrive. loadInitialState should run
 * first, because it sets the action type, reply or edit info and options that posting, hints and
 * descriptions read. Posting, typing notifications, image uploads and analytics run through
 * execute, and a PeriodicTask resends typing events until stopTypingComment cancels it.
 */
package landaZo.core.presentation.flow.comment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.gif.GiphyMedia
import landaZo.common.gif.GiphyRating
import landaZo.common.gif.SpotGiphyProvider
import landaZo.common.lang.isNonEmpty
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.Constants
import landaZo.core.OWPermissionsProvider
import landaZo.core.R
import landaZo.core.LandaZoPermissionsManager
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ImageContentType
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.PeriodicTask
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.appenum.UserRegistrationState
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.CloudinarySignUseCase
import landaZo.core.domain.usecase.CreateCommentUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.EnableCreateCommentNewDesignUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConnectNetworksUseCase
import landaZo.core.domain.usecase.GetGiphyProviderUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.TypingCommentUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.CloudinaryFactory
import landaZo.core.utils.CombinedLiveData
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.utils.fetchImage
import landaZo.core.utils.logger.OWLogger

/**
 * Constructor parameters without val are not properties of this class: they are handed to the base
 * class or used while building fields, so later uses of sharedPreferencesProvider resolve to the
 * base class.
 */
internal class CommentCreationViewModel @Inject constructor(
    private val createCommentUseCase: CreateCommentUseCase,
    private val resourceProvider: ResourceProvider,
    authorizationRepository: AuthorizationRepository,
    private val startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    private val typingCommentUseCase: TypingCommentUseCase,
    private val errorEventUseCase: SendErrorEventUseCase,
    private val customizeViewUseCase: CustomizeViewUseCase,
    private val cloudinarySignUseCase: CloudinarySignUseCase,
    private val getConnectedNetworksUseCase: GetConnectNetworksUseCase,
    private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val permissionsProvider: OWPermissionsProvider,
    internal val commentRepository: CommentRepository,
    enableCreateCommentNewDesignUseCase: EnableCreateCommentNewDesignUseCase,
    sharedPreferencesProvider: SharedPreferencesProvider,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase,
    getGiphyProviderUseCase: GetGiphyProviderUseCase
) : BaseViewModel(
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    getConfigUseCase,
    resourceProvider
) {
    /**
     * Holds the action set by loadInitialState; header visibility, description text, post button
     * text and the draft cache rules all read it.
     */
    private val actionTypeLiveData = MutableLiveData<UserActionEventType>()

    /**
     * Starts empty, so the counter reads 0/max before any typing; postMessage sends its current
     * value.
     */
    private val commentTextLiveData = MutableLiveData("")

    /**
     * Replaced on each loadInitialState; when null the post carries no reply info and typing
     * events go with an empty parent id.
     */
    private var replyCommentInfo: ReplyCommentInfo? = null

    /**
     * Filled at most once, on the first loadInitialState and only while still null; a non-null
     * messageId makes postMessage an edit and skips the success analytics event.
     */
    internal var editCommentInfo: EditCommentInfo? = null

    private val _initialCommentTextLiveData = MutableLiveData<String>()
    private val _hideKeyboardLiveData = MutableLiveData<LiveEvent<Unit>>()
    private val _finishActivityLiveData = MutableLiveData<LiveEvent<Unit>>()
    private val _showDialogLiveData = MutableLiveData<LiveEvent<ConversationDialogData>>()

    /**
     * Selected label ids, seeded from an edited comment and turned into CommentLabels with the
     * current section by getLabelsFromIds when posting.
     */
    private var commentLabelIds: List<String>? = null

    /**
     * Guards updateInitialCommentData so the initial text is posted once even if loadInitialState
     * runs again.
     */
    private var initialCommentDataLoaded: Boolean = false
    /**
     * Volatile because it is read again inside the execute block of startTypingComment, where a
     * change made by stopTypingComment must be seen.
     */
    @Volatile
    private var isUserTyping: Boolean = false
    /**
     * Both flags stay false until setupConfiguration copies them from config.init; ssoEnabled
     * picks the guest UI signal, forceRegisterEnabled drives the post button and login routing.
     */
    private var ssoEnabled: Boolean = false
    private var forceRegisterEnabled: Boolean = false
    private var periodicTask: PeriodicTask<Unit>? = null
    /**
     * Shared by the task and both reschedule callbacks, so every typing cycle waits the same
     * interval.
     */
    private var typingDelaySeconds: Long = DEFAULT_NOTIFY_TYPING_INTERVAL

    /**
     * Set by setIsLargeScreen; only an explicit false counts as a small screen in
     * hideArticleDataForLabelsLiveData.
     */
    private val isLargeScreenLiveData = MutableLiveData<Boolean>()

    /**
     * Article data for the header, kept only when both title and image url are present, otherwise
     * null.
     */
    private val extractDataLiveData = MutableLiveData<CreateCommentInfo?>()

    /**
     * Starts with default built options, so the checkNotNull in postMessage holds even before
     * loadInitialState posts the real ones.
     */
    private val conversationOptionsLiveData =
        MutableLiveData(ConversationOptions.Builder().build())

    /**
     * Label section taken from the options' articleSection, or DEFAULT when absent;
     * combinedCommentLabelsConfigLiveData may reset it to DEFAULT.
     */
    private val commentLabelsSectionLiveData = MediatorLiveData<String>().apply {
        addSource(conversationOptionsLiveData) { options ->
            value = options?.articleSection ?: DEFAULT
        }
    }

    /**
     * Stays null when the config has no conversation config or no max length.
     */
    private val _maxCommentTextLengthLiveData = MediatorLiveData<Int>()
        .apply { addSource(configLiveData) { value = it?.conversationConfig?.maxCommentTextLength } }

    /**
     * Formats current length over max, e.g. 12 characters with a max of 1000 gives "12/1000"; a
     * null text or max counts as 0.
     */
    private val _counterTextLiveData = CombinedLiveData(
        _maxCommentTextLengthLiveData,
        commentTextLiveData
    ) { maxLength, text -> "${text?.length ?: 0}/${maxLength ?: 0}" }

    /**
     * The counter shows only for a positive max; a null or 0 max hides it.
     */
    private val _shouldDisplayCounterTextLiveData = MediatorLiveData<Boolean>()
        .apply { addSource(_maxCommentTextLengthLiveData) { value = (it ?: 0) > 0 } }

    /**
     * Yields the label config for the current section only when labels are enabled in shared
     * config and a config map exists. A section missing from the map that is not DEFAULT gets
     * DEFAULT posted back to the section source, which re-runs this combiner; e.g. section
     * "sports" absent from the map first gives null, then the "default" entry.
     */
    private val combinedCommentLabelsConfigLiveData =
        CombinedLiveData(commentLabelsSectionLiveData, configLiveData) { section, config ->
            section?.takeIf { config?.shared?.commentLabelsEnabled == true }?.let {
                // A missing map ends with null, meaning no labels, even when labels are enabled.
                val commentLabelsConfigMap = config?.shared?.commentLabelsConfig ?: return@let null
                if (!commentLabelsConfigMap.containsKey(section) && section != DEFAULT) {
                    // postValue delivers the change on a later main-thread pass, so this run still
                    // returns the lookup for the original section.
                    commentLabelsSectionLiveData.postValue(DEFAULT)
                }
                commentLabelsConfigMap[section]
            }
        }
    private val showCommentLabelsConfig = MediatorLiveData<CommentLabelsConfig>()
        .apply { addSource(combinedCommentLabelsConfigLiveData) { value = it } }

    /**
     * Selected GIF, set and cleared on the main thread by onGifSelected and onGifOrImageRemoved;
     * hasAnyContent counts it as content and postMessage sends it.
     */
    val giphyMediaLiveData = MutableLiveData<GiphyMedia?>()

    private val _postButtonStateEnabledLiveData = MutableLiveData<Boolean>()
    private val _commentHintLiveData = MutableLiveData<String>()
    private val _commentCreatedOrReplyLiveData = MutableLiveData<Comment>()
    private val _editCommentLiveData = MutableLiveData<EditCommentInfo>()
    /**
     * Carries a string resource id rather than text; the view resolves the message.
     */
    private val _errorRequestFailedLiveData = MutableLiveData<Int>()
    /**
     * Receives comments the server marked auto-rejected, kept apart from successful results.
     */
    private val _autoRejectedCommentLiveData = MutableLiveData<Comment>()
    private val _updatePostButtonTextLiveData = MutableLiveData<String>()

    /**
     * Signals from setupViewRegardingRegistrationState; only GUEST_CAN_POST_WITH_NICKNAME with SSO
     * enabled posts the show signal.
     */
    private val hideGuestUiLiveData = MutableLiveData<Unit>()
    private val showGuestUiLiveData = MutableLiveData<Unit>()
    /**
     * Posted true at the start of postMessage and false on auto-rejection or failure.
     */
    private val _progressLiveData = MutableLiveData<Boolean>()

    /**
     * Re-reads the provider from the use case on every config change; the config value itself is
     * ignored.
     */
    private val _giphyProviderLiveData = MediatorLiveData<SpotGiphyProvider>().apply {
        addSource(configLiveData) { value = getGiphyProviderUseCase.execute() }
    }

    /**
     * The GIF button shows only when a provider exists; config is combined only so the check
     * re-runs on config changes.
     */
    private val _gifButtonVisibility =
        CombinedLiveData(_giphyProviderLiveData, configLiveData) { provider, _ -> provider != null }

    /**
     * Carries the rating from getGiphyRatingType each time openGifClicked runs.
     */
    private val _showGiphyFragmentLiveData = MutableLiveData<GiphyRating>()

    /**
     * Recomputed per config; e.g. with all needed permissions declared but
     * disableImageUploadButton true the button is still disabled, and a null permission list
     * counts as none declared.
     */
    private val _disableImageButtonLiveData = MediatorLiveData<Boolean>().apply {
        addSource(configLiveData) { config ->
            val declaredPermissions = resourceProvider.getAppDeclaredPermissions() ?: arrayOf()
            // The image button is disabled when the app lacks any permission needed for images
            value = !Constants.NEEDED_PERMISSIONS_FOR_IMAGE.all { it in declaredPermissions } ||
                config.conversationConfig?.disableImageUploadButton == true
        }
    }

    /**
     * Only an explicit true in config disables the dot; a missing config or field keeps it.
     */
    private val _disableOnlineDotIndicatorLiveData = MediatorLiveData<Boolean>().apply {
        addSource(configLiveData) {
            value = it?.conversationConfig?.disableOnlineDotIndicator == true
        }
    }

    /**
     * True while an upload runs; updatePostButtonStateIfNeeded treats null as not loading and true
     * as blocking.
     */
    private val _imageLoadingLiveData = MutableLiveData<Boolean>()

    /**
     * Recomputes the registration state whenever the user or force-register policy changes and, as
     * a side effect, pushes the matching guest UI, nickname visibility and button text before
     * emitting the pair; isUserRegistered reads its second element.
     */
    private val _userPostLiveData =
        CombinedLiveData(userLiveData, policyForceRegisterLiveData) { user, policyForceRegister ->
            getRegistrationState(user, policyForceRegister)
                .also(::setupViewRegardingRegistrationState)
                .run { Pair(user, this) }
        }

    /**
     * True only when labels apply and the screen is known not to be large, e.g. labels on with
     * isLargeScreen false gives true, which blanks the reply message.
     */
    private val hideArticleDataForLabelsLiveData = CombinedLiveData(
        combinedCommentLabelsConfigLiveData,
        isLargeScreenLiveData
    ) { labelsConfig, isLargeScreen -> labelsConfig != null && isLargeScreen == false }

    /**
     * The header shows only for ADD_COMMENT; replies and edits hide it.
     */
    private val _articleHeaderVisibility =
        MediatorLiveData<Boolean>().apply {
            addSource(actionTypeLiveData) {
                value = it == UserActionEventType.ADD_COMMENT
            }
        }

    /**
     * Yields the extracted article data only while the header is visible, so only an add action
     * with both title and image url gets header data.
     */
    private val articleHeaderLiveData = MediatorLiveData<CreateCommentInfo?>()
        .apply {
            // The initial null lets _descriptionLiveData compute a description before either
            // combined source has a value.
            value = null
            addSource(
                CombinedLiveData(extractDataLiveData, _articleHeaderVisibility)
                { extractData, headerVisibility ->
                    headerVisibility?.takeIf { it }?.run { extractData }
                }
            ) { value = it }
        }

    /**
     * Posts the reply's quoted message only when labels do not hide article data, otherwise null;
     * with no reply message in the false case nothing is posted and the previous value stays.
     */
    private val _articleReplyMessageLiveData = MediatorLiveData<String?>().apply {
        addSource(hideArticleDataForLabelsLiveData) {
            when (it) {
                false -> replyCommentInfo?.replyMessage?.let(::postValue)
                else -> postValue(null)
            }
        }
    }

    /**
     * For ADD_COMMENT a present header picks the "commenting on" text, an absent one "add a
     * comment"; a null description is not posted.
     */
    private val _descriptionLiveData = MediatorLiveData<String>().apply {
        addSource(articleHeaderLiveData) { articleHeader ->
            getDescriptionText(articleHeader != null)?.let(::postValue)
        }
    }

    private val _showNicknameLiveData = MutableLiveData<Boolean>()
    private val _showLoginButtonLiveData = MutableLiveData<Boolean>()

    /**
     * Read once at construction; later changes of the flag do not reach this instance.
     */
    val enableCreateCommentNewDesign: Boolean =
        enableCreateCommentNewDesignUseCase.isEnabled()

    val hideKeyboardLiveData: LiveData<LiveEvent<Unit>> = _hideKeyboardLiveData

    val finishActivityLiveData: LiveData<LiveEvent<Unit>> = _finishActivityLiveData

    val showDialogLiveData: LiveData<LiveEvent<ConversationDialogData>> = _showDialogLiveData

    val userPostLiveData: LiveData<Pair<User?, UserRegistrationState>> =
        _userPostLiveData

    /**
     * Image attached to the post, set from an edited comment, a finished upload or fetchImage, and
     * cleared by onGifOrImageRemoved.
     */
    var imageData: ImageContentType? = null

    val commentCreatedOrReplyLiveData: LiveData<Comment> =
        _commentCreatedOrReplyLiveData

    val errorRequestFailedLiveData: LiveData<Int> =
        _errorRequestFailedLiveData

    val autoRejectedCommentLiveData: LiveData<Comment> =
        _autoRejectedCommentLiveData

    val progressLiveData: LiveData<Boolean> =
        _progressLiveData

    @Suppress("MemberVisibilityCanBePrivate")
    val postButtonStateEnabledLiveData: LiveData<Boolean> =
        _postButtonStateEnabledLiveData

    val descriptionLiveData: LiveData<String> =
        _descriptionLiveData

    val commentHintLiveData: LiveData<String> =
        _commentHintLiveData

    val updatePostButtonTextLiveData: LiveData<String> =
        _updatePostButtonTextLiveData

    val articleHeaderData: LiveData<CreateCommentInfo?> =
        articleHeaderLiveData

    val commentLabelsConfigLiveData: LiveData<CommentLabelsConfig> =
        showCommentLabelsConfig

    val articleReplyMessageLiveData: LiveData<String?> =
        _articleReplyMessageLiveData

    val gifButtonVisibility: LiveData<Boolean> = _gifButtonVisibility

    val articleHeaderVisibility: LiveData<Boolean> = _articleHeaderVisibility

    val showGiphyFragmentLiveData: LiveData<GiphyRating> = _showGiphyFragmentLiveData

    val disableImageButtonLiveData: LiveData<Boolean> = _disableImageButtonLiveData

    fun getimageLoadingLiveData(): LiveData<Boolean> = _imageLoadingLiveData

    val showNicknameLiveData: LiveData<Boolean> =
        _showNicknameLiveData

    val showLoginButtonLiveData: LiveData<Boolean> =
        _showLoginButtonLiveData

    val giphyProviderLiveData: LiveData<SpotGiphyProvider> =
        _giphyProviderLiveData

    val editCommentLiveData: LiveData<EditCommentInfo> =
        _editCommentLiveData

    val disableOnlineDotIndicatorLiveData: LiveData<Boolean> =
        _disableOnlineDotIndicatorLiveData

    val initialCommentTextLiveData: LiveData<String> = _initialCommentTextLiveData

    val maxCommentTextLengthLiveData: LiveData<Int> = _maxCommentTextLengthLiveData

    val counterTextLiveData: LiveData<String> = _counterTextLiveData

    val shouldDisplayCounterTextLiveData: LiveData<Boolean> = _shouldDisplayCounterTextLiveData

    /**
     * Read from preferences on each access; getRegistrationState checks it for emptiness, so
     * saving a nickname changes the next computed state.
     */
    val nickname: String
        get() = sharedPreferencesProvider.nickname

    fun setCommentLabels(labelIds: List<String>?) {
        commentLabelIds = labelIds
    }

    fun getCommentLabels(): List<String>? = commentLabelIds

    /**
     * Applies the screen's starting arguments and may run again, but the draft or edited text is
     * loaded only once. The article header is kept only with both title and image url, edits
     * publish their info for the view, and the hint and login button check are refreshed on every
     * call.
     */
    @Suppress("LongParameterList")
    fun loadInitialState(
        extractData: CreateCommentInfo?,
        action: UserActionEventType,
        replyCommentInfo: ReplyCommentInfo?,
        editCommentInfo: EditCommentInfo?,
        conversationOptions: ConversationOptions
    ) {
        this.replyCommentInfo = replyCommentInfo
        // Set with value rather than postValue so the EDIT_COMMENT check below sees the new action
        // at once; this requires the main thread.
        actionTypeLiveData.value = action
        if (!initialCommentDataLoaded) {
            initialCommentDataLoaded = true
            updateInitialCommentData(editCommentInfo)
        }
        if (extractData?.articleTitle != null && extractData.articleImageUrl != null) {
            extractDataLiveData.postValue(extractData)
        } else {
            extractDataLiveData.postValue(null)
        }
        conversationOptionsLiveData.postValue(conversationOptions)
        // Publishes the passed argument, not this.editCommentInfo, which may have been rebuilt
        // from the repository.
        if (actionTypeLiveData.value == UserActionEventType.EDIT_COMMENT && editCommentInfo != null) {
            _editCommentLiveData.postValue(editCommentInfo)
        }
        setupCommentHint(action)
        checkShouldShowLoginButton()
    }

    /**
     * Picks the starting text: the cached draft, an empty cache counting as none, unless an edit
     * applies, where the edited comment's first content text wins, its labels become selected and
     * its first image content becomes imageData. Edit info with no content is rebuilt from
     * commentRepository by messageId; if that lookup gives null, editCommentInfo stays null and
     * the draft is used.
     */
    private fun updateInitialCommentData(editCommentInfo: EditCommentInfo?) {
        var lastCommentText = sharedPreferencesProvider.cashedCommentMessage?.ifEmpty { null }
        if (this.editCommentInfo == null) {
            this.editCommentInfo = editCommentInfo
                ?.takeIf { it.content.isNotEmpty() }
                ?: editCommentInfo?.run { getCommentInfo(messageId) }
            this.editCommentInfo?.let { editInfo ->
                lastCommentText = editInfo.content.firstOrNull()?.text
                commentLabelIds = editInfo.labels?.ids
                editInfo.content.firstOrNull { content -> content.type == ContentType.IMAGE }
                    ?.run {
                        // orEmpty keeps an image without id as an empty id rather than dropping
                        // it.
                        imageData = ImageContentType(
                            imageId = imageId.orEmpty(),
                            originalHeight = originalHeight,
                            originalWidth = originalWidth
                        )
                    }
            }
        }
        // Posted even when null.
        _initialCommentTextLiveData.postValue(lastCommentText)
    }

    /**
     * Without config.init the previous flag values, false by default, are kept.
     */
    fun setupConfiguration(config: Config) {
        config.init?.let { init ->
            ssoEnabled = init.ssoEnabled
            forceRegisterEnabled = init.policyForceRegister
        }
    }

    fun setIsLargeScreen(isLargeScreen: Boolean) {
        isLargeScreenLiveData.postValue(isLargeScreen)
    }

    /**
     * The camera helpers all delegate to permissionsProvider with CREATE_COMMENT_CAMERA, so they
     * share one permission group and request code.
     */
    fun isCameraPermissionGranted(activity: Activity) =
        permissionsProvider.isPermissionsGranted(
            activity,
            LandaZoPermissionsManager.PermissionsRequestType.CREATE_COMMENT_CAMERA
        )

    fun askCameraPermissionIfNeeded(activity: Activity) =
        permissionsProvider.askPermissionsIfNeeded(
            activity,
            LandaZoPermissionsManager.PermissionsRequestType.CREATE_COMMENT_CAMERA
        )

    fun showCameraNonNativeAlert(activity: Activity) =
        permissionsProvider.showNonNativeAlert(
            activity,
            LandaZoPermissionsManager.PermissionsRequestType.CREATE_COMMENT_CAMERA
        )

    /**
     * Null when requestCodes has no entry for the camera type, since this is a plain map lookup.
     */
    fun getCameraRequestCode() =
        permissionsProvider.requestCodes[LandaZoPermissionsManager.PermissionsRequestType.CREATE_COMMENT_CAMERA]

    /**
     * Shows the login button only when the connected networks call succeeds with a non-empty list;
     * on error it sends a native error event and leaves the button state unchanged.
     */
    private fun checkShouldShowLoginButton() {
        execute {
            val response = getConnectedNetworksUseCase.execute()
            when (response) {
                is LandaZoResponse.Success -> {
                    _showLoginButtonLiveData.postValue(response.data.isNotEmpty())
                }
                is LandaZoResponse.Error -> sendErrorEventUseCase.execute(
                    currentPostId,
                    errorEventCreator.createNativeError(response.error.toString())
                )
            }
        }
    }

    /**
     * Maps the registration state to guest UI, nickname field and button text. Only
     * GUEST_NOT_ALLOW_POST gets log-in text instead of the action text, and the nickname shows
     * only for GUEST_CAN_POST and GUEST_CAN_POST_WITH_NICKNAME; any other state changes nothing.
     */
    private fun setupViewRegardingRegistrationState(registrationState: UserRegistrationState) =
        when (registrationState) {
            UserRegistrationState.GUEST_CAN_POST -> {
                hideGuestUiLiveData.postValue(Unit)
                _showNicknameLiveData.postValue(true)
                // Reads the action at the time the user state changes; before loadInitialState it
                // is null and the text falls back to post.
                _updatePostButtonTextLiveData
                    .postValue(getPostButtonTextForUserAction(actionTypeLiveData.value))
            }
            UserRegistrationState.REGISTERED -> {
                hideGuestUiLiveData.postValue(Unit)
                _updatePostButtonTextLiveData
                    .postValue(getPostButtonTextForUserAction(actionTypeLiveData.value))
                _showNicknameLiveData.postValue(false)
            }
            UserRegistrationState.GUEST_NOT_ALLOW_POST -> {
                hideGuestUiLiveData.postValue(Unit)
                _updatePostButtonTextLiveData
                    .postValue(resourceProvider.getString(R.string.landazo_core_log_in_to_post))
                _showNicknameLiveData.postValue(false)
            }
            UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME -> {
                if (ssoEnabled) {
                    showGuestUiLiveData.postValue(Unit)
                } else {
                    hideGuestUiLiveData.postValue(Unit)
                }
                _showNicknameLiveData.postValue(true)
                _updatePostButtonTextLiveData
                    .postValue(getPostButtonTextForUserAction(actionTypeLiveData.value))
            }
            else -> Unit
        }

    /**
     * Only EDIT_COMMENT gets the edit label; add, reply and null all get post.
     */
    private fun getPostButtonTextForUserAction(userAction: UserActionEventType?): String =
        if (userAction == UserActionEventType.EDIT_COMMENT) {
            resourceProvider.getString(R.string.landazo_core_edit)
        } else {
            resourceProvider.getString(R.string.landazo_core_post)
        }

    /**
     * A registered user wins whatever the policy. Otherwise only an explicit false policy lets a
     * guest post, split by whether a nickname is saved, and a true or still-null policy gives
     * GUEST_NOT_ALLOW_POST; e.g. a guest with policy false and no nickname gives
     * GUEST_CAN_POST_WITH_NICKNAME.
     */
    private fun getRegistrationState(
        user: User?,
        forceRegister: Boolean?
    ): UserRegistrationState {
        return when {
            user?.registered == true -> UserRegistrationState.REGISTERED
            forceRegister == false && nickname.isEmpty() ->
                UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME
            forceRegister == false && nickname.isNotEmpty() ->
                UserRegistrationState.GUEST_CAN_POST
            else -> UserRegistrationState.GUEST_NOT_ALLOW_POST
        }
    }

    /**
     * Post label when SSO is on, log-in label otherwise.
     */
    private fun getPostButtonTextForSSOFlow(ssoEnabled: Boolean): String {
        return when (ssoEnabled) {
            true -> resourceProvider.getString(R.string.landazo_core_post)
            false -> resourceProvider.getString(R.string.landazo_core_log_in_to_post)
        }
    }

    /**
     * Only replies set a hint; other actions leave whatever hint was posted before.
     */
    private fun setupCommentHint(userAction: UserActionEventType) {
        if (userAction == UserActionEventType.REPLY_COMMENT) {
            _commentHintLiveData
                .postValue(resourceProvider.getString(R.string.landazo_core_type_your_reply))
        }
    }

    /**
     * Any action other than add or edit shows the reply creator's name through a formatted string,
     * and gives null when there is no reply info or name.
     */
    private fun getDescriptionText(hasHeader: Boolean): String? {
        return when (actionTypeLiveData.value) {
            UserActionEventType.ADD_COMMENT -> {
                if (hasHeader) {
                    resourceProvider.getString(R.string.landazo_core_commenting_on)
                } else {
                    resourceProvider.getString(R.string.landazo_core_add_a_comment)
                }
            }
            UserActionEventType.EDIT_COMMENT -> {
                resourceProvider.getString(R.string.landazo_core_edit_a_comment)
            }
            else ->
                replyCommentInfo?.commentCreatorName?.let {
                    resourceProvider
                        .getString(R.string.landazo_core_replying_to_bold, it)
                }
        }
    }

    /**
     * Posts, replies or edits in one call inside execute, whose two error handlers both restore
     * the draft and show the generic error. It tracks the click, stops typing, then builds
     * InParams from the current text, user pair, nickname, GIF, labels, image and edit id. An
     * auto-rejected comment clears progress and keeps the draft; any other result clears the draft
     * cache and is published as created.
     */
    fun postMessage(appId: String, isThread: Boolean) {
        execute(
            {
                trackPostCommentEvent(replyCommentInfo?.parentId)
                // Ends the periodic typing events before the comment is sent.
                stopTypingComment()
                _progressLiveData.postValue(true)
                // The checkNotNull cannot fail, because the options LiveData starts non-null and
                // only receives non-null posts.
                val comment = createCommentUseCase.execute(
                    CreateCommentUseCase.InParams(
                        currentPostId,
                        commentTextLiveData.value.orEmpty(),
                        userPostLiveData.value?.first,
                        sharedPreferencesProvider.nickname,
                        giphyMediaLiveData.value,
                        userPostLiveData.value?.second,
                        replyCommentInfo,
                        getLabelsFromIds(commentLabelIds),
                        imageData,
                        editCommentInfo?.messageId,
                        appId,
                        isThread,
                        checkNotNull(conversationOptionsLiveData.value),
                        configLiveData.value?.conversationConfig
                    )
                )
                if (comment.isAutoRejected) {
                    _progressLiveData.postValue(false)
                    _autoRejectedCommentLiveData.postValue(comment)
                } else {
                    updateCachedCommentValue(null)
                    _commentCreatedOrReplyLiveData.postValue(comment)
                }
                // Edits skip the success event, and the returned comment's parentId is tracked
                // rather than the reply info.
                if (editCommentInfo?.messageId == null) {
                    trackPostCommentSuccessfullyEvent(comment.parentId)
                }
                // Only independent viewable mode notifies the host that post was pressed.
                if (conversationOptionsLiveData.value?.viewableMode?.isIndependent == true) {
                    viewActionCallbackUseCase.notify(
                        SPViewActionCallbackType.PostCommentPressed,
                        SPViewSourceType.CREATE_COMMENT
                    )
                }
            },
            {
                // Both error paths cache the text at failure time so updateInitialCommentData can
                // restore it later.
                postError(it, commentTextLiveData.value.orEmpty())
            },
            {
                postError(it, commentTextLiveData.value.orEmpty())
            }
        )
    }

    /**
     * Stores the draft in preferences with null saved as empty, which updateInitialCommentData
     * reads back as no draft; edits never touch it, so a new-comment draft survives an edit.
     */
    fun updateCachedCommentValue(message: String?) {
        if (actionTypeLiveData.value == UserActionEventType.EDIT_COMMENT) return
        sharedPreferencesProvider.cashedCommentMessage(message.orEmpty())
    }

    fun updateCreateCommentMessage(message: String) {
        // postValue, so the counter and postMessage see the new text only after the main thread
        // handles the post.
        commentTextLiveData.postValue(message)
    }

    /**
     * Starts notifications only on the first call after a stop; later keystrokes do nothing while
     * isUserTyping stays true.
     */
    fun startUserTyping() {
        if (!isUserTyping) {
            isUserTyping = true
            startTypingComment()
        }
    }

    /**
     * Computes the post button state. Content means non-blank text, a GIF or an image; labels pass
     * with no minimum or a count that meets it; an upload in progress blocks. E.g. a registered
     * user with text "hi", minimum 2 labels and 1 selected gets a disabled button.
     */
    fun updatePostButtonStateIfNeeded(
        message: String?,
        nickname: String?,
        selectedLabelsCount: Int
    ) {
        // No labels config or no minSelected counts as valid.
        val labelsSelectionValid =
            combinedCommentLabelsConfigLiveData.value?.minSelected?.let { it <= selectedLabelsCount } ?: true
        val isDefaultNicknameValid = nickname.isNonEmpty()
        val isPostButtonEnabledForNewFlow = message.hasAnyContent() &&
            labelsSelectionValid &&
            _imageLoadingLiveData.value.let { it == false || it == null }
        // A guest under forced registration gets an enabled button that starts the login flow
        val isPostButtonEnabled =
            (!isUserRegistered() && forceRegisterEnabled) or
                (isUserRegistered() && isPostButtonEnabledForNewFlow) or
                (!isUserRegistered() && !forceRegisterEnabled &&
                    isPostButtonEnabledForNewFlow && isDefaultNicknameValid)
        _postButtonStateEnabledLiveData.postValue(isPostButtonEnabled)
    }

    /**
     * Whitespace-only text counts as empty, yet a GIF or image alone is enough.
     */
    private fun String?.hasAnyContent() =
        this?.trim().isNonEmpty() || giphyMediaLiveData.value != null || imageData != null

    /**
     * Cancels any running task and, inside execute, starts a PeriodicTask with zero initial delay
     * whose callbacks send a typing event and reschedule after typingDelaySeconds on success or
     * failure; the isUserTyping check skips starting if typing stopped before the block ran.
     */
    private fun startTypingComment() {
        // E.g. a server interval of 5 gives 5 seconds, while a missing one or 1 gives the default
        // 3.
        typingDelaySeconds =
            maxOf(DEFAULT_NOTIFY_TYPING_INTERVAL, notifyTypingIntervalSecLiveData.value ?: 0L)
        periodicTask?.cancel()
        execute {
            // Cancelled again here, since periodicTask may have changed before the block runs.
            periodicTask?.cancel()
            if (isUserTyping) {
                val task = PeriodicTask<Unit>(INIT_DELAY, typingDelaySeconds, TimeUnit.SECONDS)
                periodicTask = task
                task.start(
                    { sendTypingComment() },
                    { typingData, future -> onTypingCommentReceived(typingData, future) },
                    { exception, future -> typingError(exception, future) }
                )
                // stopTypingComment may have run meanwhile and cleared periodicTask before this
                // task started, so the task itself is cancelled.
                if (!isUserTyping) task.cancel()
            }
        }
    }

    /**
     * Clearing the flag first makes a pending start skip or cancel its task.
     */
    fun stopTypingComment() {
        isUserTyping = false
        periodicTask?.cancel()
        periodicTask = null
    }

    /**
     * Clears progress, caches the text as a draft, shows the generic error and logs the throwable.
     */
    private fun postError(throwable: Throwable, message: String) {
        _progressLiveData.postValue(false)
        updateCachedCommentValue(message)
        _errorRequestFailedLiveData.postValue(R.string.landazo_core_unable_post_comment)
        OWLogger.e(throwable.message.orEmpty(), throwable)
    }

    private fun sendTypingComment() {
        // runBlocking runs the use case call to completion on the task's thread before the
        // callback returns.
        runBlocking {
            typingCommentUseCase
                .execute(currentPostId, replyCommentInfo?.parentId.orEmpty())
        }
    }

    private fun onTypingCommentReceived(typingData: Unit, nextFutureSchedule: (Long) -> Future<*>) {
        // Reschedules after the same interval, so events repeat until the task is cancelled.
        nextFutureSchedule(typingDelaySeconds)
    }

    private fun typingError(exception: Throwable, nextFutureSchedule: (Long) -> Future<*>) {
        // A failed typing event is logged and still rescheduled, so one failure does not end later
        // events.
        OWLogger.e("Typing event failed", exception)
        nextFutureSchedule(typingDelaySeconds)
    }

    fun openGifClicked() {
        // Set with value, so it must be called on the main thread.
        _showGiphyFragmentLiveData.value = getGiphyRatingType()
    }

    @Suppress("unused")
    fun onArticleHeaderClicked() {
        if (conversationOptionsLiveData.value?.viewableMode?.isIndependent == true) {
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.ArticleHeaderPressed,
                SPViewSourceType.CREATE_COMMENT
            )
        }
    }

    fun onGifSelected(media: GiphyMedia) {
        giphyMediaLiveData.value = media
    }

    /**
     * Clears GIF and image together; resetting currentImageId makes a still-running upload drop
     * its result.
     */
    fun onGifOrImageRemoved() {
        giphyMediaLiveData.value = null
        currentImageId = null
        imageData = null
        _imageLoadingLiveData.value = false
    }

    /**
     * Id of the newest upload; success callbacks of older uploads compare against it and drop
     * their result.
     */
    private var currentImageId: String? = null

    /**
     * Encodes the bitmap as a JPEG data URI under a random id and uploads it inside execute.
     * Success sets imageData and clears loading only if no newer upload or removal happened;
     * failure always clears loading.
     */
    fun uploadImage(bitmap: Bitmap) {
        _imageLoadingLiveData.postValue(true)
        val imageId = UUID.randomUUID().toString()
        val imageString = "data:image/jpeg;base64," + Base64
            .encodeToString(getBytesFromBitmap(bitmap), Base64.DEFAULT)
        currentImageId = imageId
        execute {
            CloudinaryFactory.getInstance().uploadToCloudinary(
                cloudinarySignUseCase,
                currentPostId,
                imageId,
                imageString,
                { width, height ->
                    // Only the most recently started upload is kept
                    if (currentImageId == imageId) {
                        imageData = ImageContentType(
                            imageId = imageId,
                            originalHeight = height,
                            originalWidth = width
                        )
                        _imageLoadingLiveData.postValue(false)
                    }
                },
                { _imageLoadingLiveData.postValue(false) }
            )
        }
    }

    fun onBackPressed(commentText: String) {
        // E.g. 9 characters leave at once and clear the draft, while 10 or more ask first through
        // a dialog.
        if (commentText.length >= MIN_MESSAGE_LENGTH_TO_CACHE) {
            showLeavePageAlertDialog(commentText)
        } else {
            _hideKeyboardLiveData.postValue(LiveEvent(Unit))
            updateCachedCommentValue("")
            _finishActivityLiveData.postValue(LiveEvent(Unit))
        }
    }

    /**
     * Leaving through the dialog saves the text as a draft before finishing; the secondary button
     * has no callback set here.
     */
    private fun showLeavePageAlertDialog(commentText: String) {
        ConversationDialogData(
            subtitle = resourceProvider
                .getString(R.string.landazo_core_are_you_sure_go_back),
            primaryTextButton = resourceProvider
                .getString(R.string.landazo_core_leave_page),
            primaryButtonClickedCallback = {
                _hideKeyboardLiveData.postValue(LiveEvent(Unit))
                updateCachedCommentValue(commentText)
                _finishActivityLiveData.postValue(LiveEvent(Unit))
            },
            secondaryTextButton = resourceProvider
                .getString(R.string.landazo_core_continue_writing)
        ).also { _showDialogLiveData.postValue(LiveEvent(it)) }
    }

    private fun getBytesFromBitmap(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps full JPEG quality, and the whole encoded image is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    fun onSignUpOrPostClicked(
        nickname: String?,
        activityContext: Context,
        themeParams: LandaZoThemeParams,
        isThread: Boolean
    ) {
        // A guest without a nickname, or any guest under forced registration, goes to login and
        // the click is tracked; everyone else posts with the app package name as appId, e.g. a
        // guest with nickname "Sam" and no forced registration posts directly.
        if (isUserRegistered().not() && (!nickname.isNonEmpty() || forceRegisterEnabled)) {
            startLoginFlow(activityContext, themeParams)
            trackLoginFromCreatePostClickedEvent()
        } else {
            // A non-null nickname, even empty, is passed to saveNickname; null leaves the saved
            // one untouched.
            nickname?.let { sharedPreferencesProvider.saveNickname(it) }
            postMessage(activityContext.packageName, isThread)
        }
    }

    /**
     * Returns labels only with a section and at least one id, so an empty selection posts no
     * labels.
     */
    private fun getLabelsFromIds(labelIds: List<String>?): CommentLabels? {
        return if (commentLabelsSectionLiveData.value != null &&
            !labelIds.isNullOrEmpty()
        ) {
            CommentLabels(commentLabelsSectionLiveData.value, labelIds)
        } else {
            null
        }
    }

    /**
     * False until _userPostLiveData has a value, so guest paths apply before the user is known.
     */
    private fun isUserRegistered() =
        _userPostLiveData.value?.second == UserRegistrationState.REGISTERED

    /**
     * Starts the login UI synchronously; on error it shows a guest-specific message for
     * GuestUserCannotPostCommentException and a generic one otherwise, then reports the error
     * inside execute.
     */
    fun startLoginFlow(activityContext: Context, themeParams: LandaZoThemeParams) {
        val response = startLoginUIFlowUseCase.execute(
            activityContext,
            currentPostId,
            themeParams
        )
        when (response) {
            is LandaZoResponse.Error -> {
                val errorMessage =
                    when (response.error) {
                        is GuestUserCannotPostCommentException -> {
                            R.string.landazo_core_guest_unable_post_comment
                        }
                        else -> R.string.landazo_core_unable_post_comment
                    }
                _errorRequestFailedLiveData.postValue(errorMessage)
                execute {
                    errorEventUseCase.execute(
                        currentPostId,
                        errorEventCreator.createNativeError(response.error.toString())
                    )
                }
            }
            else -> Unit
        }
    }

    /**
     * Maps the config's giphyLevel to a rating; any other or missing level falls back to PG13.
     */
    private fun getGiphyRatingType(): GiphyRating =
        when (configLiveData.value?.init?.giphyLevel) {
            "PG" -> GiphyRating.PG
            "G" -> GiphyRating.G
            "R" -> GiphyRating.R
            "Y" -> GiphyRating.Y
            else -> GiphyRating.PG13
        }

    fun customizeNavigationTitleTextView(textView: TextView, isDarkModeEnabled: Boolean) {
        customizeViewUseCase.customizeNavigationTitleTextView(textView, isDarkModeEnabled)
    }

    fun customizeCommentActionButton(button: Button, isDarkModeEnabled: Boolean) {
        customizeViewUseCase.customizeCommentCreationActionButton(button, isDarkModeEnabled)
    }

    private fun trackPostCommentEvent(parentId: String?) {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.COMMENT_POST_CLICKED,
                SendEventUseCase.InParam(postId = currentPostId, componentId = parentId)
            )
        }
    }

    private fun trackPostCommentSuccessfullyEvent(parentId: String?) {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.CREATE_MESSAGE_SUCCESSFULLY,
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    componentId = parentId
                )
            )
        }
    }

    private fun trackLoginFromCreatePostClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.LOGIN_CLICKED,
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    loginEntry = "comment-sign-up"
                )
            )
        }
    }

    /**
     * Loads the image into the view and, when the id and both dimensions exist, makes it the
     * post's imageData so a later postMessage sends it; missing dimensions leave imageData as it
     * was.
     */
    fun fetchImage(imageContent: Content, imageView: ImageView) {
        val context = imageView.context
        context.fetchImage(imageContent, imageView)
        imageContent.imageId?.run {
            val originalWidth = imageContent.originalWidth
            val originalHeight = imageContent.originalHeight
            if (originalWidth != null && originalHeight != null) {
                imageData = ImageContentType(
                    imageId = this,
                    originalWidth = originalWidth,
                    originalHeight = originalHeight
                )
            }
        }
    }

    /**
     * Rebuilds edit info from the repository comment's labels, content and id, or null when none
     * is found.
     */
    private fun getCommentInfo(commentId: String): EditCommentInfo? =
        commentRepository.findComment(commentId)?.run {
            EditCommentInfo(
                labels = labels,
                content = content,
                id = id
            )
        }

    /**
     * DEFAULT names the fallback label section, and MIN_MESSAGE_LENGTH_TO_CACHE is the length from
     * which a back press asks before leaving.
     */
    companion object {
        private const val DEFAULT = "default"
        private const val DEFAULT_NOTIFY_TYPING_INTERVAL: Long = 3 // seconds
        private const val INIT_DELAY: Long = 0
        private const val MIN_MESSAGE_LENGTH_TO_CACHE = 10
    }
}
