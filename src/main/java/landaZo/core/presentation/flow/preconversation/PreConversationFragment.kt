/*
 * Hosts a preview of a post's conversation. It runs injection on attach, takes a view model stored
 * in the host activity, and puts a compact or regular child fragment into a container. The style
 * comes first from the conversation options and can later be replaced by one the view model emits.
 * Most user actions arrive as LiveData events from the view model and become ConversationActivity
 * launches, dialogs, share menus or browser tabs. The binding exists only between createView and
 * onDestroyView, so callbacks that may run later read the nullable backing field.
 */
package landaZo.core.presentation.flow.preconversation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import landaZo.common.SpotLayoutListener
import landaZo.common.options.ConversationOptions
import landaZo.common.preconversation.OWPreConversationStyle
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.databinding.LandazoCoreFragmentPreconversationBinding
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.ThemedFragment
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.utils.logger.OWLogger
import landaZo.core.utils.openChromeCustomTab
import landaZo.core.utils.openURL
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showSharedMenu

internal class PreConversationFragment : ThemedFragment<PreConversationViewModel>() {

    /**
     * The store and creation extras come from the activity, so the view model outlives this
     * fragment's view. The factory producer runs only on first access of viewModel, which in this
     * class first happens in onCreate, after onAttach's injection call.
     */
    private val viewModelDelegate = createViewModelLazy(viewModelClass = PreConversationViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { viewModelFactory }, extrasProducer = { requireActivity().defaultViewModelCreationExtras})

    override val viewModel: PreConversationViewModel get() = viewModelDelegate.value

    private var _binding: LandazoCoreFragmentPreconversationBinding? = null
    /**
     * The non-null accessor throws if read before createView or after onDestroyView.
     */
    private val binding: LandazoCoreFragmentPreconversationBinding
        get() = _binding!!

    /**
     * This is kept outside the arguments bundle, so a fragment recreated from saved state has it
     * null. onCreate clears it after handing it to the view model.
     */
    private var layoutListenerForVM: SpotLayoutListener? = null

    /**
     * The options are rebuilt from arguments on every read, so each access gives a new
     * ConversationOptions. A missing bundle is passed to fromBundle as null.
     */
    private val conversationOptions: ConversationOptions
        get() {
            val bundle: Bundle? = arguments?.getBundle("conversation_options")
            return ConversationOptions.fromBundle(bundle)
        }

    /**
     * Remembers the style on screen so that an equal emission does not replace the child fragment
     * again. It is reset when the view is destroyed.
     */
    private var styleShowing: OWPreConversationStyle? = null

    companion object {
        fun newInstance(postId: String?, conversationOptions: ConversationOptions,
            layoutListener: SpotLayoutListener? = null): PreConversationFragment {
            val bundle = Bundle()
            // A null post id is replaced by a default, so the argument is always present.
            bundle.putString("post id", postId ?: "")
            bundle.putBundle("conversation_options", conversationOptions.toBundle())
            val fragment = PreConversationFragment()
            fragment.arguments = bundle
            fragment.layoutListenerForVM = layoutListener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before the view model is first read.
        LandaZoSdkManager.instance.initDagger(context)
        LandaZoSdkManager.instance.coreComponent?.injectFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeParams = conversationOptions.theme

        // Registration happens only on a fresh creation. Clearing the field drops this fragment's
        // reference once the view model holds the listener.
        if (savedInstanceState == null) {
            layoutListenerForVM?.let {
                registerSpotLayoutListener(listener = it)
                layoutListenerForVM = null
            }
        }

        // Both calls run on every onCreate, including after recreation.
        viewModel.onStartNewSession()
        viewModel.startListeningForRealTimeData()
    }

    fun registerSpotLayoutListener(listener: SpotLayoutListener) {
        viewModel.setSpotLayoutListener(listener)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        layoutId: Int
    ): View {
        // layoutId is not used; the layout comes from the generated binding and is inflated
        // without the container.
        _binding = LandazoCoreFragmentPreconversationBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireActivity()
        observeLiveData(context)

        // The initial style is recorded first, so the style observer skips a later emission equal
        // to it.
        styleShowing = conversationOptions.preConversationStyle
        showForStyle(conversationOptions.preConversationStyle, binding)
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    private fun observeLiveData(context: Activity) {
        viewModel.observeLoginLiveData(this)
        viewModel.observeErrorHandling(this)
        // Event-wrapped streams act only when getContentIfNotHandled returns content. Plain
        // streams such as configLiveData act on every value delivered.
        observe(viewModel.showDialog) { event ->
            event.getContentIfNotHandled()?.let {
                showAlertDialog(context, it, themeId)
            }
        }
        observe(viewModel.configLiveData) {
            viewModel.setupConfiguration(it)
        }
        // A null style or the style already showing is ignored.
        observe(viewModel.preConversationStyleLiveData) { preConversationStyle ->
            if (preConversationStyle == null) return@observe
            if (preConversationStyle == styleShowing) return@observe
            // The view may already be gone when a new style arrives
            _binding?.let {
                styleShowing = preConversationStyle
                showForStyle(preConversationStyle, it)
            }
        }
        observe(viewModel.shareLinkLiveData) { event ->
            event.getContentIfNotHandled()?.let {
                activity?.showSharedMenu(link = it)
            }
        }
        observe(viewModel.openUrlInCustomTabLiveData) {
            context.openChromeCustomTab(stringUrl = it)
        }
        observe(viewModel.navigateToConversationLiveData) { event ->
            event.getContentIfNotHandled()?.let {
                navigateToConversationScreen(context, it)
            }
        }
        observe(viewModel.navigateToAddCommentLiveData) { event ->
            event.getContentIfNotHandled()?.let {
                // Add and reply pass the view model's options, while edit passes this fragment's
                // options read from arguments.
                startActivity(ConversationActivity.newInstanceForRedirection(context, postId!!, UserActionEventType.ADD_COMMENT,
                        createCommentInfo = viewModel.createCommentInfo, conversationOptions = viewModel.conversationOptions))
            }
        }
        observe(viewModel.navigateToEditCommentLiveData) { event ->
            event.getContentIfNotHandled()?.let {
                startActivity(ConversationActivity.newInstanceForRedirection(context, postId!!, UserActionEventType.EDIT_COMMENT,
                        createCommentInfo = viewModel.createCommentInfo,
                        editCommentInfo = viewModel.getEditCommentInfo(it), conversationOptions = conversationOptions))
            }
        }
        observe(viewModel.navigateToReplyCommentLiveData) { event ->
            event.getContentIfNotHandled()?.let {
                startActivity(ConversationActivity.newInstanceForRedirection(context, postId!!, UserActionEventType.REPLY_COMMENT,
                        replyCommentInfo = it, conversationOptions = viewModel.conversationOptions))
            }
        }
        observe(viewModel.showWebViewLiveData) {
            context.openChromeCustomTab(stringUrl = it)
        }
        observe(viewModel.startLoginFlowLiveData) { event ->
            if (event.getContentIfNotHandled() == true) {
                viewModel.startLoginFlow(context, themeParams)
            }
        }
        observe(viewModel.showClarityLiveData) { event ->
            event.getContentIfNotHandled()?.let {
                navigateToClarityScreen(it)
            }
        }
        // Advertisement URLs go through openURL rather than a custom tab.
        observe(advertisementManager.openUrlLiveData) { context.openURL(it) }
    }

    override fun onDestroyView() {
        // The view model is notified before the base teardown. Clearing _binding afterwards makes
        // late style emissions find no view and do nothing.
        viewModel.viewDestroyed()
        super.onDestroyView()
        styleShowing = null
        _binding = null
    }

    private fun showForStyle(preConversationStyle: OWPreConversationStyle, binding: LandazoCoreFragmentPreconversationBinding) {
        OWLogger.v("style: $preConversationStyle")

        // Only Compact gets the compact layout; Regular, CtaButtonOnly, CtaWithSummary and Custom
        // all show the regular child fragment.
        when (preConversationStyle) {
            is OWPreConversationStyle.Compact -> showStyleCompact(binding)
            is OWPreConversationStyle.Regular -> showStyleRegular(binding)
            is OWPreConversationStyle.CtaButtonOnly -> showStyleRegular(binding)
            is OWPreConversationStyle.CtaWithSummary -> showStyleRegular(binding)
            is OWPreConversationStyle.Custom -> showStyleRegular(binding)
        }
    }

    private fun showStyleRegular(binding: LandazoCoreFragmentPreconversationBinding) {
        // The container is reused across style changes, so padding a compact style set earlier is
        // cleared here.
        binding.fragmentContainer.setPaddingRelative(0, 0, 0, 0)

        val fragment = PreConversationRegularFragment.newInstance(postId, conversationOptions)
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(binding.fragmentContainer.id, fragment)
            .commitNowAllowingStateLoss()
    }

    private fun showStyleCompact(binding: LandazoCoreFragmentPreconversationBinding) {
        // Both dimensions are read as whole pixel sizes and applied as start/end and top/bottom
        // padding.
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.landazo_core_activity_horizontal_margin)
        val verticalMargin = resources.getDimensionPixelSize(R.dimen.landazo_core_activity_vertical_margin)
        binding.fragmentContainer.setPaddingRelative(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)

        val fragment = PreConversationCompactFragment.newInstance(postId, conversationOptions)
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(binding.fragmentContainer.id, fragment)
            .commitNowAllowingStateLoss()
    }

    private fun navigateToConversationScreen(context: Context, comment: Comment? = null) {
        // The login check runs first; when it holds, no screen is opened.
        if (viewModel.shouldStartLoginFlowOnShowMoreComments()) {
            viewModel.startLoginFlow(context, themeParams)
        } else {
            // The count is null when no conversation value has been posted yet, and it is passed
            // on as null.
            val messagesCount = viewModel.conversationLiveData.value?.messagesCount
            startActivity(
                    ConversationActivity.newInstance(context, postId!!, messagesCount,
                            comment = comment,
                            conversationOptions = viewModel.conversationOptions))
        }
    }

    private fun navigateToClarityScreen(comment: Comment) {
        // The clarity launch passes COMMENT_CLARITY and does not go through the login check used
        // by navigateToConversationScreen.
        startActivity(
                ConversationActivity.newInstance(requireContext(), postId!!, viewModel.conversationLiveData.value?.messagesCount,
                        comment, UserActionEventType.COMMENT_CLARITY, viewModel.conversationOptions,
                        false, false, false, null, true))
        // Called right after startActivity, so the enter animation applies to this launch.
        requireActivity().overridePendingTransition(R.anim.animation_enter, R.anim.no_animation)
    }
}
