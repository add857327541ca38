/*
 * Hosts the full conversation screen. onCreate reads the options bundle and intent extras, then
 * either reuses the tagged container fragment after a rebuild or builds a new
 * ConversationContainerFragment, picking a full-conversation setup or a redirection setup from the
 * user action type. The companion builders write the extras that onCreate and onNewIntent look up,
 * so a key renamed in one place must be renamed in both. The toolbar's notification bell and
 * counter follow the view model's LiveData, which is observed once the binding exists. Later
 * intents sent to the running instance either pass a comment to scroll to through the kept
 * fragment reference or close the activity.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import landaZo.common.helpers.getParcelableObject
import landaZo.common.helpers.getSerializableObject
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.NavigationManagerImpl
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.ReportReasonsInfo
import landaZo.core.databinding.LandazoCoreActivityConversationBinding
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.inerfaces.NavigationManager
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.flow.notifications.NotificationsActivity
import landaZo.core.utils.navigateToClarity
import landaZo.core.view.Component
import landaZo.core.view.notificationsview.NotificationAnimationController

internal class ConversationActivity : BaseMvvmActivity<ConversationActivityViewModel>(0) {

    private val navigatorManager: NavigationManager = NavigationManagerImpl()

    /**
     * One controller per activity, reused by every counter update in the notification observer.
     */
    private val notificationAnimController = NotificationAnimationController()

    private lateinit var binding: LandazoCoreActivityConversationBinding

    /**
     * Kept so onNewIntent can forward a scroll target. It stays null when the restored tagged
     * fragment is not a ConversationContainerFragment, and forwarded comments are then dropped.
     */
    private var conversationFragment: ConversationContainerFragment? = null

    /**
     * Assigned in onCreate before super.onCreate. createThemeParams and both fragment builders
     * read it, so reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var conversationOptions: ConversationOptions

    /**
     * The viewModels delegate is lazy, so the factory is first read in onViewCreated, after the
     * injection calls at the top of onCreate.
     */
    override val viewModel: ConversationActivityViewModel by viewModels { viewModelFactory }

    override val toolbarId: Int
        get() = R.id.includeConvToolbar

    override val toolbarType: ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup and injection run before super.onCreate, so they come ahead of base-class
        // creation. If coreComponent is null, the safe call skips injection without an error.
        LandaZoSdkManager.instance.initDagger(this)
        LandaZoSdkManager.instance.coreComponent?.injectConversationActivity(this)
        // Read before super.onCreate because createThemeParams depends on conversationOptions.
        conversationOptions =
            ConversationOptions.fromBundle(intent.getBundleExtra("conversation_options"))
        super.onCreate(savedInstanceState)

        binding = LandazoCoreActivityConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before the fragment check, so the toolbar observers are registered on both fresh
        // starts and rebuilds.
        onViewCreated(binding)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // checking if fragment exists to prevent creating a new one when activity rebuilds
        val existingFragment =
            supportFragmentManager.findFragmentByTag(FULL_CONV_FRAGMENT_TAG)
        // After a rebuild the tagged fragment is restored by the fragment manager, so none is
        // added. conversationFragment is taken from the restored fragment on this path.
        if (existingFragment != null) {
            conversationFragment = existingFragment as? ConversationContainerFragment
            return
        }

        // Null when the extra is absent, and also when newInstance was given no action.
        val action = getSerializableObject(intent, "userActionType", UserActionEventType::class.java)
        var fragment: Fragment? = null
        // Only the four comment-editing actions take the redirection branch. For example, a null
        // action or BACK_TO_PRE_CONVERSATION opens the full conversation instead.
        if (action == null || action !in setOf(
                UserActionEventType.ADD_COMMENT,
                UserActionEventType.REPLY_COMMENT,
                UserActionEventType.EDIT_COMMENT,
                UserActionEventType.REPORT_REASONS
            )
        ) {
            val commentToScrollTo = getParcelableObject(
                intent,
                "comment",
                Comment::class.java
            )
            // Throws NullPointerException if no post id is available, so every caller must supply
            // one.
            val postId = postId!!
            // Uses null rather than 0 when the extra is missing. newInstance adds the key only for
            // a non-null count, so an unknown count stays null.
            val initialTotalCommentsCount =
                if (intent.hasExtra(TOTAL_MESSAGE_COUNT))
                    intent.getIntExtra(TOTAL_MESSAGE_COUNT, 0)
                else null
            val openedByPublisher = intent.getBooleanExtra("conv_opened_by_publisher", false)
            val openCreateComment = intent.getBooleanExtra(OPEN_CREATE_COMMENT, false)
            val openCommentThread = intent.getBooleanExtra(OPEN_COMMENT_THREAD, false)
            val threadId = intent.getStringExtra(THREAD_COMMENT_ID)
            // Falls back to Component.INTENT when no origin was sent.
            val originComponent = getSerializableObject(
                intent = intent,
                key = "origin_component",
                clazz = Component::class.java
            ) ?: Component.INTENT
            conversationFragment = ConversationContainerFragment.newInstance(
                postId = postId,
                totalMessageCount = initialTotalCommentsCount,
                comment = commentToScrollTo,
                userActionType = action,
                conversationOptions = conversationOptions,
                conversationActivityOpenedByPublisher = openedByPublisher,
                openCommentThread = openCommentThread,
                openCreateComment = openCreateComment,
                threadCommentId = threadId,
                openCommentClarity = intent.getBooleanExtra("open_comment_clarity", false),
                originComponent = originComponent
            )
            fragment = conversationFragment
        } else {
            // Each info is null when the builder got none. All four are passed on together with
            // the action, which tells the fragment which one applies.
            val createCommentInfo =
                getParcelableObject(intent, "create comment info", CreateCommentInfo::class.java)

            val replyCommentInfo =
                getParcelableObject(intent, "reply comment info", ReplyCommentInfo::class.java)

            val editCommentInfo =
                getParcelableObject(intent, "edit comment info", EditCommentInfo::class.java)

            val reportReasonsInfo =
                getParcelableObject(intent, "report reasons info", ReportReasonsInfo::class.java)

            // Defaults to false here, although newInstanceForRedirection writes true unless told
            // otherwise.
            val openCreateComment =
                intent.getBooleanExtra(OPEN_CREATE_COMMENT, false)

            conversationFragment = ConversationContainerFragment.newInstanceForRedirection(
                postId = postId!!, conversationOptions = conversationOptions,
                userActionType = action,
                createCommentInfo = createCommentInfo,
                replyCommentInfo = replyCommentInfo,
                editCommentInfo = editCommentInfo,
                reportReasonsInfo = reportReasonsInfo,
                openCreateComment = openCreateComment
            )
            fragment = conversationFragment
        }
        // replace clears whatever is in fragment_container. The tag is what the restore check
        // above searches for. commit is asynchronous, so the fragment is not yet attached when
        // onCreate returns.
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, FULL_CONV_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * Opens the clarity view in fullScreenFragmentContainer, a separate container from the
     * conversation fragment's. It throws if postId is null.
     */
    fun navigateToClarityScreen(comment: Comment) {
        navigateToClarity(
            postId = postId!!,
            commentId = comment.id,
            status = comment.status,
            conversationOptions = conversationOptions,
            fragmentManager = supportFragmentManager,
            containerId = binding.fullScreenFragmentContainer.id
        )
    }

    private fun onViewCreated(binding: LandazoCoreActivityConversationBinding) {
        binding.includeConvToolbar.landazoCoreNotificationsIcon.setOnClickListener {
            // A tap does nothing while postId is null.
            postId?.let {
                NotificationsActivity.start(
                    this,
                    it,
                    themeParams
                )
                // Must follow the start call so it applies to that transition. The new screen
                // slides in while this one stays still.
                overridePendingTransition(R.anim.animation_enter, R.anim.no_animation)
            }
        }
        viewModel.loadInitialState()

        // The emitted value is ignored; each emission only re-applies the white-toolbar colours.
        observe(viewModel.showDefaultToolbarLiveData) {
            setupNavigationColorForWhiteToolbar()
        }

        observe(viewModel.notificationIconColorLiveData) {
            setupNotificationIconColour(it)
        }
        observe(viewModel.notificationCounterLiveData) {
            // The counter text is set on every update. The bell animation runs only for a
            // non-empty count, so an empty string clears the counter quietly.
            binding.includeConvToolbar.landazoCoreNotificationCounter.text = it.totalCount
            if (it.totalCount.isNotEmpty()) {
                notificationAnimController.startNewNotificationAnimation(
                    notificationBellView = binding.includeConvToolbar.landazoCoreNotificationsIcon,
                    notificationCounterView = binding.includeConvToolbar.landazoCoreNotificationCounter,
                    notificationViewsVisible = binding.includeConvToolbar.landazoCoreNotificationsIcon.visibility == View.VISIBLE
                )
            }
        }
        // The show and hide streams always toggle the bell and counter together.
        observe(viewModel.showNotificationViewLiveData) {
            binding.includeConvToolbar.landazoCoreNotificationsIcon.visibility = View.VISIBLE
            binding.includeConvToolbar.landazoCoreNotificationCounter.visibility = View.VISIBLE
        }
        observe(viewModel.hideNotificationViewLiveData) {
            binding.includeConvToolbar.landazoCoreNotificationsIcon.visibility = View.GONE
            binding.includeConvToolbar.landazoCoreNotificationCounter.visibility = View.GONE
        }

        setupSettingsUI(binding)

        // Called again from setupNavigationColorForWhiteToolbar, so the title styling is
        // re-applied after its colour changes.
        viewModel.customizeNavigationTitleTextView(
            binding.includeConvToolbar.toolbarTitle,
            themeParams.isDarkModeEnabled(this)
        )
    }

    private fun setupNavigationColorForWhiteToolbar() {
        val navigationTitleColor = TypedValue()
        // The true flag follows attribute references, so data holds the resolved value. That value
        // is then used as a colour int for both the back arrow and the title.
        theme.resolveAttribute(
            R.attr.landazo_core_white_navigation_text_color,
            navigationTitleColor,
            true
        )
        // ivBack may be null, and then only the title is recoloured.
        ivBack?.setColorFilter(navigationTitleColor.data)
        this.binding.includeConvToolbar.toolbarTitle.setTextColor(navigationTitleColor.data)
        viewModel.customizeNavigationTitleTextView(
            binding.includeConvToolbar.toolbarTitle,
            themeParams.isDarkModeEnabled(
                this
            )
        )
    }

    private fun setupNotificationIconColour(brandColour: Int) {
        // In dark mode the brand colour is not applied, so the counter keeps its existing
        // background.
        if (!themeParams.isDarkModeEnabled(this)) {
            binding.includeConvToolbar.landazoCoreNotificationCounter.setBackgroundColor(brandColour)
        }
    }

    private fun setupSettingsUI(binding: LandazoCoreActivityConversationBinding) {
    }

    /**
     * Called when a CLEAR_TOP and SINGLE_TOP intent from the companion reaches this running
     * instance. setIntent is never called here, so getIntent still returns the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("userActionType")) {
            // Actions other than the three handled ones, including the edit and report actions,
            // are ignored here.
            when (getSerializableObject(intent, "userActionType", UserActionEventType::class.java)) {
                UserActionEventType.ADD_COMMENT, UserActionEventType.REPLY_COMMENT -> {
                    val commentToScrollTo = getParcelableObject(
                        intent,
                        "comment",
                        Comment::class.java
                    )
                    // The scroll is passed on only when both the comment and the kept fragment
                    // reference are present. Otherwise it is dropped.
                    commentToScrollTo?.let {
                        conversationFragment?.setPendingScrollingComment(
                            comment = commentToScrollTo
                        )
                    }
                }
                // Closes this screen so the user returns to whatever was below it.
                UserActionEventType.BACK_TO_PRE_CONVERSATION -> {
                    finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Relies on conversationOptions already being set in onCreate.
     */
    override fun createThemeParams(): LandaZoThemeParams = conversationOptions.theme

    companion object {
        private const val THREAD_COMMENT_ID = "thread_comment_id"

        /**
         * Looked up in onCreate to find a fragment restored after a rebuild, so changing it makes
         * rebuilt activities add a second container fragment.
         */
        private const val FULL_CONV_FRAGMENT_TAG = "openWebFullConversationFragment"

        private const val TOTAL_MESSAGE_COUNT = "total_message_count"

        private const val OPEN_COMMENT_THREAD = "open_comment_thread"

        private const val OPEN_CREATE_COMMENT = "open_create_comment"

        const val RECYCLER_VIEW_BOTTOM_PADDING = 48

        /**
         * Builds the launch intent for the full-conversation branch of onCreate. A null
         * userActionType also lands in that branch.
         */
        fun newInstance(
            context: Context,
            postId: String,
            totalMessageCount: Int?,
            comment: Comment? = null,
            userActionType: UserActionEventType? = null,
            conversationOptions: ConversationOptions,
            openedByPublisher: Boolean = false,
            openCreateComment: Boolean = false,
            openCommentThread: Boolean = false,
            threadCommentId: String? = null,
            openCommentClarity: Boolean = false,
            originComponent: Component = Component.INTENT
        ): Intent {
            // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a Context that is not an
            // Activity.
            val intent = Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra("comment", comment)
                .putExtra("userActionType", userActionType)
                .putExtra("conversation_options", conversationOptions.toBundle())
                .putExtra("conv_opened_by_publisher", openedByPublisher)
                .putExtra(OPEN_CREATE_COMMENT, openCreateComment)
                .putExtra(OPEN_COMMENT_THREAD, openCommentThread)
                .putExtra("origin_component", originComponent)
                .putExtra("open_comment_clarity", openCommentClarity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Written only when given, so onCreate's getStringExtra returns null otherwise.
            threadCommentId?.let {
                intent.putExtra(THREAD_COMMENT_ID, it)
            }

            // Added only when given, so hasExtra is false for an unknown count.
            totalMessageCount?.let {
                intent.putExtra(TOTAL_MESSAGE_COUNT, it)
            }

            return intent
        }

        /**
         * Hands a newly created comment back to the activity. Its ADD_COMMENT or REPLY_COMMENT
         * action reaches onNewIntent as a scroll request when an instance is already on top. A
         * fresh instance instead runs the full-conversation branch with this comment.
         */
        fun afterCommentCreatedIntent(
            context: Context,
            postId: String,
            userActionType: UserActionEventType,
            comment: Comment,
            conversationOptions: ConversationOptions
        ): Intent {
            return Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra("userActionType", userActionType)
                .putExtra("comment", comment)
                .putExtra("conversation_options", conversationOptions.toBundle())
                .putExtra(OPEN_CREATE_COMMENT, false)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Builds the intent for the redirection branch of onCreate, which runs for the four
         * comment-editing actions.
         */
        fun newInstanceForRedirection(
            context: Context,
            postId: String,
            userActionType: UserActionEventType,
            createCommentInfo: CreateCommentInfo? = null,
            replyCommentInfo: ReplyCommentInfo? = null,
            editCommentInfo: EditCommentInfo? = null,
            reportReasonsInfo: ReportReasonsInfo? = null,
            conversationOptions: ConversationOptions,
            openCreateComment: Boolean = true
        ): Intent {
            // Null infos are still written, and getParcelableObject reads them back as absent.
            val intent = Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra("userActionType", userActionType)
                .putExtra("create comment info", createCommentInfo)
                .putExtra("reply comment info", replyCommentInfo)
                .putExtra("edit comment info", editCommentInfo)
                .putExtra("report reasons info", reportReasonsInfo)
                .putExtra("conversation_options", conversationOptions.toBundle())
                .putExtra(OPEN_CREATE_COMMENT, openCreateComment)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            return intent
        }
    }
}
