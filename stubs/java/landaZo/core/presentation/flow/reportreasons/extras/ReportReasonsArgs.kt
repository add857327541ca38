// Stand-in for the landaZo SDK: what the report reasons screens are opened for.
package landaZo.core.presentation.flow.reportreasons.extras

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState

@Parcelize
data class ReportReasonsArgs(
    val postId: String,
    val conversationOptions: ConversationOptions,
    val reportScreenState: ReportScreenState,
    val messageId: String,
    val parentId: String?,
    @get:JvmName("isThreadValue")
    val isThread: Boolean,
    val reportReasons: List<ReportReason>?
) : Parcelable {
    fun isThread(): Boolean = isThread
}
