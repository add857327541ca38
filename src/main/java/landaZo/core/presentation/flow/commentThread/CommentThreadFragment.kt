/*
 * Shows one comment thread in a pull-to-refresh RecyclerView, driven by
 * CommentThreadFragmentViewModel. The arguments packed by newInstance are read in onViewCreated
 * and passed to the view model. The screen is then built in a fixed order: theme, adapter, refresh
 * layout, list, observers. Adapter callbacks send replies to the comment creation activity and
 * every other action back to the view model, while observers push view model outputs such as
 * comments, highlight index, menus, dialogs, links and the edit flow into the adapter or the
 * screen. The binding lives only between onCreateView and onDestroyView, and the coroutine jobs
 * are cancelled when the view is destroyed.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.databinding.LandazoCoreFragmentCommentThreadBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.openChromeCustomTab
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showCommentAction
import landaZo.core.utils.showSharedMenu

internal class CommentThreadFragment :
    BaseMvvmFragment<CommentThreadFragmentViewModel>() {

    /**
     * Holds the binding only while a view exists; the binding getter throws if it is read before
     * onCreateView or after onDestroyView.
     */
    private var _binding: LandazoCoreFragmentCommentThreadBinding? = null
    private val binding: LandazoCoreFragmentCommentThreadBinding
        get() = _binding!!

    /**
     * Built in initAdapter and then attached in setupViews; nullable, so observers reach it
     * through safe calls.
     */
    private var conversationAdapter: ConversationAdapter? = null
    /**
     * Runs on the main thread because the highlight step touches views; its jobs are cancelled
     * when the view is destroyed.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    companion object {
        // Key for the comment id in the arguments, read back in onViewCreated.
        private const val COMMENT_ID = "comment_id"

        // Theme params are merged into the top level of the bundle, while conversation options sit
        // in a nested bundle under their own key.
        fun newInstance(
            commentId: String,
            postId: String,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions
        ): CommentThreadFragment {
            val bundle = Bundle()
            bundle.putString(COMMENT_ID, commentId)
            bundle.putString("post id", postId)
            bundle.putAll(themeParams.toBundle())
            bundle.putBundle(
                "conversation_options",
                conversationOptions.toBundle()
            )
            return CommentThreadFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Each read asks ViewModelProvider again, which returns the same instance held for this
     * fragment rather than a new view model.
     */
    override val viewModel: CommentThreadFragmentViewModel get() {
        return ViewModelProvider(this, viewModelFactory).get(
            CommentThreadFragmentViewModel::class.java
        )
    }

    /**
     * Injection runs before super.onAttach so injected fields such as viewModelFactory are set
     * early; if coreComponent is null, injection is skipped.
     */
    override fun onAttach(context: Context) {
        LandaZoSdkManager.instance.initDagger(requireContext())
        LandaZoSdkManager.instance.coreComponent?.injectCommentThreadFragment(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LandazoCoreFragmentCommentThreadBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Cancels only the child jobs, not the scope, so a later view can launch again; this must
        // happen before the binding is cleared so a pending highlight does not read it.
        coroutineScope.coroutineContext.cancelChildren()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.observeConfig(this)

        // Options are forwarded only when the nested bundle exists.
        arguments?.getBundle("conversation_options")?.let {
            val conversationOptions = ConversationOptions.fromBundle(it)
            viewModel.inputs.conversationOptions(conversationOptions)
        }

        val commentId = arguments?.getString(COMMENT_ID)
        val postId = arguments?.getString("post id")
        // Thread data is sent only when both ids are present; if either is missing the view model
        // gets no thread to load.
        if (commentId != null && postId != null) {
            viewModel.inputs.threadData(ThreadData(postId, commentId))
        }

        // Order matters here: the adapter must exist before setupViews attaches it and before
        // observers start feeding it values.
        setupTheme(binding)
        initAdapter()
        setupRefreshLayout(binding)
        setupViews(binding)
        setupObservers(binding)
    }

    /**
     * Callbacks are positional. A REPLY action opens the reply screen here, and all other actions
     * go to the view model with the current theme. Two callback slots get empty lambdas.
     */
    private fun initAdapter() {
        val repliesIndentHelper = RepliesIndentHelper(requireContext())
        conversationAdapter = ConversationAdapter(
            {
                if (it.commentsActionType == CommentsActionType.REPLY) {
                    writeReply(it.comment)
                } else {
                    viewModel.inputs.handleCommentAction(
                        requireContext(),
                        it,
                        viewModel.outputs.conversationOptions.theme
                    )
                }
            },
            repliesIndentHelper,
            viewModel.outputs.conversationOptions,
            {},
            viewModel,
            { labels ->
                viewModel.outputs.getCommentLabelConfigForCommentLabels(labels)
            },
            {
                viewModel.outputs.translationTextOverrides
            },
            {},
            { viewModel.outputs.votingData },
            { viewModel.outputs.disableOnlineDotIndicator },
        )
    }

    /**
     * Pulling to refresh asks the view model to reload; the stopRefresh observer later hides the
     * spinner.
     */
    private fun setupRefreshLayout(binding: LandazoCoreFragmentCommentThreadBinding) {
        binding.srThread.let { refreshLayout ->
            refreshLayout.setOnRefreshListener { viewModel.outputs.refreshConversation() }
        }
    }

    private fun setupTheme(binding: LandazoCoreFragmentCommentThreadBinding) =
        with(binding) {
            val themeParams = viewModel.outputs.conversationOptions.theme
            themeParams.applyThemeBackground(clCommentThread)
        }

    /**
     * A comment counts as a nested reply when its parentId is non-empty. For example, a top-level
     * comment with a null parentId gives false.
     */
    private fun writeReply(comment: Comment) {
        val isNestedReply = !comment.parentId.isNullOrEmpty()
        redirectToAddReplyScreen(
            viewModel.outputs.getReplyCommentInfo(comment, isNestedReply),
            viewModel.outputs.conversationOptions
        )
    }

    private fun redirectToAddReplyScreen(
        replyCommentInfo: ReplyCommentInfo?,
        conversationOptions: ConversationOptions
    ) {
        // The reply event is tracked before the creation screen opens; both ids are null when no
        // reply info was produced.
        viewModel.inputs.trackReplyMessageEvent(replyCommentInfo?.replyToId, replyCommentInfo?.parentId)
        requireContext().let {
            startActivity(
                CommentCreationActivity.newInstance(
                    it,
                    postId!!,
                    UserActionEventType.REPLY_COMMENT,
                    null,
                    replyCommentInfo,
                    null,
                    false,
                    true,
                    conversationOptions.theme,
                    conversationOptions
                )
            )
        }

        // Plays the enter animation for the new screen while the current one stays still.
        requireActivity().overridePendingTransition(
            R.anim.animation_enter,
            R.anim.no_animation
        )
    }

    private fun setupViews(binding: LandazoCoreFragmentCommentThreadBinding) {
        binding.rvThread.let { conversationRv ->
            conversationRv.run {
                setHasFixedSize(true)
                adapter = conversationAdapter
                layoutManager = LinearLayoutManager(requireContext())
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            }
        }
    }

    private fun setupObservers(binding: LandazoCoreFragmentCommentThreadBinding) {
        observe(viewModel.brandColorLiveData) { conversationAdapter?.setBrandColor(it) }
        observe(viewModel.outputs.commentsViewModeling) {
            conversationAdapter?.updateCommentsData(it)
        }
        // Each highlight event is consumed once. After a 1000 ms wait, a cell that is already
        // fully on screen is highlighted at once. Otherwise the list scrolls to it first. For
        // example, with cells 3 to 8 fully visible, index 12 triggers the scroll path.
        observe(viewModel.outputs.indexForHighlight) { data ->
            data.contentIfNotHandled?.let { index ->
                coroutineScope.launch {
                    delay(1000)
                    if (isCellVisible(index)) {
                        conversationAdapter?.highlightCell(index)
                    } else {
                        // Highlight once the scroll to the cell has settled
                        binding.rvThread.smoothScrollToPosition(index)
                        // The listener removes itself on the first idle state, so the highlight
                        // runs once per event and listeners do not pile up.
                        binding.rvThread.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    conversationAdapter?.highlightCell(index)
                                    binding.rvThread.removeOnScrollListener(this)
                                }
                            }
                        })
                    }
                }
            }
        }
        // contentIfNotHandled returns the content only the first time, so re-observing after a
        // view rebuild does not reopen the same link, menu or dialog.
        observe(viewModel.outputs.openUrlInCustomTab) {
            it.contentIfNotHandled?.let {
                requireContext().openChromeCustomTab(it)
            }
        }

        observe(viewModel.outputs.readOnly) { readOnly ->
            conversationAdapter?.setReadOnly(readOnly)
        }

        // Dismissing the menu reports it back through dropCommentMenuAction.
        observe(viewModel.outputs.commentMenu) {
            it.contentIfNotHandled?.let { commentMenuData ->
                showCommentAction(
                    requireActivity(),
                    commentMenuData.anchor,
                    viewModel.outputs.getCommentMenuActions(requireContext(), commentMenuData),
                    {
                        viewModel.inputs.dropCommentMenuAction(commentMenuData)
                    },
                    0
                )
            }
        }

        observe(viewModel.outputs.showDialog) {
            it.contentIfNotHandled?.let { dialogData ->
                requireActivity().showAlertDialog(dialogData)
            }
        }

        observe(viewModel.outputs.showClarity) {
            it.contentIfNotHandled?.let { comment ->
                navigateToClarityScreen(comment)
            }
        }
        observe(viewModel.outputs.shareLink) {
            it.contentIfNotHandled?.let { link ->
                requireActivity().showSharedMenu(link)
            }
        }
        observe(viewModel.outputs.showEditFlow) {
            it.contentIfNotHandled?.let { comment ->
                showEditingFlow(comment)
            }
        }
        observe(viewModel.userLiveData) {
            // The adapter gets a user id only when the user has one.
            it.id?.let {
                conversationAdapter?.setUserId(it)
            }
        }
        observe(viewModel.outputs.stopRefresh) {
            binding.srThread.isRefreshing = false
        }
        observe(viewModel.outputs.showError) {
            // The error text is shown or hidden to match the boolean; the list itself is left
            // untouched.
            binding.errorMessage.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Gathers create, reply and edit info from the view model for the comment and opens the editor
     * with them.
     */
    private fun showEditingFlow(comment: Comment) {
        redirectToEditCommentScreen(
            viewModel.outputs.getCreateCommentInfo(),
            viewModel.outputs.getEditReplyCommentInfo(comment),
            viewModel.outputs.getEditCommentInfo(comment),
            viewModel.outputs.conversationOptions
        )
    }

    /**
     * Uses completely visible positions, so a partly clipped cell counts as not visible. With
     * first 2 and last 6, index 6 returns true and 7 returns false. When no item is fully visible,
     * both calls return NO_POSITION (-1), so any real index returns false.
     */
    private fun isCellVisible(index: Int): Boolean {
        val layoutManager =
            binding.rvThread.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        return firstVisible <= index && index <= lastVisible
    }

    /**
     * Opens the same creation activity as the reply path, but with EDIT_COMMENT and without a
     * tracking call.
     */
    private fun redirectToEditCommentScreen(
        createCommentInfo: CreateCommentInfo?,
        replyCommentInfo: ReplyCommentInfo?,
        editCommentInfo: EditCommentInfo?,
        conversationOptions: ConversationOptions
    ) {
        requireContext().let {
            startActivity(
                CommentCreationActivity.newInstance(
                    it,
                    postId!!,
                    UserActionEventType.EDIT_COMMENT,
                    createCommentInfo,
                    replyCommentInfo,
                    editCommentInfo,
                    false,
                    true,
                    conversationOptions.theme,
                    conversationOptions
                )
            )
        }

        requireActivity().overridePendingTransition(
            R.anim.animation_enter,
            R.anim.no_animation
        )
    }

    /**
     * Works only when hosted by CommentThreadActivity; under any other activity the call does
     * nothing.
     */
    private fun navigateToClarityScreen(comment: Comment) {
        (activity as? CommentThreadActivity)?.navigateToClarityScreen(comment)
    }
}
