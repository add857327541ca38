/*
 * Hosts a floating composer for writing a new comment, a reply or an edit. newInstance packs the
 * inputs into arguments, onCreate reads them back into fields, and onViewCreated uses those fields
 * to set up the header, pass the inputs to the view model, wire listeners and observers, and focus
 * the text field with the keyboard raised. Each text change goes to the view model. Its LiveData
 * answers control the post button, the progress bar, errors, the avatar and the length limit. Once
 * a comment is created, the conversation fragment underneath is told to scroll to it, and this
 * fragment pops itself off the back stack.
 */
package landaZo.core.presentation.flow.comment.floating

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import landaZo.common.conversation.comment.OWManipulateTextModel
import landaZo.common.helpers.getParcelableObject
import landaZo.common.helpers.getSerializableObject
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.databinding.LandazoCoreCommentCreationFloatingBinding
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.presentation.flow.ThemedFragment
import landaZo.core.presentation.flow.conversation.ConversationContainerFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.utils.showAvatarImage
import landaZo.core.utils.toHtmlSpan

internal class FloatingCommentCreationFragment :
    ThemedFragment<FloatingCommentCreationViewModel>() {
    /**
     * Holds the binding only between createView and onDestroyView; the binding getter throws
     * outside that window, so callbacks must not touch views after the view is destroyed.
     */
    private var _binding: LandazoCoreCommentCreationFloatingBinding? = null
    private val binding get() = _binding!!
    /**
     * Set only when arguments are present; setupViews and initWithData read it, so a fragment
     * created without arguments fails with an uninitialized-property error.
     */
    private lateinit var userAction: UserActionEventType
    private var replyCommentInfo: ReplyCommentInfo? = null
    private var editCommentInfo: EditCommentInfo? = null
    private var isThread: Boolean = false

    /**
     * Also the source of themeParams, which the post button colour and the post action depend on.
     */
    private lateinit var conversationOptions: ConversationOptions

    /**
     * Handed to the accessory view so it can rewrite the comment text through a caller-supplied
     * transform while the cursor position is kept.
     */
    private val externalRequestsCallback = object : OWCommentCreationRequestsCallback {
        override fun manipulateText(action: (OWManipulateTextModel) -> String) {
            val currentText = binding.landazoCoreEtCommentText.text.toString()
            // The selection is passed as an inclusive range from start to end; with no selection
            // both ends are equal, for example 4..4.
            val textSelection = OWManipulateTextModel(
                currentText,
                binding.landazoCoreEtCommentText.selectionEnd.let { selectionTextEnd ->
                    binding.landazoCoreEtCommentText.selectionStart..selectionTextEnd
                },
            )

            // Keep the cursor at the same distance from the end of the text
            val selectionEndLengthFromEndOfText =
                currentText.length - binding.landazoCoreEtCommentText.selectionEnd
            val resultText = action.invoke(textSelection)
            binding.landazoCoreEtCommentText.setText(resultText)
            // Worked example: "hello world" (11 chars) with the cursor at 5 gives a distance of 6;
            // if the action returns "hello big world" (15 chars), the cursor lands at 9, still
            // before " world". If the new text is shorter than the distance, it clamps to 0.
            binding.landazoCoreEtCommentText.setSelection(
                (resultText.length - selectionEndLengthFromEndOfText)
                    .coerceAtLeast(
                        minimumValue = 0,
                    ),
            )
        }
    }

    /**
     * The factory is injected in onAttach, so the lazy viewModels lookup works only after
     * attachment.
     */
    override val viewModel: FloatingCommentCreationViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        // Dagger is initialised and the fragment injected before super.onAttach; if coreComponent
        // is null, injection is skipped and viewModelFactory stays unset.
        LandaZoSdkManager.instance.initDagger(context)
        LandaZoSdkManager.instance.coreComponent?.apply {
            injectCommentCreationFullFragment(this@FloatingCommentCreationFragment)
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading arguments here guarantees the fields are filled before onViewCreated uses them.
        initWithArguments(arguments)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        layoutId: Int,
    ): View {
        // The layoutId parameter is ignored and the view is inflated without a parent container.
        _binding = LandazoCoreCommentCreationFloatingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The accessory view is requested before initWithData, so the callback is in place before
        // any data arrives.
        viewModel.requestAccessoryView(
            layoutInflater,
            binding.bottomToolbarView,
            externalRequestsCallback,
        )
        viewModel.initWithData(userAction, replyCommentInfo, editCommentInfo, conversationOptions)
        setupOnClickListener()
        setupTextWatchers()
        observeViewModel()
        // The field gets focus first so the insets controller has a focused view to attach the
        // keyboard to.
        binding.landazoCoreEtCommentText.requestFocus()
        WindowCompat
            .getInsetsController(requireActivity().window, binding.landazoCoreEtCommentText)
            .show(WindowInsetsCompat.Type.ime())
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the current text on resume, so typing state restarts after onPause has stopped
        // it.
        viewModel.onMessageTyped(binding.landazoCoreEtCommentText.text.toString())
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopTypingComment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is notified while the binding still exists; the binding is cleared
        // afterwards.
        viewModel.onDestroyView()
        _binding = null
    }

    private fun initWithArguments(arguments: Bundle?) {
        // With no arguments every field keeps its default and the lateinit fields stay unset.
        if (arguments == null) {
            return
        }
        conversationOptions =
            ConversationOptions.fromBundle(
                arguments.getBundle("conversation_options"),
            )
        userAction =
            getSerializableObject(
                arguments,
                "userActionType",
                UserActionEventType::class.java,
            )
                ?: throw IllegalArgumentException("User action cannot be null")
        replyCommentInfo =
            getParcelableObject(
                arguments,
                "reply comment info",
                ReplyCommentInfo::class.java,
            )
        editCommentInfo =
            getParcelableObject(
                arguments,
                "edit comment info",
                EditCommentInfo::class.java,
            )
        isThread = arguments.getBoolean("is_thread", false)
        // themeParams must be set before the view exists, because setupPostButtonColor and
        // onPostClicked read it.
        themeParams = conversationOptions.theme
    }

    private fun setupViews() {
        // Which overload of setupUserActionInfoView is used depends on the declared type of the
        // argument, not on the action; any other action leaves the header as laid out.
        when (userAction) {
            UserActionEventType.REPLY_COMMENT -> {
                setupUserActionInfoView(replyCommentInfo)
            }

            UserActionEventType.EDIT_COMMENT -> {
                setupUserActionInfoView(editCommentInfo)
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun setupUserActionInfoView(replyCommentInfo: ReplyCommentInfo?) {
        // A reply action with no reply info leaves the hint and the header untouched.
        replyCommentInfo ?: return
        with(binding) {
            landazoCoreEtCommentText.hint = getString(R.string.landazo_core_type_your_reply)
            // The creator name is put into the format string and the result is rendered as HTML,
            // so markup in the resource shows as bold.
            landazoCoreCommentUserActionTextPlaceholder.text =
                getString(
                    R.string.landazo_core_replying_to_bold,
                    replyCommentInfo.commentCreatorName,
                ).toHtmlSpan()
            landazoCoreCommentUserActionIv.setImageResource(R.drawable.landazo_core_ic_comment_reply)
            landazoCoreTopUserActionInfoGroup.visibility = View.VISIBLE
        }
    }

    private fun setupUserActionInfoView(editCommentInfo: EditCommentInfo?) {
        // An edit changes only the header, not the hint.
        editCommentInfo ?: return
        with(binding) {
            landazoCoreCommentUserActionTextPlaceholder.text =
                getString(R.string.landazo_core_edit_a_comment)
            landazoCoreCommentUserActionIv.setImageResource(R.drawable.landazo_core_ic_comment_edit)
            landazoCoreTopUserActionInfoGroup.visibility = View.VISIBLE
        }
    }

    private fun setupOnClickListener() {
        binding.landazoCoreIvBtnPost.setOnClickListener {
            // The error is hidden before a fresh post, while the retry path below reposts without
            // hiding it first.
            binding.errorView.hideView()
            onPostClicked()
        }
        // A tap on the root view, outside the composer, dismisses the fragment.
        binding.root.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding.landazoCoreCommentUserActionInfoClose.setOnClickListener {
            // Hides the reply or edit header and resets the view model's action; the local
            // userAction field keeps its old value.
            binding.landazoCoreTopUserActionInfoGroup.visibility = View.GONE
            viewModel.setDefaultUserAction()
        }
        binding.landazoCoreLayoutAvatar.landazoCoreAvatar.setOnClickListener {
            viewModel.onProfileClick()
        }
        binding.errorView.setOnRetryListener {
            onPostClicked()
        }
    }

    private fun setupTextWatchers() {
        binding.landazoCoreEtCommentText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Every keystroke reports the full text and then re-evaluates whether posting is
                // allowed.
                viewModel.onMessageTyped(s.toString())
                updatePostButtonStateIfNeeded()
            }
        })
    }

    private fun updatePostButtonStateIfNeeded() {
        viewModel.updatePostButtonStateIfNeeded(binding.landazoCoreEtCommentText.text.toString())
    }

    private fun observeViewModel() {
        observe(viewModel.brandColorLiveData) { configBrandColor ->
            setupPostButtonColor(configBrandColor)
        }
        // Runs once the view model reports a created comment or reply.
        observe(viewModel.commentCreatedOrReplyLiveData) { comment ->
            binding.landazoCoreEtCommentText.setText("")
            
            // set pending scrolling comment in conversation fragment and highlight it
            val prevFragment = parentFragmentManager.fragments.firstOrNull { 
                it is ConversationFragment || it is ConversationContainerFragment 
            }

            if (prevFragment != null) {
                if (prevFragment is ConversationFragment) {
                    prevFragment.setPendingScrollingComment(comment, true)
                } else if (prevFragment is ConversationContainerFragment) {
                    prevFragment.setPendingScrollingComment(comment, true)
                }
            }
            
            // Closes the composer after the comment has been handed to the conversation screen.
            parentFragmentManager.popBackStack()
        }
        observe(viewModel.autoRejectedCommentLiveData) {
            // A comment rejected automatically closes the composer without an error.
            parentFragmentManager.popBackStack()
        }
        observe(viewModel.errorRequestFailedLiveData) { error ->
            binding.errorView.showView(getString(error))
        }
        observe(viewModel.progressLiveData) { isInProgress ->
            binding.progressBar.visibility = if (isInProgress) View.VISIBLE else View.GONE
            binding.landazoCoreIvBtnPost.visibility =
                if (isInProgress.not()) View.VISIBLE else View.GONE
        }
        observe(viewModel.postButtonStateEnabledLiveData) { isEnabled ->
            if (isEnabled) {
                binding.landazoCoreIvBtnPost.alpha = 1.0f
            } else {
                // A disabled button is drawn at half opacity as well as being made unclickable.
                binding.landazoCoreIvBtnPost.alpha = 0.5f
            }
            binding.landazoCoreIvBtnPost.isEnabled = isEnabled
        }
        observe(viewModel.initialCommentTextLiveData) { initialText ->
            if (binding.landazoCoreEtCommentText.text?.length != null) {
                // Replaces the text and moves the cursor to the end, so editing starts after the
                // existing content.
                binding.landazoCoreEtCommentText.setText(initialText)
                binding.landazoCoreEtCommentText.setSelection(initialText.length)
            }
        }
        observe(viewModel.userPostLiveData) {
            // Re-checks the post button whenever the user's post state changes, not only on
            // typing.
            updatePostButtonStateIfNeeded()
        }
        observe(viewModel.userLiveData) { user ->
            showAvatarImage(
                requireContext(),
                user.imageId,
                binding.landazoCoreLayoutAvatar.landazoCoreAvatar,
            )
        }
        observe(viewModel.configModelLiveData) { configModel ->
            binding.landazoCoreLayoutAvatar.landazoCoreUserOnlineIndicator.visibility =
                if (configModel.disableOnlineDotIndicator.not()) View.VISIBLE else View.GONE
            // A value of -1 means no limit; otherwise the length filter replaces any filters
            // already on the field.
            if (configModel.maxCommentTextLength != -1) {
                binding.landazoCoreEtCommentText.filters =
                    arrayOf(InputFilter.LengthFilter(configModel.maxCommentTextLength))
            }
        }
    }

    private fun setupPostButtonColor(configBrandColor: Int) {
        binding.landazoCoreIvBtnPost.setColorFilter(configBrandColor)
        // The tint is applied first, and then the view model customises the button for light or
        // dark mode.
        viewModel.customizeCommentActionButton(
            binding.landazoCoreIvBtnPost,
            themeParams.isDarkModeEnabled(requireContext()),
        )
    }

    private fun onPostClicked() {
        // The view model decides between signing up and posting; the thread flag and theme go
        // along with the request.
        viewModel.onSignUpOrPostClicked(
            requireActivity(),
            themeParams,
            isThread,
        )
    }

    companion object {
        /**
         * The bundle keys must match those read in initWithArguments; reply and edit info may be
         * null and are then read back as null.
         */
        fun newInstance(
            postId: String,
            userAction: UserActionEventType,
            replyCommentInfo: ReplyCommentInfo? = null,
            editCommentInfo: EditCommentInfo? = null,
            conversationFragmentOpenedByPublisher: Boolean = false,
            conversationOptions: ConversationOptions,
            isThread: Boolean = false,
        ): FloatingCommentCreationFragment {
            val fragment = FloatingCommentCreationFragment()
            val bundle = Bundle()
            bundle.putString("post id", postId)
            bundle.putSerializable("userActionType", userAction)
            bundle.putParcelable("reply comment info", replyCommentInfo)
            bundle.putParcelable("edit comment info", editCommentInfo)
            bundle.putBoolean(
                "conv_fragment_opened_by_publisher",
                conversationFragmentOpenedByPublisher,
            )
            bundle.putBundle(
                "conversation_options",
                conversationOptions.toBundle(),
            )
            bundle.putBoolean("is_thread", isThread)
            fragment.arguments = bundle
            return fragment
        }
    }
}
