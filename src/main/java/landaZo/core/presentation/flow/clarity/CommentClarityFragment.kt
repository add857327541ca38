/*
 * Shows the moderation status of one comment and lets the user read the community guidelines or
 * start an appeal. onViewCreated first inflates a rejected or pending layout into the status
 * container, based on the argument status, and wires the close buttons. It then hands the
 * arguments to the view model and collects its three flows. The comment status flow sets the
 * toolbar title and the guidelines link, the appeal status flow drives the appeal block (which
 * only the rejected layout has), and view model events open the guidelines page or the appeal
 * screen. mainViewBinding is the shared state between these steps: it is set once during layout
 * inflation and read by every later handler.
 */
package landaZo.core.presentation.flow.clarity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentCommentClarityStatusBinding
import landaZo.core.databinding.LandazoCoreLayoutCommentClarityPendingBinding
import landaZo.core.databinding.LandazoCoreLayoutCommentClarityRejectedBinding
import landaZo.core.di.CoreComponent
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.presentation.flow.clarity.appeal.AppealStatus
import landaZo.core.presentation.flow.clarity.events.ClarityUIEvent
import landaZo.core.presentation.flow.clarity.events.ClarityVMEvent
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.OWBaseFragment
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.appendUrlParams
import landaZo.core.utils.collect
import landaZo.core.utils.makeLinks

@Suppress("MagicNumber", "StringLiteralDuplication")
internal class CommentClarityFragment :
    OWBaseFragment<
        LandazoCoreFragmentCommentClarityStatusBinding,
        CommentClarityVM,
        CommentClarityVMContract,
        CommentClarityFragment.Arguments,
        >() {
    /**
     * Filled in by inject(); this file uses it only to resolve the appeal text colour from a theme
     * attribute.
     */
    @Inject
    lateinit var resourceProvider: ResourceProvider

    /**
     * Captured in getViewBinding so that onViewCreated can inflate the status layout with the same
     * inflater.
     */
    private lateinit var landaZoInflater: LayoutInflater
    /**
     * Holds either the rejected or the pending child binding, and later handlers cast it by
     * status. It must be assigned before any flow value is handled, or reading the lateinit field
     * throws.
     */
    private lateinit var mainViewBinding: ViewBinding

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment starts. Only RESULT_OK is forwarded as an appeal-finished event; a cancelled
     * appeal screen changes nothing.
     */
    private val reportsReasonsActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.inputs.onUIEvent(ClarityUIEvent.OnAppealProcessFinish)
            }
        }

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreFragmentCommentClarityStatusBinding {
        landaZoInflater = owInflater
        return LandazoCoreFragmentCommentClarityStatusBinding.inflate(owInflater)
    }

    override fun inject(coreComponent: CoreComponent) {
        coreComponent.injectCommentClarityFragment(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Layout inflation runs before initViewModel, so mainViewBinding exists before collected
        // values reach initUI or initAppealStatus. A status outside the four supported ones throws
        // IllegalArgumentException here.
        initClarityMainView(landaZoInflater, args!!.commentStatus)
        setupOnClickListener()
        initViewModel()
    }

    private fun initViewModel() {
        viewModel.inputs.init(args!!)
        observeViewModel()
    }

    private fun observeViewModel() {
        with(viewModel.outputs) {
            collect(viewLifecycleOwner, appealStatusStateFlow) { status -> initAppealStatus(status) }
            collect(viewLifecycleOwner, commentStatusStateFlow) { status -> initUI(status) }
            // Only the two navigation events are acted on; any other event is ignored.
            collect(viewLifecycleOwner, vmEventsFlow) { event ->
                when (event) {
                    is ClarityVMEvent.NavigateToCommunityGuidelines -> {
                        redirectToCommunityGuidelines(
                            event.conversationOptions,
                            event.communityGuidelinesUrl,
                        )
                    }

                    is ClarityVMEvent.NavigateToAppealScreen -> {
                        navigateAppealScreen(event.params)
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun navigateAppealScreen(params: ClarityVMEvent.NavigateToAppealScreen.Params) {
        val context = requireContext()
        // Opens the report reasons screen in CommenterAppeal mode with the post, message and
        // report reasons from the event; the null and false positional arguments are passed
        // unchanged.
        val intent =
            ReportReasonsActivity.newInstance(
                context,
                ReportScreenState.CommenterAppeal,
                params.postId,
                params.messageId,
                null,
                params.conversationOptions,
                false,
                params.reportReasons,
            )
        // Intent(intent) launches a copy of the built intent through the launcher, so the result
        // comes back to the callback above.
        reportsReasonsActivityLauncher.launch(Intent(intent))
    }

    private fun initUI(commentStatus: CommentStatus) {
        setupToolbar(commentStatus)
        setupCommunityGuidelines(mainViewBinding, commentStatus)
    }

    /**
     * For a pending layout the safe cast yields null and nothing happens. For example, None hides
     * the whole block and returns early, InternetError gets the error background and the g4
     * colour, and Available gets a tappable phrase.
     */
    private fun initAppealStatus(appealStatus: AppealStatus) {
        // The appeal section exists only in the rejected layout
        (mainViewBinding as? LandazoCoreLayoutCommentClarityRejectedBinding)?.apply {
            appealLayout.visibility =
                if (appealStatus != AppealStatus.None) View.VISIBLE else View.GONE

            if (appealStatus == AppealStatus.None) {
                return
            }

            // descriptionRes and iconSettings are each optional, and a null value hides its view.
            // The !! uses further down depend on these two checks.
            val hasDescription = appealStatus.descriptionRes != null
            this.appealDescriptionTv.visibility = if (hasDescription) View.VISIBLE else View.GONE

            val hasIcon = appealStatus.iconSettings != null
            this.appealIconIv.visibility = if (hasIcon) View.VISIBLE else View.GONE

            this.appealLayout.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    when (appealStatus) {
                        // Only InternetError uses the error background; every other status that
                        // reaches here uses the normal one.
                        AppealStatus.InternetError ->
                            R.drawable.landazo_core_clarity_appeal_message_error_background
                        else -> R.drawable.landazo_core_clarity_appeal_message_background
                    },
                )

            if (hasDescription) {
                appealDescriptionTv.setText(getString(appealStatus.descriptionRes!!))
                // Only the Available status turns the clickable phrase into a link, and tapping it
                // sends OnAppealTextClicked to the view model.
                if (appealStatus == AppealStatus.Available) {
                    val clickableText =
                        getString(R.string.landazo_core_clarity_appeal_description_clickable)
                    appealDescriptionTv.makeLinks(
                        clickableText to { _ -> viewModel.inputs.onUIEvent(ClarityUIEvent.OnAppealTextClicked) },
                    )
                }
                appealDescriptionTv.setTextColor(
                    resourceProvider.getColorFromAttribute(
                        context = appealDescriptionTv.context,
                        attributeId =
                            when (appealStatus) {
                                AppealStatus.InternetError -> R.attr.landazo_core_color_g4_dmg4
                                else -> R.attr.landazo_core_color_l6_d4
                            },
                    ),
                )
            }

            // When iconSettings is present, iconGravity must also be non-null. The layoutParams
            // cast requires the icon's parent to be a LinearLayout.
            if (hasIcon) {
                val drawable =
                    AppCompatResources.getDrawable(
                        requireContext(),
                        appealStatus.iconSettings?.iconRes!!,
                    )
                appealIconIv.setImageDrawable(drawable)
                (appealIconIv.layoutParams as LinearLayout.LayoutParams).gravity =
                    appealStatus.iconSettings!!.iconGravity!!
            }
            // The loading view is shown only for the Loading status and hidden for every other
            // status.
            appealLoadingView.visibility =
                if (appealStatus ==
                    AppealStatus.Loading
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * REJECT and BLOCKED share the rejected layout, while PENDING and REQUIRE_APPROVAL share the
     * pending one. The chosen layout is attached directly to the status container; any other
     * status throws.
     */
    private fun initClarityMainView(
        inflater: LayoutInflater,
        commentStatus: CommentStatus,
    ) {
        val root = binding.landazoCoreStatusContainer
        mainViewBinding =
            when (commentStatus) {
                CommentStatus.REJECT,
                CommentStatus.BLOCKED,
                -> LandazoCoreLayoutCommentClarityRejectedBinding.inflate(inflater, root, true)

                CommentStatus.PENDING,
                CommentStatus.REQUIRE_APPROVAL,
                -> LandazoCoreLayoutCommentClarityPendingBinding.inflate(inflater, root, true)

                else -> throw IllegalArgumentException("Status not supported")
            }
    }

    /**
     * Must mirror the mapping in initClarityMainView. The casts succeed only when the status given
     * here falls in the same group as the one that chose the inflated layout.
     */
    private fun getClarityMainActionView(
        view: ViewBinding,
        commentStatus: CommentStatus,
    ): TextView =
        when (commentStatus) {
            CommentStatus.REJECT,
            CommentStatus.BLOCKED,
            -> (view as LandazoCoreLayoutCommentClarityRejectedBinding).topDescriptionTv

            CommentStatus.PENDING,
            CommentStatus.REQUIRE_APPROVAL,
            -> (view as LandazoCoreLayoutCommentClarityPendingBinding).reasonCommunityGuidelinesTv

            else -> throw IllegalArgumentException("Status not supported")
        }

    /**
     * Unsupported statuses get an empty title instead of throwing.
     */
    private fun setupToolbar(commentStatus: CommentStatus) {
        val title =
            when (commentStatus) {
                CommentStatus.REJECT, CommentStatus.BLOCKED -> getString(R.string.landazo_core_clarity_toolbar_comment_rejected)
                CommentStatus.PENDING,
                CommentStatus.REQUIRE_APPROVAL,
                -> getString(R.string.landazo_core_clarity_toolbar_comment_awaiting_review)
                else -> ""
            }
        binding.landazoCoreClarityToolbar.landazoCoreToolbarTitle.setText(title)
        binding.landazoCoreClarityToolbar.landazoCoreToolbarTitle.setText(title)
    }

    /**
     * Both close controls send the same OnCloseButtonClicked event, and the view model decides
     * what closing does.
     */
    private fun setupOnClickListener() {
        with(binding) {
            landazoCoreCloseBtn.setOnClickListener {
                viewModel.inputs.onUIEvent(
                    ClarityUIEvent.OnCloseButtonClicked,
                )
            }
            landazoCoreClarityToolbar.landazoCoreToolbarClose.setOnClickListener {
                viewModel.inputs.onUIEvent(
                    ClarityUIEvent.OnCloseButtonClicked,
                )
            }
        }
    }

    /**
     * Underlines the guidelines phrase inside the main text view of the current layout. A tap goes
     * to the view model, which answers with a NavigateToCommunityGuidelines event.
     */
    private fun setupCommunityGuidelines(
        mainViewBinding: ViewBinding,
        commentStatus: CommentStatus,
    ) {
        val communityGuidelinesTv = getClarityMainActionView(mainViewBinding, commentStatus)
        val link = getString(R.string.landazo_core_clarity_community_guidelines)
        communityGuidelinesTv.makeLinks(
            link to { _ -> viewModel.inputs.onUIEvent(ClarityUIEvent.OnCommunityGuideLinesClicked) },
            showUnderLine = true,
        )
    }

    private fun redirectToCommunityGuidelines(
        conversationOptions: ConversationOptions,
        communityGuidelinesUrl: String,
    ) {
        // An empty guidelines URL means no navigation happens.
        if (communityGuidelinesUrl.isEmpty()) return
        val fragment =
            CommunityGuidelinesFragment.newInstance(
                getUrlWithParams(
                    communityGuidelinesUrl,
                    conversationOptions.theme.isDarkModeEnabled(requireContext()),
                ),
                conversationOptions,
            )

        // Replaces the content of the clarity root with the guidelines fragment, using its class
        // name both as the tag and as the back stack entry so that Back returns here. Slide up and
        // slide down animations play on enter, exit and pop.
        parentFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setCustomAnimations(
                R.anim.landazo_core_slide_in_up,
                R.anim.landazo_core_slide_out_down,
                R.anim.landazo_core_slide_in_up,
                R.anim.landazo_core_slide_out_down,
            )
            .replace(binding.landazoCoreClarityRoot.id, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /**
     * Adds a theme parameter set to dark or light, following the conversation theme's dark mode
     * check.
     */
    private fun getUrlWithParams(
        url: String,
        isDarkMode: Boolean,
    ) = url.appendUrlParams(
        listOf(Pair("theme", if (isDarkMode) "dark" else "light")),
    )

    /**
     * Parcelable screen arguments read through args. commentStatus picks the layout at creation,
     * and the whole object is passed to the view model's init.
     */
    @Parcelize
    data class Arguments(
        override val postId: String,
        override val conversationOptions: ConversationOptions,
        val commentId: String,
        val commentStatus: CommentStatus,
    ) : BaseArgs
}
