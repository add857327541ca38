/*
 * Hosts the conversation screen in a container fragment: it reads its options and theme from its
 * arguments, puts one ConversationFragment child into its container, and turns navigation events
 * from the shared view model into comment-creation and clarity screens. The Floating creation
 * style is added as a child fragment on the back stack, while Regular and Light start
 * CommentCreationActivity. A back-pressed callback pops those child entries before letting the
 * activity handle back. A scroll request that arrives before the child exists waits in
 * pendingScrollComment until showStyleBeta builds the child. The companion factories write the
 * argument keys that this fragment and its child read.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import landaZo.common.conversation.OWConversationStyle
import landaZo.common.conversation.comment.OWCommentCreationStyle
import landaZo.common.helpers.getParcelableObject
import landaZo.common.helpers.getSerializableObject
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.ReportReasonsInfo
import landaZo.core.databinding.LandazoCoreFragmentConversationBinding
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.ThemedFragment
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.utils.navigateToClarity
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.Component

internal class ConversationContainerFragment :
    ThemedFragment<ConversationFragmentViewModel>() {

  /**
   * The view model is scoped to the activity, so other fragments of that activity asking for this
   * type through activityViewModels get the same instance, and events they post reach
   * observeLiveData here.
   */
  override val viewModel: ConversationFragmentViewModel by activityViewModels { viewModelFactory }

  /**
   * Evaluated once, on first use. It is false when arguments or the key are missing;
   * newInstanceForRedirection never writes this key, so those instances always read false.
   */
  private val isConversationFragmentOpenedByPublisher: Boolean by lazy {
    arguments?.getBoolean("conv_fragment_opened_by_publisher") == true
  }

  /**
   * Dagger injection code, executed before [onCreateView]
   */
  override fun onAttach(context: Context) {
    // The component is set up and this fragment injected before super.onAttach runs; if
    // coreComponent is null, the safe call skips injection.
    LandaZoSdkManager.instance.initDagger(context)
    LandaZoSdkManager.instance.coreComponent?.injectFullFragment(this)
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set in onCreate, which runs before createView inflates the layout, so the theme is in place
    // for the view.
    themeParams = conversationOptions.theme
  }

  private var _binding: LandazoCoreFragmentConversationBinding? = null
  /**
   * Valid only between createView and onDestroyView; reading it outside that window, for example
   * from a late navigation call, throws NullPointerException.
   */
  private val binding get() = _binding!!

  override fun createView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    layoutId: Int
  ): View {
    // The container and layoutId parameters are not used; the binding is inflated without a
    // parent.
    _binding = LandazoCoreFragmentConversationBinding.inflate(inflater)
    return binding.root
  }

  /**
   * Lets showForStyle skip rebuilding the child when the same style is requested again; cleared in
   * onDestroyView so a recreated view builds a new child.
   */
  private var styleShowing: OWConversationStyle? = null
  /**
   * Kept across view recreation and cleared only in onDestroy; while set, scroll requests go
   * straight to it.
   */
  private var conversationFragment: ConversationFragment? = null

  /**
   * Rebuilt from the arguments bundle on each access rather than cached.
   */
  private val conversationOptions: ConversationOptions
    get() =
      ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Observers are registered before the child is shown, then the back callback is added last.
    observeLiveData()
    showForStyle(conversationOptions.conversationStyle, binding)
    addOnBackPressedCallback()
  }

  private fun observeLiveData() {
    observe(viewModel.navigateToAddCommentLiveData) {
      // Only a non-null contentIfNotHandled leads to navigation; the add event's payload is not
      // used, only the creation style from the options.
      it.contentIfNotHandled?.let {
        navigateToCommentCreationAdd(conversationOptions.commentCreationStyle)
      }
    }
    observe(viewModel.navigateToEditCommentLiveData) { event ->
      event.contentIfNotHandled?.let {
        navigateToCommentCreationEdit(it, conversationOptions.commentCreationStyle)
      }
    }
    observe(viewModel.navigateToReplyCommentLiveData) { event ->
      event.contentIfNotHandled?.let {
        navigateToCommentCreationReply(it, conversationOptions.commentCreationStyle)
      }
    }
    observe(viewModel.showClarityLiveData) { event ->
      event.contentIfNotHandled?.let {
        navigateToClarityScreen(it)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Resetting the shown style means the next onViewCreated passes the equality check in
    // showForStyle and replaces the child.
    styleShowing = null
    _binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    conversationFragment = null
    // The callback is created only in onViewCreated, so a fragment destroyed before its view
    // existed has none to remove.
    if (::onBackPressedCallback.isInitialized) onBackPressedCallback.remove()
  }

  private var pendingScrollComment: Comment? = null
  private lateinit var onBackPressedCallback: OnBackPressedCallback

  private fun addOnBackPressedCallback() {
    onBackPressedCallback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // Child entries are the floating comment-creation screens pushed with addToBackStack, so
        // back closes them first. With none left, the callback disables itself before delegating;
        // otherwise the activity's dispatch would call this same callback again. It is enabled
        // again once the activity has handled the press.
        if (childFragmentManager.backStackEntryCount > 0) {
          childFragmentManager.popBackStack()
        } else {
          isEnabled = false
          requireActivity().onBackPressed()
          isEnabled = true
        }
      }
    }
    // Tied to the view lifecycle, so the dispatcher drops the callback once the view is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
  }

  /**
   * The comment is stored only when there is no child to forward it to. The next child built by
   * showStyleBeta then receives it, and that call clears it.
   */
  fun setPendingScrollingComment(comment: Comment, applyScrollPosition: Boolean = false) {
    // Before the child exists, for example when called ahead of onViewCreated, the comment is
    // stored and later forwarded without applyScrollPosition, so the child's default applies; once
    // the child exists, the call is forwarded with the flag and nothing is stored.
    if (conversationFragment == null) pendingScrollComment = comment
    conversationFragment?.setPendingScrollingComment(comment, applyScrollPosition)
  }

  private fun showConversation(
    binding: LandazoCoreFragmentConversationBinding,
    conversationFragment: Fragment
  ) {
    // replace swaps out whatever the container holds; commitNowAllowingStateLoss runs at once, so
    // the child is attached before showStyleBeta forwards a pending scroll, and it does not throw
    // if state was already saved.
    childFragmentManager.beginTransaction()
      .setReorderingAllowed(true)
      .replace(binding.fragmentContainer.id, conversationFragment)
      .commitNowAllowingStateLoss()
  }

  private fun showForStyle(
    style: OWConversationStyle,
    binding: LandazoCoreFragmentConversationBinding
  ) {
    // When the requested style equals the one already shown, the existing child is kept.
    if (style == styleShowing) {
      return
    }
    OWLogger.v("style: $style")
    styleShowing = style

    // Every branch calls showStyleBeta, so the style only matters for the equality check above.
    when (style) {
      is OWConversationStyle.Regular ->
        showStyleBeta(binding)

      is OWConversationStyle.Compact ->
        showStyleBeta(binding)

      is OWConversationStyle.Custom ->
        showStyleBeta(binding)
    }
  }

  private fun showStyleBeta(binding: LandazoCoreFragmentConversationBinding) {
    val fragment = ConversationFragment().apply {
      // The child receives this fragment's arguments, so it reads the same post id, options and
      // flags the factories wrote.
      arguments = this@ConversationContainerFragment.arguments
    }
    conversationFragment = fragment
    showConversation(binding, fragment)
    // The pending comment is cleared before forwarding, so it is delivered once.
    pendingScrollComment?.let { request ->
      pendingScrollComment = null
      fragment.setPendingScrollingComment(request)
    }
  }

  private fun navigateToCommentCreationAdd(commentCreationStyle: OWCommentCreationStyle) {
    // Any creation style other than these three opens nothing. Regular prefers the
    // CreateCommentInfo from the arguments, which newInstanceForRedirection may supply, and falls
    // back to the view model's; Light passes none.
    if (commentCreationStyle == OWCommentCreationStyle.Floating) {
      navigateToFloatingCommentCreation(UserActionEventType.ADD_COMMENT)
    } else if (commentCreationStyle == OWCommentCreationStyle.Regular) {
      val createCommentInfo =
        arguments?.getParcelableObject<CreateCommentInfo>("create comment info", CreateCommentInfo::class.java)
          ?: viewModel.createCommentInfo
      navigateToDefaultCommentCreation(
        UserActionEventType.ADD_COMMENT,
        createCommentInfo
      )
    } else if (commentCreationStyle == OWCommentCreationStyle.Light) {
      navigateToDefaultCommentCreation(
        UserActionEventType.ADD_COMMENT
      )
    }
  }

  private fun navigateToCommentCreationEdit(
    comment: Comment,
    commentCreationStyle: OWCommentCreationStyle
  ) {
    // Computed once and passed to both the floating and the activity path.
    val replyCommentInfo = viewModel.getEditReplyCommentInfo(comment)

    if (commentCreationStyle == OWCommentCreationStyle.Floating) {
      navigateToFloatingCommentCreation(
        UserActionEventType.EDIT_COMMENT,
        replyCommentInfo,
        viewModel.getEditCommentInfo(comment)
      )
    } else if (commentCreationStyle == OWCommentCreationStyle.Regular ||
        commentCreationStyle == OWCommentCreationStyle.Light
    ) {
      // Unlike the floating path, the activity path also receives the view model's
      // createCommentInfo.
      navigateToDefaultCommentCreation(
        UserActionEventType.EDIT_COMMENT,
        viewModel.createCommentInfo,
        viewModel.getEditCommentInfo(comment),
        replyCommentInfo
      )
    }
  }

  private fun navigateToCommentCreationReply(
    replyCommentInfo: ReplyCommentInfo,
    commentCreationStyle: OWCommentCreationStyle
  ) {
    if (commentCreationStyle == OWCommentCreationStyle.Floating) {
      navigateToFloatingCommentCreation(UserActionEventType.REPLY_COMMENT, replyCommentInfo)
    } else if (commentCreationStyle == OWCommentCreationStyle.Regular ||
        commentCreationStyle == OWCommentCreationStyle.Light
    ) {
      navigateToDefaultCommentCreation(
        UserActionEventType.REPLY_COMMENT,
        replyCommentInfo = replyCommentInfo
      )
    }
  }

  private fun navigateToFloatingCommentCreation(
    userAction: UserActionEventType,
    replyCommentInfo: ReplyCommentInfo? = null,
    editCommentInfo: EditCommentInfo? = null
  ) {
    // postId!! throws NullPointerException if postId is null at this point.
    val commentCreationFragment =
      FloatingCommentCreationFragment.newInstance(
        postId = postId!!,
        userAction = userAction,
        replyCommentInfo = replyCommentInfo,
        editCommentInfo = editCommentInfo,
        conversationOptions = conversationOptions
      )
    // add, rather than replace, keeps the conversation child under the floating screen, and
    // addToBackStack lets the back callback close it with popBackStack. commit is asynchronous,
    // unlike showConversation.
    childFragmentManager.beginTransaction()
      .setReorderingAllowed(true)
      .add(
        binding.fragmentContainer.id,
        commentCreationFragment,
        commentCreationFragment.javaClass.name
      )
      .addToBackStack(commentCreationFragment.javaClass.name)
      .commit()
  }

  private fun navigateToDefaultCommentCreation(
    userAction: UserActionEventType,
    createCommentInfo: CreateCommentInfo? = null,
    editCommentInfo: EditCommentInfo? = null,
    replyCommentInfo: ReplyCommentInfo? = null
  ) {
    // The activity gets viewModel.conversationOptions, not the arguments-derived options the
    // floating path uses. The origin component falls back to INTENT when absent, which is always
    // the case for instances made by newInstanceForRedirection.
    startActivity(
      CommentCreationActivity.newInstance(
        context = requireContext(),
        postId = postId!!,
        userAction = userAction,
        createCommentInfo = createCommentInfo,
        replyCommentInfo = replyCommentInfo,
        editCommentInfo = editCommentInfo,
        themeParams = themeParams,
        conversationOptions = viewModel.conversationOptions,
        conversationFragmentOpenedByPublisher = isConversationFragmentOpenedByPublisher,
        originComponent = arguments?.getSerializableObject("origin_component", Component::class.java)
          ?: Component.INTENT
      )
    )
  }

  private fun navigateToClarityScreen(comment: Comment) {
    // Inside ConversationActivity the activity shows the clarity screen; in any other host it is
    // added into this fragment's own container through the child fragment manager.
    if (activity is ConversationActivity) {
      (activity as ConversationActivity).navigateToClarityScreen(comment)
    } else {
      navigateToClarity(
        postId = postId!!,
        commentId = comment.id,
        status = comment.status,
        conversationOptions = conversationOptions,
        fragmentManager = childFragmentManager,
        containerId = binding.fragmentContainer.id,
        isAddToContainer = true
      )
    }
  }

  companion object {
    private const val MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL = 30
    const val FULL_CONV_AD_CLOSED = "full_conv_ad_closed"
    const val SAVED_SORT_TYPE = "saved_sort_type"

    private const val OPEN_CREATE_COMMENT = "open_create_comment"
    private const val OPEN_COMMENT_THREAD = "open_comment_thread"
    private const val TOTAL_MESSAGE_COUNT = "total_message_count"
    private const val THREAD_COMMENT_ID = "thread_comment_id"

    /**
     * Writes the post id, options, action type, the four info objects and the create-comment flag.
     * The publisher flags and origin component are not written, so reads of them here fall back to
     * false and INTENT.
     */
    fun newInstanceForRedirection(
      postId: String,
      conversationOptions: ConversationOptions,
      userActionType: UserActionEventType,
      createCommentInfo: CreateCommentInfo? = null,
      replyCommentInfo: ReplyCommentInfo? = null,
      editCommentInfo: EditCommentInfo? = null,
      reportReasonsInfo: ReportReasonsInfo? = null,
      openCreateComment: Boolean = false
    ): ConversationContainerFragment {
      val bundle = Bundle().apply {
        putString("post id", postId)
        putBundle("conversation_options", conversationOptions.toBundle())
        putSerializable("userActionType", userActionType)
        putParcelable("create comment info", createCommentInfo)
        putParcelable("reply comment info", replyCommentInfo)
        putParcelable("edit comment info", editCommentInfo)
        putParcelable("report reasons info", reportReasonsInfo)
        putBoolean(OPEN_CREATE_COMMENT, openCreateComment)
      }

      return ConversationContainerFragment().apply {
        arguments = bundle
      }
    }

    /**
     * threadCommentId, totalMessageCount and comment are written only when non-null, so readers
     * find those keys absent rather than null; userActionType is written even when null.
     */
    fun newInstance(
      postId: String,
      totalMessageCount: Int?,
      comment: Comment? = null,
      userActionType: UserActionEventType? = null,
      conversationOptions: ConversationOptions,
      conversationActivityOpenedByPublisher: Boolean = false,
      conversationFragmentOpenedByPublisher: Boolean = false,
      openCreateComment: Boolean = false,
      openCommentThread: Boolean = false,
      threadCommentId: String? = null,
      originComponent: Component = Component.INTENT,
      openCommentClarity: Boolean = false
    ): ConversationContainerFragment {
      val bundle = Bundle().apply {
        putString("post id", postId)
        putSerializable("userActionType", userActionType)
        putBundle("conversation_options", conversationOptions.toBundle())
        putBoolean("conv_opened_by_publisher", conversationActivityOpenedByPublisher)
        putBoolean("conv_fragment_opened_by_publisher", conversationFragmentOpenedByPublisher)
        putBoolean(OPEN_CREATE_COMMENT, openCreateComment)
        putBoolean(OPEN_COMMENT_THREAD, openCommentThread)
        putSerializable("origin_component", originComponent)
        threadCommentId?.let { putString(THREAD_COMMENT_ID, it) }
        totalMessageCount?.let {
          putInt(TOTAL_MESSAGE_COUNT, it)
        }
        putBoolean("open_comment_clarity", openCommentClarity)
        comment?.let {
          putParcelable("comment_clarity", it)
        }
      }
      return ConversationContainerFragment().apply {
        arguments = bundle
      }
    }
  }
}
