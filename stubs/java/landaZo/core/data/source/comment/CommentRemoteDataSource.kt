// Stand-in for the landaZo SDK: the comment calls to the SDK's server.
package landaZo.core.data.source.comment

import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.CloudinarySignResponse
import landaZo.core.data.remote.model.responses.RankCommentResponse
import landaZo.core.data.remote.model.responses.ReportCommentResponse
import landaZo.core.data.remote.model.responses.ShareLinkResponse
import landaZo.core.domain.model.Comment

interface CommentRemoteDataSource {
    suspend fun createComment(postId: String, request: CreateCommentRequest): Comment
    suspend fun editComment(postId: String, request: EditCommentRequest): Comment
    suspend fun deleteComment(postId: String, request: ActionCommentRequest)
    suspend fun commentStatus(postId: String, commentId: String): Map<String, String>
    suspend fun rankComment(postId: String, request: RankCommentRequest): RankCommentResponse
    suspend fun reportComment(postId: String, request: ActionCommentRequest): ReportCommentResponse
    suspend fun getShareLink(postId: String, request: ActionCommentRequest): ShareLinkResponse
    suspend fun typingComment(postId: String, request: TypingCommentRequest)
    suspend fun muteUser(postId: String, request: MuteUserRequest)
    suspend fun cloudinarySign(postId: String, request: CloudinaryLoginRequest): CloudinarySignResponse
}
