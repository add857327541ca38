/*
 * Shows a one-comment preview of a conversation, backed by a view model that is shared across the
 * hosting activity. The view is inflated in createView, and onViewCreated then wires the
 * visibility and layout listeners and subscribes to the view model's live data. It then asks the
 * view model to load state and shows the empty body until data arrives. Each bind method picks one
 * child of the body by index and replaces the container's click listener, so whichever bind runs
 * last decides both what is shown and where a tap goes. The binding is usable only between
 * createView and onDestroyView.
 */
package landaZo.core.presentation.flow.preconversation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import landaZo.common.SPViewSourceType
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.databinding.LandazoCoreAvatarBinding
import landaZo.core.databinding.LandazoCorePreconversationCompactBinding
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.flow.ThemedFragment
import landaZo.core.text.style.underline
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.openURL
import landaZo.core.utils.showAvatarImage
import landaZo.core.view.PreConversationVisibilityListener

/**
 * The theme comes from the conversation options, and all data and actions go through the view
 * model. The fragment itself keeps only the view binding.
 */
internal class PreConversationCompactFragment : ThemedFragment<PreConversationViewModel>() {

    companion object {
        // Child indexes of landazoCoreItemBody
        private const val VIEW_EMPTY = 0
        private const val VIEW_ENDED = 1
        private const val VIEW_TEXT = 2
        private const val VIEW_IMAGE = 3
        private const val VIEW_ERROR = 4

        /**
         * Packs the arguments the fragment reads back later: the options are serialized to a
         * nested bundle under the same key that the conversationOptions getter reads.
         */
        fun newInstance(
            postId: String?,
            conversationOptions: ConversationOptions
        ): PreConversationCompactFragment {
            val fragment = PreConversationCompactFragment()
            val args = Bundle().apply {
                // A null postId is stored as an empty string, so this argument is always present.
                putString("post id", postId ?: "")
                putBundle("conversation_options", conversationOptions.toBundle())
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view model is scoped to the activity, and its factory is the one injected in onAttach,
     * so injection must finish before the first access to viewModel.
     */
    override val viewModel by activityViewModels<PreConversationViewModel> { viewModelFactory }

    /**
     * Rebuilds the options from the arguments on every access, so onCreate and onViewCreated each
     * get their own instance.
     */
    private val conversationOptions: ConversationOptions
        get() = ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))

    /**
     * Only the first-visibility callback also records the viewed event; later visibility changes
     * just toggle the view model's visible state.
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

    /**
     * Injection runs before super.onAttach so viewModelFactory is set before anything can touch
     * viewModel. When coreComponent is null, the safe call skips injection.
     */
    override fun onAttach(context: Context) {
        LandaZoSdkManager.instance.initDagger(context)
        LandaZoSdkManager.instance.coreComponent?.injectFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is assigned here, before createView runs, so it is in place when the view is
        // built.
        themeParams = conversationOptions.theme
    }

    /**
     * The layoutId argument is ignored, and the layout is inflated without a parent container. The
     * binding is kept in _binding for the getter below.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, layoutId: Int): View? =
        LandazoCorePreconversationCompactBinding.inflate(inflater).also {
            _binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        val headerBinding = binding.landazoCoreItemHeaderCompact
        val onlineViewingUsersView = headerBinding.landazoCoreOnlineViewingUsers

        // A layout listener is registered only when the view model supplies one.
        viewModel.getSpotLayoutListener()?.let {
            binding.preConversationContainer.registerSpotLayoutListener(it)
        }
        setupTrackAnalytics(binding = binding)
        onlineViewingUsersView.configure(viewModel.getOnlineViewingUsersViewModel())
        observeLiveData(binding = binding)
        // The empty body is bound right after loading starts, and it stays until an observer binds
        // the conversation, a comment, the ended state or an error.
        viewModel.loadInitialState(conversationOptions)
        bindEmptyContent(binding)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any use of binding throws, so nothing may touch views once the view is gone.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.setCurrentConversationView(SPViewSourceType.PRE_CONVERSATION)
        // Reports whether the pre-conversation is on screen at the moment the user returns from
        // another activity or from outside the app.
        viewModel.onComeBackFromActivityOrApplication(binding.preConversationContainer.isPreConversationShown())
    }

    override fun onPause() {
        super.onPause()
        // Ad information is cleared each time the fragment pauses.
        viewModel.clearAdsInformation()
    }

    /**
     * The non-null assertion throws NullPointerException if binding is used before createView or
     * after onDestroyView.
     */
    private val binding: LandazoCorePreconversationCompactBinding
        get() = _binding!!
    private var _binding: LandazoCorePreconversationCompactBinding? = null

    private fun observeLiveData(binding: LandazoCorePreconversationCompactBinding) {
        with(binding.root.context) {
            // One formatter, built from the view's context, is reused for every header update.
            val formatHelper = FormatHelper(this)
            // Puts the current user's avatar into both the text item and the image item.
            // bindAvatar later writes the comment author's avatar into these same views, so
            // whichever runs last is what shows.
            observe(viewModel.userLiveData) { user ->
                with(binding) {
                    val textBinding = landazoCoreItemText
                    val imageBinding = landazoCoreItemImage
                    val userImageId = user.imageId

                    // show the current user's avatar in the text and image items
                    showAvatarImage(
                        root.context,
                        userImageId,
                        textBinding.landazoCoreLayoutAvatar.landazoCoreAvatar
                    )
                    showAvatarImage(
                        root.context,
                        userImageId,
                        imageBinding.landazoCoreLayoutAvatar.landazoCoreAvatar
                    )
                }
            }
            // When the SDK reports it is disabled, the whole container is hidden and nothing here
            // shows it again.
            observe(viewModel.sdkDisableErrorLiveData) {
                binding.preConversationContainer.visibility = View.GONE
            }
            observe(viewModel.conversationLiveData) {
                // readOnly is nullable, so only an explicit true switches to the ended state; null
                // or false shows the live header.
                if (it.readOnly == true) {
                    bindEnded(binding)
                } else {
                    bindHeader(binding, it, formatHelper)
                }
            }
            observe(viewModel.commentVMsLiveData) {
                // Reads the current value of the read-only flag at the moment comments arrive. If
                // that flag has no value yet, the comment is bound even if the conversation later
                // turns out to be read-only.
                if (viewModel.readOnlyLiveData.value == true) {
                    bindEnded(binding)
                } else {
                    bindFirstComment(binding, it)
                }
            }
            // Any conversation error replaces the body with the error child and its retry button.
            observe(viewModel.conversationErrorLiveData) {
                bindErrorContent(binding)
            }
        }
    }

    private fun setupTrackAnalytics(binding: LandazoCorePreconversationCompactBinding) {
        binding.preConversationContainer.onFirstTimeVisibleForUserListener(
            firstTimeVisibleListener
        )
    }

    /**
     * Only the first comment is shown: a list of three binds comments[0], and an empty list falls
     * back to the empty body.
     */
    private fun bindFirstComment(
        binding: LandazoCorePreconversationCompactBinding,
        comments: List<CommentViewModeling>
    ) {
        if (comments.isEmpty()) {
            bindEmptyContent(binding)
        } else {
            bindComment(binding, comments[0].outputs.getComment())
        }
    }

    /**
     * IMAGE and ANIMATION go through the image-or-text choice, while each TEXT_AND_* type shows
     * only the comment's TEXT content. Any other type leaves the previous body and click listener
     * as they were.
     */
    private fun bindComment(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        when (comment.commentType) {
            CommentType.TEXT -> {
                bindTextContent(binding, comment)
            }
            CommentType.LINK_PREVIEW -> {
                bindPreviewLinkContent(binding, comment)
            }
            CommentType.TEXT_AND_LINK_PREVIEW -> {
                bindTextAndLinkContent(binding, comment)
            }
            CommentType.IMAGE -> {
                bindImageOrTextContent(binding, comment)
            }
            CommentType.ANIMATION -> {
                bindAnimationContent(binding, comment)
            }
            CommentType.TEXT_AND_ANIMATION -> {
                bindTextAndAnimationContent(binding, comment)
            }
            CommentType.TEXT_AND_IMAGE -> {
                bindTextAndImageContent(binding, comment)
            }
            else -> {
            }
        }
    }

    /**
     * Makes visible again the header views that bindEndedHeader or bindEmptyContent may have
     * hidden, then styles them for the current dark mode and shows the formatted message count.
     */
    private fun bindHeader(
        binding: LandazoCorePreconversationCompactBinding,
        conversation: Conversation,
        formatHelper: FormatHelper
    ) {
        val headerBinding = binding.landazoCoreItemHeaderCompact
        val headerTextView = headerBinding.landazoCoreTextView
        val commentsCountView = headerBinding.landazoCoreTextCommentsCount
        val onlineUsersView = headerBinding.landazoCoreOnlineViewingUsers
        val arrowImageView = headerBinding.landazoCoreArrow

        commentsCountView.visibility = View.VISIBLE
        onlineUsersView.visibility = View.VISIBLE
        arrowImageView.visibility = View.VISIBLE

        viewModel.customizeHeaderTextView(headerTextView, isDarkMode)
        viewModel.customizeHeaderCounterTextView(commentsCountView, isDarkMode)

        commentsCountView.text = formatHelper.formatCount(conversation.messagesCount)
    }

    /**
     * The ended state keeps the online users view, hides the count and the arrow, and shows the
     * read-only text in the body.
     */
    private fun bindEnded(binding: LandazoCorePreconversationCompactBinding) {
        bindEndedHeader(binding)
        bindEndedContent(binding)
    }

    private fun bindEndedHeader(
        binding: LandazoCorePreconversationCompactBinding
    ) {
        val headerBinding = binding.landazoCoreItemHeaderCompact
        val headerTextView = headerBinding.landazoCoreTextView
        val commentsCountView = headerBinding.landazoCoreTextCommentsCount
        val onlineUsersView = headerBinding.landazoCoreOnlineViewingUsers
        val arrowImageView = headerBinding.landazoCoreArrow

        commentsCountView.visibility = View.GONE
        onlineUsersView.visibility = View.VISIBLE
        arrowImageView.visibility = View.GONE

        viewModel.customizeHeaderTextView(headerTextView, isDarkMode)
    }

    /**
     * The count is hidden because there is nothing to count. A tap opens the full conversation
     * without a target comment.
     */
    private fun bindEmptyContent(binding: LandazoCorePreconversationCompactBinding) {
        binding.landazoCoreItemHeaderCompact.run {
            landazoCoreTextCommentsCount.visibility = View.GONE
        }
        binding.landazoCoreItemBody.setDisplayedChild(VIEW_EMPTY)
        binding.preConversationContainer.setOnClickListener {
            viewModel.navigateToFullConversation()
        }
        binding.landazoCoreItemEmpty.landazoCoreTextview.let {
            viewModel.customizeEmptyStateReadOnlyTextView(it, isDarkMode)
        }
    }

    private fun bindEndedContent(binding: LandazoCorePreconversationCompactBinding) {
        binding.landazoCoreItemBody.setDisplayedChild(VIEW_ENDED)
        binding.landazoCoreItemEnded.landazoCoreTextview.let {
            viewModel.customizeReadOnlyTextView(it, isDarkMode)
        }
    }

    /**
     * The online dot shows when the comment's author is online or has the same id as the current
     * user, unless the dot is disabled. If the user has not loaded and the comment has no author,
     * both ids are null, null == null is true, and the dot shows.
     */
    private fun bindAvatar(
        binding: LandazoCoreAvatarBinding,
        comment: Comment
    ) {
        with(binding.landazoCoreUserOnlineIndicator) {
            showAvatarImage(
                context,
                comment.commentUser?.imageId,
                binding.landazoCoreAvatar
            )

            val currentUserId = viewModel.userLiveData.value?.id
            val commentUserId = comment.commentUser?.id
            val shouldShowOnlineUserIndicator =
                comment.commentUser?.online == true || currentUserId == commentUserId
            visibility =
                if (shouldShowOnlineUserIndicator && !viewModel.disableOnlineDotIndicator) View.VISIBLE else View.GONE
        }
    }

    private fun bindAnimationContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        bindImageOrTextContent(binding, comment)
    }

    /**
     * Only the first IMAGE entry is checked. A tap opens the conversation at this comment only
     * when that entry has a non-empty imageId; otherwise the container is not clickable.
     */
    private fun bindImageContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        binding.landazoCoreItemBody.setDisplayedChild(VIEW_IMAGE)
        bindAvatar(binding.landazoCoreItemImage.landazoCoreLayoutAvatar, comment)
        val hasImage = !comment.content.find { content ->
            content.type === ContentType.IMAGE
        }?.imageId.isNullOrEmpty()
        if (hasImage) {
            binding.preConversationContainer.setOnClickListener {
                viewModel.navigateToFullConversation(comment)
            }
        } else {
            binding.preConversationContainer.setOnClickListener(null)
        }
    }

    /**
     * A non-empty image caption wins over the TEXT content. Example: caption "" and text "hi" give
     * "hi", bound as a text item; when both are null or empty, the image item is shown.
     */
    private fun bindImageOrTextContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        val imageContentText =
            comment.content.find { content: Content -> content.type === ContentType.IMAGE }?.text
        val commentText =
            comment.content.find { content: Content -> content.type === ContentType.TEXT }?.text
        val text: String? = imageContentText?.takeIf { it.isNotEmpty() } ?: commentText

        if (text.isNullOrEmpty()) {
            bindImageContent(binding, comment)
        } else {
            bindTextContent(binding, comment, text)
        }
    }

    /**
     * The container is made not clickable so that only the underlined retry button reacts to a
     * tap.
     */
    private fun bindErrorContent(
        binding: LandazoCorePreconversationCompactBinding
    ) {
        with(binding) {
            landazoCoreItemBody.setDisplayedChild(VIEW_ERROR)
            preConversationContainer.setOnClickListener(null)
            landazoCoreItemError.landazoCoreItemPreConversationErrorButton.run {
                underline()
            }
            landazoCoreItemError.landazoCoreItemPreConversationErrorButton.setOnClickListener {
                viewModel.onRetryButtonClicked()
            }
        }
    }

    /**
     * The link entry is accepted only if its text is non-empty, but the view shows its title, and
     * a tap on the text opens previewUrl. No avatar is bound for this type.
     */
    private fun bindPreviewLinkContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        val context = binding.root.context
        binding.landazoCoreItemBody.setDisplayedChild(VIEW_TEXT)
        val landazoCoreTextview = binding.landazoCoreItemText.landazoCoreTextview
        val previewLinkContent =
            (comment.content
                .find { content -> content.type === ContentType.PREVIEW_LINK })
        if (previewLinkContent != null && !previewLinkContent.text.isNullOrEmpty()) {
            landazoCoreTextview.visibility = View.VISIBLE
            landazoCoreTextview.text = previewLinkContent.title
            landazoCoreTextview.setOnClickListener {
                openURL(context, previewLinkContent.previewUrl)
            }
            binding.preConversationContainer.setOnClickListener {
                viewModel.navigateToFullConversation(comment)
            }
        } else {
            landazoCoreTextview.visibility = View.GONE
            binding.preConversationContainer.setOnClickListener(null)
        }
    }

    /**
     * Binds the avatar and picks the first TEXT entry, then hands off to the overload, which sets
     * the body child and the avatar again.
     */
    private fun bindTextContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        binding.landazoCoreItemBody.setDisplayedChild(VIEW_TEXT)
        bindAvatar(binding.landazoCoreItemText.landazoCoreLayoutAvatar, comment)
        val contentText =
            comment.content.find { content -> content.type === ContentType.TEXT }?.text
        bindTextContent(binding, comment, contentText)
    }

    /**
     * With no text, the text view is hidden and the container is not clickable. Otherwise the text
     * is shown, and a tap opens the full conversation at this comment.
     */
    private fun bindTextContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment,
        text: String?
    ) {
        binding.landazoCoreItemBody.setDisplayedChild(VIEW_TEXT)
        binding.landazoCoreItemText.run {
            bindAvatar(landazoCoreLayoutAvatar, comment)
            landazoCoreTextview.let { textView ->
                if (text.isNullOrEmpty()) {
                    textView.visibility = View.GONE
                    binding.preConversationContainer.setOnClickListener(null)
                } else {
                    textView.visibility = View.VISIBLE
                    textView.text = text
                    binding.preConversationContainer.setOnClickListener {
                        viewModel.navigateToFullConversation(comment)
                    }
                }
            }
        }
    }

    /**
     * The compact view shows only the text part of a text-and-animation comment.
     */
    private fun bindTextAndAnimationContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        bindTextContent(binding, comment)
    }

    /**
     * The compact view shows only the text part of a text-and-image comment.
     */
    private fun bindTextAndImageContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        bindTextContent(binding, comment)
    }

    /**
     * The compact view shows only the text part of a text-and-link comment, without the link
     * preview.
     */
    private fun bindTextAndLinkContent(
        binding: LandazoCorePreconversationCompactBinding,
        comment: Comment
    ) {
        bindTextContent(binding, comment)
    }
}
