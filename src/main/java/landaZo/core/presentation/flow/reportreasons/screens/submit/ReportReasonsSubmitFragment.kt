/*
 * Runs the submit screen of the report-reasons flow inside ReportReasonsActivity: a list of
 * reasons with radio buttons, an optional free-text field, an explanation line, and submit and
 * cancel buttons. Taps, back presses and focus changes go to the screen's own view model as
 * inputs, and the view reacts only to that model's output flows. An activity-scoped shared view
 * model carries the selected reason and the typed text, which this screen feeds back into its own
 * model. In onViewCreated, views are looked up first, then listeners and collectors are attached,
 * and the model is initialised last.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.content.Context

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreActivityReportReasonsBinding
import landaZo.core.databinding.LandazoCoreFragmentReportReasonsSubmitBinding
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.ReportReasonsSharedViewModel
import landaZo.core.presentation.flow.reportreasons.ReportReasonsViewModeling
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.submit.listeners.RadioButtonClickListener
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.OWBaseFragment
import landaZo.core.utils.collect
import landaZo.core.utils.collectLatestLifecycleFlow
import landaZo.core.utils.gone
import landaZo.core.utils.openChromeCustomTab
import landaZo.core.utils.toDp
import landaZo.core.utils.visible
import landaZo.core.view.wrapWithBrandColor

/**
 * Also acts as the RadioButtonClickListener handed to ReasonsAdapter, so each row's radio button
 * reports back through onRadioButtonClicked.
 */
internal class ReportReasonsSubmitFragment :
    OWBaseFragment<
        LandazoCoreFragmentReportReasonsSubmitBinding,
        ReportReasonsSubmitViewModel,
        ReportReasonsSubmitViewModeling,
        ReportReasonsSubmitFragment.Arguments,
        >(),
    RadioButtonClickListener {
    /**
     * Binding of the host activity, used here to restyle and wire the shared toolbar that lives
     * outside this fragment's layout.
     */
    private lateinit var activityBinding: LandazoCoreActivityReportReasonsBinding
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned only in setupRecyclerView, which runs each time the screen-state and brand-color
     * flow emits, replacing any earlier adapter.
     */
    private lateinit var reasonsAdapter: ReasonsAdapter
    private lateinit var editTextLayout: View
    private lateinit var editText: EditText
    private lateinit var btnSubmit: Button
    private lateinit var submitProgressBar: ProgressBar
    private lateinit var btnCancel: Button
    private lateinit var tvTitle: TextView
    /**
     * Each read asks ViewModelProvider for the instance scoped to the host activity, so every
     * access returns the same ReportReasonsSharedViewModel while that activity lives.
     */
    private val activityViewModel: ReportReasonsViewModeling
        get() =
            ViewModelProvider(
                requireActivity(),
            ).get(
                ReportReasonsSharedViewModel::class.java,
            )

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreFragmentReportReasonsSubmitBinding =
        LandazoCoreFragmentReportReasonsSubmitBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) {
        coreComponent.injectReportReasonsSubmitFragment(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Casts the host directly, so this fragment requires ReportReasonsActivity as its host;
        // any other activity throws ClassCastException.
        activityBinding = (requireActivity() as ReportReasonsActivity).binding
        // setupView must run before the listener and collector setup, because those read the
        // lateinit views it assigns.
        setupView()
        setupOnClickListeners()
        setupFlowCollectors()
        setupToolbar(args.reportReasonsArgs.reportScreenState)
        setupTextView(args.reportReasonsArgs)
        initViewModel()
    }

    private fun initViewModel() {
        viewModel.inputs.init(args)
    }

    private fun setupToolbar(reportScreenState: ReportScreenState) {
        // Lifts the toolbar with a translationZ derived from 10 through toDp. The toolbar then
        // shows the close icon instead of back, and its title comes from the screen state.
        activityBinding.landazoCoreToolbar.translationZ = 10f.toDp(requireContext())
        activityBinding.landazoCoreToolbar.visible()
        activityBinding.landazoCoreToolbarIvBack.gone()
        activityBinding.landazoCoreToolbarIvClose.visible()
        activityBinding.landazoCoreToolbarTvTitle.text = getString(reportScreenState.reasonsScreenToolBarRes)
    }

    private fun setupTextView(args: ReportReasonsArgs) {
        // When the screen state hides the explanation, the title view is removed and no text or
        // link is built.
        if (!args.reportScreenState.reasonsScreenExplanationTextVisibility) {
            tvTitle.gone()
            return
        }
        val description = getString(R.string.landazo_core_report_reasons_description)
        val guidelinesUrl = viewModel.outputs.getCommunityGuidelinesHtml()

        // Appends the conversation's theme to the community guidelines URL
        fun String.addThemeParam(): String {
            val isDarkMode = args.conversationOptions.theme.isDarkModeEnabled(requireContext())
            val themeParam = if (isDarkMode) "dark" else "light"
            return "$this?theme=$themeParam"
        }

        // The link is built only when guidelines are enabled and the URL is neither null nor
        // blank; otherwise the plain description is shown.
        if (viewModel.outputs.isCommunityGuidelinesEnabled() && !guidelinesUrl.isNullOrBlank()) {
            val urlPart = "(${getString(R.string.landazo_core_report_reasons_learn_more)}):"
            val descriptionText = "$description $urlPart"
            val learnMoreTextspannableStringBuilder = SpannableString(descriptionText)
            // Worked example: description "Pick one" and learn-more text "Learn more" give "Pick
            // one (Learn more):". Here urlPart has length 13 and starts at 9, so urlPartEnd is 21.
            // Because span ends are exclusive, indices 9 to 20 are styled and the trailing colon
            // is not.
            val urlPartStart = descriptionText.indexOf(urlPart)
            val urlPartEnd = (urlPartStart + urlPart.length) - 1
            val clickableSpan: ClickableSpan =
                object : ClickableSpan() {
                    // The theme parameter is added when tapped, so it reflects the dark-mode state
                    // at click time.
                    override fun onClick(widget: View) {
                        requireContext().openChromeCustomTab(guidelinesUrl.addThemeParam())
                    }
                }
            learnMoreTextspannableStringBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.holo_blue_dark,
                    ),
                ),
                urlPartStart,
                urlPartEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            learnMoreTextspannableStringBuilder.setSpan(
                android.text.style.UnderlineSpan(),
                urlPartStart,
                urlPartEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            learnMoreTextspannableStringBuilder.setSpan(
                clickableSpan,
                urlPartStart,
                urlPartEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            tvTitle.text = learnMoreTextspannableStringBuilder
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan and
            // the link would not open.
            tvTitle.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvTitle.text = description
        }
    }

    private fun setupView() {
        // Views inside the included layouts are reached through nested bindings and cached in the
        // lateinit fields.
        editTextLayout = binding.landazoCoreItemReportReasonsSubmitEditText.root
        editText = binding.landazoCoreItemReportReasonsSubmitEditText.landazoCoreAdditionalInfoEdittext
        recyclerView = binding.landazoCoreReportReasonsRv
        btnSubmit = binding.landazoCoreReportReasonsButtons.landazoCoreSubmitButtonSubmit
        submitProgressBar = binding.landazoCoreReportReasonsButtons.landazoCoreSubmitProgressBar
        btnCancel = binding.landazoCoreReportReasonsButtons.landazoCoreSubmitButtonCancel
        tvTitle = binding.landazoCoreReportReasonsTvTitle
    }

    private fun setupOnClickListeners() {
        // Each handler calls its view-model input inside a lifecycleScope coroutine, so the call
        // is tied to the fragment's lifecycle.
        btnSubmit.setOnClickListener {
            lifecycleScope.launch {
                viewModel.inputs.onSubmitBtnClicked()
            }
        }
        btnCancel.setOnClickListener {
            lifecycleScope.launch {
                viewModel.inputs.onCancelBtnClicked()
            }
        }
        // The toolbar close icon goes to the same cancel input as the cancel button.
        activityBinding.landazoCoreToolbarIvClose.setOnClickListener {
            lifecycleScope.launch {
                viewModel.inputs.onCancelBtnClicked()
            }
        }
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. Because it is created enabled, it takes every back press while the view
        // exists and sends it to the view model instead of the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    lifecycleScope.launch {
                        viewModel.inputs.onBackPressed()
                    }
                }
            },
        )
        // The keyboard is hidden on both focus gain and loss, but only gaining focus notifies the
        // view model.
        editText.setOnFocusChangeListener { _, hasFocus ->
            hideKeyboard()
            if (hasFocus) {
                lifecycleScope.launch {
                    viewModel.inputs.onEditTextClick()
                }
            }
        }
    }

    /**
     * If the fragment has no view, the window token passed is null.
     */
    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            this.view?.windowToken,
            0,
        )
    }

    private fun setupFlowCollectors() {
        // Text from the shared model goes both into this screen's model and into the EditText, so
        // both hold the same value.
        collect(
            activityViewModel.outputs.reportReasonTextStateFlow,
        ) { text ->
            viewModel.inputs.onInputTextChanged(text)
            editText.setText(text)
        }
        // A null selection is ignored; only a real reason initialises this screen's model.
        collect(
            activityViewModel.outputs.selectedReportReasonStateFlow,
        ) { reason ->
            reason?.let {
                viewModel.inputs.initSelectedReportReason(it)
            }
        }
        collectLatestLifecycleFlow(
            viewModel.outputs.showEditTextStateFlow,
        ) {
            // View changes run on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (it) {
                    editTextLayout.visible()
                    val positionOfSelectedReason: Int = viewModel.outputs.positionOfSelectedReason()
                    if (recyclerView.layoutManager != null) {
                        // Scrolls one row past the selected reason; for example, a selection at
                        // index 2 scrolls to index 3, so the row below it comes into view. The
                        // scroll is skipped until setupRecyclerView has set a layout manager.
                        recyclerView.smoothScrollToPosition(positionOfSelectedReason + 1)
                    }
                } else {
                    editTextLayout.gone()
                }
            }
        }

        collectLatestLifecycleFlow(
            viewModel.outputs.submitButtonStateFlow,
        ) { submitButtonState: Pair<ReportScreenState?, ReasonsSubmitButtonState>? ->
            val state: ReportScreenState = submitButtonState?.first ?: return@collectLatestLifecycleFlow
            val buttonState = submitButtonState.second
            setSubmitButtonState(state, buttonState)
        }

        collectLatestLifecycleFlow(viewModel.outputs.displayErrorDialogSharedFlow) {
            (requireActivity() as ReportReasonsActivity).showErrorDialog(requireContext()) {
                viewModel.inputs.onErrorDialogPositiveButtonClicked()
            }
        }

        collectLatestLifecycleFlow(viewModel.outputs.finishReportReasonSharedFlow) {
            // Finishing the activity closes the whole report flow, not only this fragment.
            requireActivity().finish()
        }

        collectLatestLifecycleFlow(viewModel.outputs.screenStateWithBrandColorStateFlow) { pair ->
            val state = pair.first ?: return@collectLatestLifecycleFlow

            // The second element is converted to an Int color and applied to the submit button,
            // the text field and the rebuilt list.
            val brandColor = pair.second.toInt()

            btnSubmit.wrapWithBrandColor(brandColor)
            editText.wrapWithBrandColor(brandColor)
            setupRecyclerView(state, brandColor)
        }
        collect(
            viewModel.outputs.reasonsListStateFlow.filter { it.isNotEmpty() },
        ) {
            reasonsAdapter.setList(it)
        }
    }

    private fun setSubmitButtonState(
        reportScreenState: ReportScreenState,
        buttonState: ReasonsSubmitButtonState,
    ) {
        when (buttonState) {
            // While loading, the label is cleared so only the progress bar shows on the disabled
            // button.
            ReasonsSubmitButtonState.Loading -> {
                btnSubmit.isEnabled = false
                submitProgressBar.visibility = View.VISIBLE
                btnSubmit.text = ""
            }

            ReasonsSubmitButtonState.SubmitEnabled -> {
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(reportScreenState.reasonsScreenReportButtonRes)
                btnSubmit.isEnabled = true
            }

            ReasonsSubmitButtonState.SubmitDisabled -> {
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(reportScreenState.reasonsScreenReportButtonRes)
                btnSubmit.isEnabled = false
            }

            // TryAgain re-enables the button with a retry label instead of the screen's report
            // label.
            ReasonsSubmitButtonState.TryAgain -> {
                btnSubmit.isEnabled = true
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(R.string.landazo_core_report_reasons_button_try_again)
            }

            else -> Unit
        }
    }

    private fun setupRecyclerView(
        reportScreenState: ReportScreenState,
        brandColor: Int,
    ) {
        // Passes this fragment as the row click listener.
        reasonsAdapter = ReasonsAdapter(reportScreenState, brandColor, this)
        recyclerView.adapter = reasonsAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(
                recyclerView.context,
            )
    }

    override fun onRadioButtonClicked(reason: ReportReason) {
        // The selection goes to both models; the shared one also re-emits it, which the collector
        // above feeds to initSelectedReportReason.
        viewModel.inputs.onReasonChecked(reason)
        activityViewModel.inputs.onReportReasonSelected(reason)
    }

    /**
     * Only reportReasonsArgs is parcelled; postId and conversationOptions are IgnoredOnParcel and
     * are recomputed from it when the object is rebuilt.
     */
    @Parcelize
    data class Arguments(
        val reportReasonsArgs: ReportReasonsArgs,
    ) : BaseArgs {
        @IgnoredOnParcel
        override val postId: String = reportReasonsArgs.postId

        @IgnoredOnParcel
        override val conversationOptions: ConversationOptions = reportReasonsArgs.conversationOptions
    }
}
