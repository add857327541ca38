/*
 * Exposes view model results as a shared flow of events the view reacts to, plus two state flows
 * that each always hold a current comment or appeal status.
 */
package landaZo.core.presentation.flow.clarity

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.presentation.flow.clarity.appeal.AppealStatus
import landaZo.core.presentation.flow.clarity.events.ClarityVMEvent

internal interface CommentClarityVMContractOutputs {

    val vmEventsFlow: SharedFlow<ClarityVMEvent>

    val commentStatusStateFlow: StateFlow<CommentStatus>

    val appealStatusStateFlow: StateFlow<AppealStatus>
}
