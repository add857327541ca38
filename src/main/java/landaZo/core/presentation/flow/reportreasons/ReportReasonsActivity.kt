/*
 * Hosts the report-reasons flow in its own activity. The companion builds the launch intent and
 * packs the post, message, parent, thread flag, screen state, options and optional appeal reasons
 * into one parcelable extra. The activity lazily reads that extra back and applies its theme
 * before super.onCreate. It then inflates the binding, caches the toolbar views, colours them for
 * light or dark mode and places the submit fragment in the navigation host. Fragments reach the
 * shared view model through the activity, and the error dialog takes its texts from the screen
 * state.
 */
package landaZo.core.presentation.flow.reportreasons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import landaZo.common.helpers.getParcelableObject
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreActivityReportReasonsBinding
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.getThemeId
import landaZo.core.utils.showAlertDialog

internal class ReportReasonsActivity : AppCompatActivity() {
    /**
     * This is first read in onCreate, so the extra must be in the launch intent; otherwise the
     * non-null assertion in getReportReasonsExtras throws.
     */
    private val args: ReportReasonsArgs by lazy {
        getReportReasonsExtras()
    }

    /**
     * These are assigned in setupView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvToolbarTitle: AppCompatTextView
    private lateinit var ivToolbarClose: AppCompatImageView
    private lateinit var ivToolbarBack: AppCompatImageView
    private lateinit var clContainer: ConstraintLayout
    private lateinit var toolbarLayout: View

    /**
     * Each access creates a new provider, but the provider returns the instance kept in this
     * activity's view model store, so all callers share one view model.
     */
    val viewModel: ReportReasonsSharedViewModel
        get() = ViewModelProvider(this)[ReportReasonsSharedViewModel::class.java]

    private lateinit var _binding: LandazoCoreActivityReportReasonsBinding
    internal val binding get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and before inflation so that the inflated
        // views resolve its attributes.
        setTheme(args.conversationOptions.theme.getThemeId(this))
        super.onCreate(savedInstanceState)

        _binding = LandazoCoreActivityReportReasonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupView must run before setupToolbar, because setupToolbar colours the views that
        // setupView assigns.
        setupView()
        setupToolbar()
        loadReportSubmitReasonsScreen()
    }

    private fun loadReportSubmitReasonsScreen() {
        val fragment = BaseFragment.newInstance(
            ReportReasonsSubmitFragment::class.java,
            ReportReasonsSubmitFragment.Arguments(args)
        )

        // Replace, rather than add, leaves only this fragment in the navigation host container.
        supportFragmentManager.beginTransaction()
            .replace(binding.navHostFragment.id, fragment)
            .commit()
    }

    private fun setupView() {
        tvToolbarTitle = binding.landazoCoreToolbarTvTitle
        ivToolbarBack = binding.landazoCoreToolbarIvBack
        ivToolbarClose = binding.landazoCoreToolbarIvClose
        toolbarLayout = binding.landazoCoreToolbar
        clContainer = binding.reportReasonsSubmitContainer
    }

    /**
     * The title, description and button texts come from the string resources named by the report
     * screen state. The context is used only to pick the dialog theme, and the button runs the
     * given callback, which does nothing by default.
     */
    internal fun showErrorDialog(
        context: Context,
        onPositiveButtonClick: () -> Unit = {}
    ) {
        showAlertDialog(
            ConversationDialogData(
                getString(args.reportScreenState.errorDialogTitleRes),
                getString(args.reportScreenState.errorDialogDescriptionRes),
                getString(args.reportScreenState.errorDialogButtonRes),
                { onPositiveButtonClick() }
            ),
            args.conversationOptions.theme.getThemeId(context)
        )
    }

    private fun setupToolbar() {
        val isDarkModeEnabled = args.conversationOptions.theme.isDarkModeEnabled(this)
        if (isDarkModeEnabled) {
            tvToolbarTitle.setTextColor(getColor(R.color.landazo_core_report_reasons_dark_toolbar_title))
            ivToolbarClose.setColorFilter(getColor(R.color.landazo_core_report_reasons_dark_toolbar_close))
            ivToolbarBack.setColorFilter(getColor(R.color.landazo_core_report_reasons_dark_toolbar_back))
            clContainer.setBackgroundColor(getColor(R.color.landazo_core_report_reasons_dark_background))
        } else {
            tvToolbarTitle.setTextColor(getColor(R.color.landazo_core_report_reasons_light_toolbar_title))
            ivToolbarClose.setColorFilter(getColor(R.color.landazo_core_report_reasons_light_toolbar_close))
            ivToolbarBack.setColorFilter(getColor(R.color.landazo_core_report_reasons_light_toolbar_back))
            clContainer.setBackgroundColor(getColor(R.color.landazo_core_report_reasons_light_background))
        }
        // This runs after either colour branch, so the theme background is applied to the toolbar
        // layout in both light and dark mode.
        args.conversationOptions.theme.applyThemeBackground(toolbarLayout)
    }

    private fun getReportReasonsExtras(): ReportReasonsArgs {
        return intent.getParcelableObject(EXTRA_REPORT_REASONS_EXTRAS, ReportReasonsArgs::class.java)!!
    }

    internal companion object {
        private const val EXTRA_REPORT_REASONS_EXTRAS = "EXTRA_REPORT_REASONS_EXTRAS"

        /**
         * Builds the launch intent; when a caller omits them, isThread defaults to false and
         * appealReasons to null.
         */
        fun newInstance(
            context: Context,
            reportScreenState: ReportScreenState,
            postId: String,
            messageId: String,
            parentId: String?,
            conversationOptions: ConversationOptions,
            isThread: Boolean = false,
            appealReasons: List<ReportReason>? = null
        ): Intent {
            return Intent(context, ReportReasonsActivity::class.java).apply {
                // The positional order must match the ReportReasonsArgs constructor, because
                // postId, messageId and parentId are all strings and swapping them still compiles.
                val args = ReportReasonsArgs(
                    postId,
                    conversationOptions,
                    reportScreenState,
                    messageId,
                    parentId,
                    isThread,
                    appealReasons
                )

                putExtra(EXTRA_REPORT_REASONS_EXTRAS, args)
            }
        }
    }
}
