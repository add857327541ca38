// Stand-in for the landaZo SDK: the states of the report reasons screens and the texts each flow shows.
package landaZo.core.presentation.flow.reportreasons.state

import landaZo.core.R

/**
 * Reporting someone else's comment, or appealing the rejection of one's own.
 */
enum class ReportScreenState(
    val reasonsScreenToolBarRes: Int,
    val reasonsScreenReportButtonRes: Int,
    val reasonsScreenReasonItemType: ReasonViewType,
    val reasonsScreenExplanationTextVisibility: Boolean,
    val feedbackScreenSubTitleRes: Int,
    val cancelScreenTitleRes: Int,
    val cancelScreenSubTitleRes: Int,
    val cancelScreenContinueButtonRes: Int,
    val cancelScreenCancelButtonRes: Int,
    val errorDialogTitleRes: Int,
    val errorDialogDescriptionRes: Int,
    val errorDialogButtonRes: Int
) {
    CommentReport(
        R.string.landazo_core_report,
        R.string.landazo_core_report,
        ReasonViewType.TitleWithDescription,
        true,
        R.string.landazo_core_report_reasons_description,
        R.string.landazo_core_are_you_sure_go_back,
        R.string.landazo_core_report_text,
        R.string.landazo_core_continue_writing,
        R.string.landazo_core_leave_page,
        R.string.landazo_core_unable_post_comment,
        R.string.landazo_core_error_connectivity,
        R.string.landazo_core_report_reasons_button_try_again
    ),
    CommenterAppeal(
        R.string.landazo_core_clarity_toolbar_comment_rejected,
        R.string.landazo_core_post,
        ReasonViewType.Title,
        false,
        R.string.landazo_core_report_reasons_description,
        R.string.landazo_core_are_you_sure_go_back,
        R.string.landazo_core_clarity_toolbar_comment_rejected,
        R.string.landazo_core_continue_writing,
        R.string.landazo_core_leave_page,
        R.string.landazo_core_unable_post_comment,
        R.string.landazo_core_error_connectivity,
        R.string.landazo_core_report_reasons_button_try_again
    );

    /**
     * A reason that asks for more information needs at least this many characters of it.
     */
    val minimumAdditionalTextLimit: Int get() = MINIMUM_ADDITIONAL_TEXT

    private companion object {
        const val MINIMUM_ADDITIONAL_TEXT = 10
    }
}

enum class ReasonViewType { Title, TitleWithDescription }

enum class ReasonsSubmitButtonState { SubmitEnabled, SubmitDisabled, Loading, TryAgain }
