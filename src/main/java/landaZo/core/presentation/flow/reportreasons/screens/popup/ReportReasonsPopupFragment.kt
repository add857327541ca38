/*
 * Shows a report-flow popup in one of two modes, a cancel confirmation or a thank-you notice,
 * chosen by the view model's view-type state flow. onViewCreated registers flow collectors, hands
 * the fragment arguments to the view model, hides the host toolbar, binds views, wires clicks to
 * view-model inputs and takes over the back button. The collectors read the lateinit views that
 * setupView assigns later in the same method, so an emission handled before setupView runs would
 * throw. A shared finish flow ends the host activity with RESULT_OK.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentReportReasonsPopupBinding
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.OWBaseFragment
import landaZo.core.utils.collect
import landaZo.core.utils.getThemeId
import landaZo.core.utils.gone
import landaZo.core.utils.visible
import landaZo.core.view.wrapWithBrandColor

internal class ReportReasonsPopupFragment :
    OWBaseFragment<
        LandazoCoreFragmentReportReasonsPopupBinding,
        ReportReasonsPopupViewModel,
        ReportReasonsPopupViewModeling,
        ReportReasonsPopupFragment.Arguments
    >() {
    // Parcelable so it can travel in the fragment's bundle; postId and conversationOptions satisfy
    // BaseArgs, while reportScreenState supplies the string resources for the cancel and thank-you
    // texts.
    @Parcelize
    data class Arguments(
        override val postId: String,
        override val conversationOptions: ConversationOptions,
        val popupView: PopupViewState,
        val reportScreenState: ReportScreenState,
        val textInput: String? = null
    ) : BaseArgs

    // Cached from the binding in setupView; every collector and click handler goes through these
    // fields rather than the binding.
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var ivImage: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var btnCancelReport: Button
    private lateinit var btnContinueReport: Button
    private lateinit var btnGotIt: Button

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreFragmentReportReasonsPopupBinding =
        LandazoCoreFragmentReportReasonsPopupBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) =
        coreComponent.injectReportReasonsPopupFragment(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFlowCollectors()
        initViewModel()
        setupToolbar()
        setupView()
        setupOnClickListeners()
        disableOnBackPressed()
    }

    private fun initViewModel() {
        with(viewModel.inputs) {
            // Args are expected to be this fragment's Arguments; reading them fails otherwise.
            loadArgs(args)
        }
    }

    private fun setupFlowCollectors() {
        // Brand color is applied only while the current view type is THANK_YOU, since only the
        // got-it button carries it; emissions in any other mode are dropped.
        collect(viewModel.outputs.brandColorStateFlow) { brandColor ->
            when (viewModel.outputs.viewTypeStateFlow.value) {
                PopupViewState.THANK_YOU -> {
                    btnGotIt.wrapWithBrandColor(brandColor)
                    btnGotIt.setRippleColor(
                        brandColor,
                        args.conversationOptions.theme.getThemeId(requireContext())
                    )
                }

                else -> {
                    return@collect
                }
            }
        }

        // filterNotNull skips the flow's null start, so nothing renders until the view model has
        // chosen a mode; each mode toggles visibility of all three buttons so switching modes
        // leaves no stale button shown.
        collect(viewModel.outputs.viewTypeStateFlow.filterNotNull()) { viewType ->
            val reportScreenState = args.reportScreenState
            val conversationOptions = args.conversationOptions
            when (viewType) {
                PopupViewState.CANCEL -> {
                    ivImage.setImageResource(R.drawable.landazo_core_ic_cancel)
                    tvTitle.text = getString(reportScreenState.cancelScreenTitleRes)
                    tvDescription.text = getString(reportScreenState.cancelScreenSubTitleRes)
                    btnContinueReport.text =
                        getString(reportScreenState.cancelScreenContinueButtonRes)
                    btnCancelReport.text = getString(reportScreenState.cancelScreenCancelButtonRes)
                    btnContinueReport.visible()
                    btnCancelReport.visible()
                    btnGotIt.gone()

                    // The cancel button's ripple is derived from its own text color, not the brand
                    // color.
                    btnCancelReport.setRippleColor(
                        btnCancelReport.currentTextColor,
                        conversationOptions.theme.getThemeId(requireContext())
                    )
                }

                PopupViewState.THANK_YOU -> {
                    ivImage.setImageResource(R.drawable.landazo_core_ic_approved)
                    tvTitle.text =
                        getString(R.string.landazo_core_report_reasons_popup_screen_thank_you_title)
                    tvDescription.text = getString(reportScreenState.feedbackScreenSubTitleRes)
                    btnContinueReport.gone()
                    btnCancelReport.gone()
                    btnGotIt.visible()
                }

                else -> {}
            }
        }

        // The result Intent carries no extras; the caller learns only that the flow finished with
        // RESULT_OK.
        collect(viewModel.outputs.finishReportReasonSharedFlow) {
            Intent().apply {
                requireActivity().setResult(Activity.RESULT_OK, this)
                requireActivity().finish()
            }
        }
    }

    private fun setupToolbar() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        with(requireActivity() as ReportReasonsActivity) {
            binding.landazoCoreToolbar.gone()
        }
    }

    private fun setupOnClickListeners() {
        btnContinueReport.setOnClickListener { viewModel.inputs.onBtnContinueReportingClick() }
        ivClose.setOnClickListener { viewModel.inputs.onBtnCloseClicked() }
        btnCancelReport.setOnClickListener { viewModel.inputs.onBtnCancelReportClick() }
        btnGotIt.setOnClickListener { viewModel.inputs.onBtnGotItClick() }
    }

    private fun setupView() {
        with(binding) {
            this@ReportReasonsPopupFragment.btnCancelReport = this.btnCancelReport
            btnContinueReport = this.btnContinueReporting
            this@ReportReasonsPopupFragment.btnGotIt = this.btnGotIt
            ivImage = this.ivPopup
            this@ReportReasonsPopupFragment.ivClose = this.ivClose
            tvTitle = reportReasonsPopupScreenTvTitle
            tvDescription = reportReasonsPopupScreenTvDescription
        }
        this.applyColorForCloseBtn(args.conversationOptions)
    }

    private fun applyColorForCloseBtn(conversationOptions: ConversationOptions) {
        // Dark and light themes get different close-icon tints, applied as a color filter over the
        // drawable.
        val colorId =
            if (conversationOptions.theme.isDarkModeEnabled(requireContext()))
                R.color.landazo_core_report_reasons_dark_toolbar_close
            else
                R.color.landazo_core_report_reasons_light_toolbar_close

        ivClose.setColorFilter(ContextCompat.getColor(requireContext(), colorId))
    }

    private fun disableOnBackPressed() {
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed; being
        // enabled, it consumes every back press, so the activity's default back handling never
        // runs while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    // Back is ignored while the thank-you popup is shown
                    if (viewModel.outputs.viewTypeStateFlow.value == PopupViewState.THANK_YOU) return
                    // Launched in the fragment's lifecycleScope, so the view-model call is
                    // cancelled if the fragment is destroyed first.
                    this@ReportReasonsPopupFragment.lifecycleScope.launch {
                        viewModel.inputs.onBackPressed()
                    }
                }
            })
    }

    private fun View.setRippleColor(
        color: Int,
        themeId: Int
    ) {
        // Mixes 20% black into the color for the light language theme and 20% white otherwise;
        // blendARGB truncates each channel, so with black a blue channel of 0xCC (204) becomes
        // 163.
        val rippleColor = if (themeId == R.style.LandaZo_Theme_Light_Language) {
            ColorUtils.blendARGB(color, Color.BLACK, 0.2f)
        } else {
            ColorUtils.blendARGB(color, Color.WHITE, 0.2f)
        }

        // Only the pressed state is listed, so the ripple uses this color just while the view is
        // pressed.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed)
            ),
            intArrayOf(rippleColor)
        )

        // An existing RippleDrawable is recolored in place; reassigning background makes the view
        // pick up the change.
        if (background is RippleDrawable) {
            (background as RippleDrawable).let {
                it.setColor(colorStateList)
                background = it
            }
        } else {
            // Otherwise the current background becomes the ripple's content layer, so its look is
            // kept under the new ripple.
            background = RippleDrawable(colorStateList, background, null)
        }
    }
}
