// Stand-in for the landaZo SDK: the full-screen comment creation screen (new comment, reply or edit).
package landaZo.core.presentation.flow.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.R
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.databinding.LandazoCoreCommentCreationFloatingBinding
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.common.helpers.getParcelableObject
import landaZo.common.helpers.getSerializableObject
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showAvatarImage
import landaZo.core.view.Component

internal class CommentCreationActivity : BaseMvvmActivity<CommentCreationViewModel>() {

    override val viewModel: CommentCreationViewModel by viewModels { viewModelFactory }

    private lateinit var binding: LandazoCoreCommentCreationFloatingBinding
    private lateinit var conversationOptions: ConversationOptions
    private lateinit var userAction: UserActionEventType
    private var isThread = false
    private var openedFromConversation = false

    override fun createThemeParams(): LandaZoThemeParams =
        ConversationOptions.fromBundle(intent.getBundleExtra(EXTRA_CONVERSATION_OPTIONS)).theme

    override fun onCreate(savedInstanceState: Bundle?) {
        LandaZoSdkManager.instance.initDagger(this)
        LandaZoSdkManager.instance.coreComponent?.injectCommentCreationActivity(this)
        super.onCreate(savedInstanceState)
        binding = LandazoCoreCommentCreationFloatingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        conversationOptions = ConversationOptions.fromBundle(intent.getBundleExtra(EXTRA_CONVERSATION_OPTIONS))
        userAction = getSerializableObject(intent, EXTRA_USER_ACTION, UserActionEventType::class.java)
            ?: UserActionEventType.ADD_COMMENT
        isThread = intent.getBooleanExtra(EXTRA_IS_THREAD, false)
        openedFromConversation = intent.getBooleanExtra(EXTRA_OPENED_BY_PUBLISHER, false).not()
        val replyCommentInfo = getParcelableObject(intent, EXTRA_REPLY_INFO, ReplyCommentInfo::class.java)
        replyCommentInfo?.let {
            binding.landazoCoreEtCommentText.hint = getString(R.string.landazo_core_type_your_reply)
        }

        viewModel.loadInitialState(
            getParcelableObject(intent, EXTRA_CREATE_INFO, CreateCommentInfo::class.java),
            userAction,
            replyCommentInfo,
            getParcelableObject(intent, EXTRA_EDIT_INFO, EditCommentInfo::class.java),
            conversationOptions
        )
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        binding.landazoCoreEtCommentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                viewModel.updateCreateCommentMessage(text)
                updatePostButton()
                if (text.isNotEmpty()) viewModel.startUserTyping()
            }
        })
        updatePostButton()
        binding.landazoCoreIvBtnPost.setOnClickListener {
            binding.errorView.hideView()
            viewModel.onSignUpOrPostClicked(
                viewModel.nickname.ifEmpty { null } ?: GUEST_NICKNAME,
                this,
                themeParams,
                isThread
            )
        }
        binding.errorView.setOnRetryListener { binding.landazoCoreIvBtnPost.performClick() }
        binding.landazoCoreCommentUserActionInfoClose.setOnClickListener { finish() }
    }

    /** Post is on only for content the user may post: the box's text, and who the user is. */
    private fun updatePostButton() = viewModel.updatePostButtonStateIfNeeded(
        binding.landazoCoreEtCommentText.text.toString(), viewModel.nickname.ifEmpty { null } ?: GUEST_NICKNAME, 0
    )

    private fun observeViewModel() {
        // The user the comment is posted as (the comment shows their name) and whether they may post.
        observe(viewModel.userPostLiveData) { updatePostButton() }
        observe(viewModel.configLiveData) { viewModel.setupConfiguration(it) }
        observe(viewModel.initialCommentTextLiveData) { binding.landazoCoreEtCommentText.setText(it) }
        observe(viewModel.commentHintLiveData) { binding.landazoCoreEtCommentText.hint = it }
        observe(viewModel.postButtonStateEnabledLiveData) { binding.landazoCoreIvBtnPost.isEnabled = it }
        observe(viewModel.progressLiveData) { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        observe(viewModel.userLiveData) { user ->
            showAvatarImage(this, user.imageId, binding.landazoCoreLayoutAvatar.landazoCoreAvatar)
        }
        observe(viewModel.errorRequestFailedLiveData) { binding.errorView.showView(getString(it)) }
        observe(viewModel.showDialogLiveData) { event -> event.getContentIfNotHandled()?.let { showAlertDialog(it) } }
        observe(viewModel.finishActivityLiveData) { event -> event.getContentIfNotHandled()?.let { finish() } }
        observe(viewModel.commentCreatedOrReplyLiveData) { comment ->
            if (openedFromConversation) {
                startActivity(
                    ConversationActivity.afterCommentCreatedIntent(
                        this,
                        viewModel.currentPostId,
                        if (comment.parentId.isNullOrEmpty()) UserActionEventType.ADD_COMMENT else UserActionEventType.REPLY_COMMENT,
                        comment,
                        conversationOptions
                    )
                )
            }
            finish()
        }
    }

    override fun onPause() {
        viewModel.stopTypingComment()
        super.onPause()
    }

    internal companion object {
        private const val EXTRA_POST_ID = "post_id"
        private const val EXTRA_USER_ACTION = "userActionType"
        private const val EXTRA_CREATE_INFO = "create comment info"
        private const val EXTRA_REPLY_INFO = "reply comment info"
        private const val EXTRA_EDIT_INFO = "edit comment info"
        private const val EXTRA_OPENED_BY_PUBLISHER = "conv_fragment_opened_by_publisher"
        private const val EXTRA_IS_THREAD = "is_thread"
        private const val EXTRA_CONVERSATION_OPTIONS = "conversation_options"
        private const val EXTRA_ORIGIN_COMPONENT = "origin_component"

        /**
         * A guest posts under this name until they give one.
         */
        private const val GUEST_NICKNAME = "Guest"

        fun newInstance(
            context: Context,
            postId: String,
            userAction: UserActionEventType,
            createCommentInfo: CreateCommentInfo? = null,
            replyCommentInfo: ReplyCommentInfo? = null,
            editCommentInfo: EditCommentInfo? = null,
            conversationFragmentOpenedByPublisher: Boolean = false,
            isThread: Boolean = false,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions,
            originComponent: Component = Component.INTENT
        ): Intent = Intent(context, CommentCreationActivity::class.java)
            .putExtra(EXTRA_POST_ID, postId)
            .putExtra(EXTRA_USER_ACTION, userAction)
            .putExtra(EXTRA_CREATE_INFO, createCommentInfo)
            .putExtra(EXTRA_REPLY_INFO, replyCommentInfo)
            .putExtra(EXTRA_EDIT_INFO, editCommentInfo)
            .putExtra(EXTRA_OPENED_BY_PUBLISHER, conversationFragmentOpenedByPublisher)
            .putExtra(EXTRA_IS_THREAD, isThread)
            .putExtras(themeParams.toBundle())
            .putExtra(EXTRA_CONVERSATION_OPTIONS, conversationOptions.toBundle())
            .putExtra(EXTRA_ORIGIN_COMPONENT, originComponent)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
