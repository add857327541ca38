/*
 * Collects optional free-text detail for a report reason and mirrors that text between an
 * EditText, the activity-scoped ReportReasonsSharedViewModel and this fragment's own view model.
 * Typed text goes to the shared view model. The shared text flow then feeds the fragment view
 * model and the character counter. The fragment view model's text flow writes back into the
 * EditText only when the text differs. Submit button state, closing the screen, the error dialog
 * and brand colour all come from the fragment view model's outputs. setupView must run before the
 * listener and collector setup because it assigns the lateinit views those steps use.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreActivityReportReasonsBinding
import landaZo.core.databinding.LandazoCoreFragmentReportReasonsAdditionalInformationBinding
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.ReportReasonsSharedViewModel
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.OWBaseFragment
import landaZo.core.utils.collect
import landaZo.core.utils.gone
import landaZo.core.utils.visible
import landaZo.core.view.wrapWithBrandColor

internal class ReportReasonsAdditionalInformationFragment :
    OWBaseFragment<LandazoCoreFragmentReportReasonsAdditionalInformationBinding,
            ReportReasonsAdditionalInformationViewModel,
            ReportReasonsAdditionalInformationViewModeling,
            ReportReasonsAdditionalInformationFragment.Arguments>() {
    /**
     * Each access asks the activity's ViewModelProvider, which returns the same activity-scoped
     * instance every time, so the selected reason and text are shared with the rest of the report
     * flow.
     */
    private val activityViewModel
        get() =
            ViewModelProvider(requireActivity()).get(ReportReasonsSharedViewModel::class.java)
    private val textWatcher =
        object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each edit launches a coroutine in the fragment's lifecycleScope, so the text
                // reaches the shared view model asynchronously after the edit.
                lifecycleScope.launch {
                    activityViewModel.onReasonTextChanged(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    private lateinit var editText: EditText
    private lateinit var charCount: TextView
    private lateinit var btnSubmit: Button
    private lateinit var submitProgressBar: ProgressBar
    private lateinit var btnCancel: Button
    private lateinit var activityBinding: LandazoCoreActivityReportReasonsBinding

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are loaded into the view model before any collector subscribes to its outputs.
        initViewModel()
        setupToolbar()
        setupView()
        setupOnClickListeners()
        setupFlowCollectors()
    }

    private fun initViewModel() {
        viewModel.inputs.loadArgs(args)
    }

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreFragmentReportReasonsAdditionalInformationBinding =
        LandazoCoreFragmentReportReasonsAdditionalInformationBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) {
        coreComponent.injectReportReasonsAdditionalInformationFragment(this)
    }

    private fun setupFlowCollectors() {
        // A null reason means none has been selected yet, so nothing is forwarded.
        collect(this, activityViewModel.selectedReportReasonStateFlow) { reason ->
            reason ?: return@collect
            viewModel.inputs.setSelectedReportReason(reason)
        }
        collect(this, activityViewModel.reportReasonTextStateFlow) {
            viewModel.inputs.onTextChanged(it)
            // The format arguments are the current length and the configured maximum. For example,
            // typing "abc" with a maximum of 500 passes 3 and 500.
            charCount.text =
                getString(
                    R.string.landazo_core_report_reasons_additinal_information_characters_count,
                    it.length,
                    viewModel.outputs.reportReasonCounterMaxLength,
                )
        }
        collect(this, viewModel.outputs.textInputStateFlow) {
            // Without this check, setText would fire the TextWatcher again and push the same text
            // back through the shared view model. It would also move the cursor on every round
            // trip.
            if (editText.text.toString() == it) return@collect
            editText.setText(it)
        }
        // The enabled and disabled labels come from the screen state in the arguments, so the same
        // button states can show different wording.
        collect(this, viewModel.outputs.submitButtonStateFlow) { state ->
            setSubmitButtonState(state, args.reportReasonsArgs.reportScreenState)
        }
        collect(this, viewModel.outputs.finishReportReasonSharedFlow) {
            requireActivity().finish()
        }
        collect(this, viewModel.outputs.displayErrorDialogSharedFlow) {
            (requireActivity() as ReportReasonsActivity).showErrorDialog(requireContext()) {
                setSubmitButtonState(
                    ReasonsSubmitButtonState.TryAgain,
                    args.reportReasonsArgs.reportScreenState,
                )
            }
        }
        collect(this, viewModel.outputs.brandColorStateFlow) {
            btnSubmit.wrapWithBrandColor(it)
            editText.wrapWithBrandColor(it)
        }
    }

    private fun setupToolbar() {
        val toolbarBinding = (requireActivity() as ReportReasonsActivity).binding
        // Resets any extra Z translation on the toolbar for this screen.
        toolbarBinding.landazoCoreToolbar.translationZ = 0f
        toolbarBinding.landazoCoreToolbar.visible()
        toolbarBinding.landazoCoreToolbarIvBack.visible()
        toolbarBinding.landazoCoreToolbarIvClose.gone()
    }

    private fun setupView() {
        // Assigns every lateinit view used later by setupOnClickListeners and setupFlowCollectors,
        // so this must be called before them.
        activityBinding = (requireActivity() as ReportReasonsActivity).binding
        editText = binding.editText.landazoCoreAdditionalInfoEdittext
        charCount = binding.editText.landazoCoreAdditionalInfoTvInputLength
        btnSubmit = binding.landazoCoreReportReasonsButtons.landazoCoreSubmitButtonSubmit
        submitProgressBar = binding.landazoCoreReportReasonsButtons.landazoCoreSubmitProgressBar
        btnCancel = binding.landazoCoreReportReasonsButtons.landazoCoreSubmitButtonCancel
        editText.addTextChangedListener(textWatcher)
        // The length filter is installed only when the counter is shown. Otherwise the counter is
        // hidden and this fragment puts no length limit on input.
        if (viewModel.outputs.shouldShowReportReasonCounter) {
            editText.filters = arrayOf(InputFilter.LengthFilter(viewModel.outputs.reportReasonCounterMaxLength))
        } else {
            charCount.gone()
        }

        showKeyboard()
    }

    private fun showKeyboard() {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        editText.requestFocus()
        val manager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(editText, 0)
    }

    private fun setupOnClickListeners() {
        // The back arrow belongs to the activity's toolbar, so its click listener is set on the
        // activity binding.
        activityBinding.landazoCoreToolbarIvBack.setOnClickListener {
            viewModel.inputs.onBackPressed()
        }
        btnCancel.setOnClickListener {
            viewModel.inputs.onCancelClicked()
        }
        btnSubmit.setOnClickListener {
            viewModel.inputs.onSubmitClicked()
        }
    }

    /**
     * Called both by the submitButtonStateFlow collector and by the error dialog callback, so the
     * last caller decides the button's look.
     */
    fun setSubmitButtonState(
        state: ReasonsSubmitButtonState,
        reportScreenState: ReportScreenState,
    ) {
        when (state) {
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

            // The label is cleared so that only the progress bar shows while the button is
            // disabled.
            ReasonsSubmitButtonState.Loading -> {
                btnSubmit.isEnabled = false
                submitProgressBar.visibility = View.VISIBLE
                btnSubmit.text = ""
            }

            // TryAgain uses a fixed string instead of the screen-state label, and it keeps the
            // button enabled.
            ReasonsSubmitButtonState.TryAgain -> {
                btnSubmit.isEnabled = true
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(R.string.landazo_core_report_reasons_button_try_again)
            }

            else -> {}
        }
    }

    /**
     * Parcelable arguments for the fragment. The fragment reads
     * reportReasonsArgs.reportScreenState for the button labels, and the whole object is passed to
     * the view model in initViewModel.
     */
    @Parcelize
    data class Arguments(
        override val postId: String,
        override val conversationOptions: ConversationOptions,
        val reportReasonsArgs: ReportReasonsArgs,
    ) : BaseArgs
}
