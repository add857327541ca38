// Stand-in for the landaZo SDK: the bodies of the SDK's requests to its server.
package landaZo.core.data.remote.model.requests

import landaZo.core.data.remote.model.MetaData
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.domain.model.AdditionalCommentData

/**
 * A part of a new or edited comment: text, image or animation.
 */
interface ContentType {
    val type: String
}

data class ReadConversationRequest(
    val offset: Int,
    val count: Int,
    val childCount: Int?,
    val sort: OWConversationSortOption,
    val parentId: String?,
    val messageId: String?,
    val extractData: Boolean,
    val depth: Int
)

data class CreateCommentRequest(
    val parentId: String?,
    val conversationId: String?,
    val content: List<ContentType>,
    val metadata: MetaData,
    val additionalData: AdditionalCommentData?
)

data class EditCommentRequest(
    val parentId: String?,
    val conversationId: String?,
    val content: List<ContentType>,
    val metadata: MetaData,
    val additionalData: AdditionalCommentData?,
    val messageId: String
)

data class ActionCommentRequest(
    val messageId: String,
    val parentId: String? = null,
    val reasons: Reasons? = null,
    val reportMetadata: ReportMetadata? = null
) {
    data class Reasons(val reason: String = "", val category: String = "")

    data class ReportMetadata(val additionalInfo: String? = null)
}

data class RankCommentRequest(
    val messageId: String,
    val parentId: String?,
    val operation: RankOperation
)

data class MuteUserRequest(val userId: String)

data class TypingCommentRequest(val parentId: String? = null)

data class CloudinaryLoginRequest(val publicId: String, val timestamp: String)

data class AppealRequest(val messageId: String, val reason: String, val message: String)
