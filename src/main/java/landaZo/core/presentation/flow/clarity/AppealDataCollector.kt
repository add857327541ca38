/*
 * Routes each response of a local comment read either to an appeal status on the view model or
 * onward to a stream of appeal options. A successful read sets the status directly unless the
 * comment is rejected and not yet appealed. In that case, and on a failed read, every item of
 * appealDataFlow is forwarded to the wrapped collector. A Loading response is shown as Loading.
 */
package landaZo.core.presentation.flow.clarity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.clarity.appeal.AppealStatus
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.sample.usecase.UseCaseResponse

internal class AppealDataCollector(
    private val collector: FlowCollector<UseCaseResponse<List<ReportReason>>>,
    private val vm: CommentClarityVM,
    private val appealDataFlow: Flow<UseCaseResponse<List<ReportReason>>>
) : FlowCollector<UseCaseResponse<Comment>> {
    override suspend fun emit(value: UseCaseResponse<Comment>) {
        when {
            value is UseCaseResponse.Success -> {
                val comment: Comment = value.result
                when {
                    // Only a rejected comment may be appealed; any other status shows None.
                    comment.status !== CommentStatus.REJECT -> {
                        vm.setAppealStatus(AppealStatus.None)
                    }
                    comment.hasAppealed -> {
                        vm.setAppealStatus(AppealStatus.AlreadyAppealed)
                    }
                    else -> {
                        // emitAll suspends until appealDataFlow completes, so the next comment
                        // response is handled only after that.
                        collector.emitAll(appealDataFlow)
                    }
                }
            }
            value == UseCaseResponse.Loading -> {
                vm.setAppealStatus(AppealStatus.Loading)
            }
            value is UseCaseResponse.Failure -> {
                // A failed comment read does not end the check: eligibility and appeal options
                // still decide the status.
                collector.emitAll(appealDataFlow)
            }
        }
    }
}
