/*
 * Events the view model emits for the view to handle, each carrying what the next screen needs.
 */
package landaZo.core.presentation.flow.clarity.events

import landaZo.common.options.ConversationOptions
import landaZo.core.presentation.flow.reportreasons.models.ReportReason

internal sealed class ClarityVMEvent {
    data class NavigateToAppealScreen(val params: Params) : ClarityVMEvent() {
        /**
         * Everything needed to open the appeal screen; isThread defaults to false when the caller
         * omits it.
         */
        internal data class Params(
            val postId: String,
            val messageId: String,
            val conversationOptions: ConversationOptions,
            val isThread: Boolean = false,
            val reportReasons: List<ReportReason>
        )
    }

    internal data class NavigateToCommunityGuidelines(
        val conversationOptions: ConversationOptions,
        val communityGuidelinesUrl: String
    ) : ClarityVMEvent()
}
