// Stand-in for the landaZo SDK: the article, reply and edit data a publisher gets with a view action.
package landaZo.common.model

data class CreateCommentInfo(val articleTitle: String?, val articleImageUrl: String?)

data class ReplyCommentInfo(
    val parentId: String,
    val replyToId: String?,
    val conversationId: String,
    val commentCreatorName: String,
    val replyMessage: String,
    val commentLevel: Int
)

data class EditCommentInfo(val messageId: String, val text: String?, val labels: List<String>?)
