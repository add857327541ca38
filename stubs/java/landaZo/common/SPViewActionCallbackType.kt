// Stand-in for the landaZo SDK: the view actions a publisher's callback is told about.
package landaZo.common

import landaZo.common.model.CreateCommentInfo
import landaZo.common.model.EditCommentInfo
import landaZo.common.model.ReplyCommentInfo

sealed class SPViewActionCallbackType {
    object PostCommentPressed : SPViewActionCallbackType()
    object ArticleHeaderPressed : SPViewActionCallbackType()
    object CommunityQuestionsPressed : SPViewActionCallbackType()
    object CloseReportReasons : SPViewActionCallbackType()
    object FloatingCommentCreationDismissed : SPViewActionCallbackType()
    object SignUpToPostClicked : SPViewActionCallbackType()
    data class OpenPublisherProfile(val userId: String) : SPViewActionCallbackType()
    data class OpenReportReasons(val commentId: String, val parentId: String) : SPViewActionCallbackType()
    data class WriteCommentPressed(val info: CreateCommentInfo) : SPViewActionCallbackType()
    data class WriteReplyPressed(val info: ReplyCommentInfo) : SPViewActionCallbackType()
    data class EditCommentPressed(val info: EditCommentInfo) : SPViewActionCallbackType()
}
