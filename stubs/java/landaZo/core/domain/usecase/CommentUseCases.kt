// Stand-in for the landaZo SDK: use cases acting on comments (vote, report, delete, mute, share, typing, read state).
package landaZo.core.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.ReportCommentResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Comment
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.sample.usecase.UseCaseResponse
import landaZo.core.utils.logger.OWLogger

internal class RankCommentUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(
        val postId: String,
        val comment: Comment,
        val rankOperation: RankOperation,
        val isThread: Boolean = false
    )

    suspend fun execute(params: InParams): RankInfo = commentRepository.rankComment(
        params.postId,
        RankCommentRequest(params.comment.id, params.comment.parentId, params.rankOperation),
        params.isThread
    )
}

internal class ReportCommentUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(
        val postId: String,
        val commentId: String,
        val rootCommentId: String,
        val isThread: Boolean = false
    )

    suspend fun execute(params: InParams): ReportCommentResponse = commentRepository.reportComment(
        params.postId,
        ActionCommentRequest(params.commentId, params.rootCommentId),
        params.isThread
    )
}

/**
 * A report with the reason the user picked; null when it could not be sent.
 */
internal class ReportReasonsUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(
        val postId: String,
        val messageId: String = "",
        val commentId: String = "",
        val parentId: String,
        val reportMetadata: ActionCommentRequest.ReportMetadata,
        val reasons: ActionCommentRequest.Reasons,
        val isThread: Boolean = false
    )

    suspend fun execute(params: InParams): ReportCommentResponse? = try {
        commentRepository.reportComment(
            params.postId,
            ActionCommentRequest(
                messageId = params.messageId.ifEmpty { params.commentId },
                parentId = params.parentId,
                reasons = params.reasons,
                reportMetadata = params.reportMetadata
            ),
            params.isThread
        )
    } catch (e: Exception) {
        OWLogger.w("Report failed", e)
        null
    }
}

internal class DeleteCommentUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(
        val postId: String,
        val commentId: String,
        val rootCommentId: String,
        val isThread: Boolean = false
    )

    suspend fun execute(params: InParams) = commentRepository.deleteComment(
        params.postId,
        ActionCommentRequest(params.commentId, params.rootCommentId),
        params.isThread
    )
}

internal class MuteCommentUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(val userId: String, val postId: String, val isThread: Boolean = false)

    suspend fun execute(params: InParams) =
        commentRepository.muteComment(params.postId, MuteUserRequest(params.userId), params.isThread)
}

internal class GetShareLinkUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(val postId: String, val commentId: String, val parentId: String)

    suspend fun execute(params: InParams): String? =
        commentRepository.getShareLink(params.postId, ActionCommentRequest(params.commentId, params.parentId))
}

internal class MarkedViewedCommentUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    class InParams(val postId: String, val commentId: String)

    suspend fun execute(params: InParams) = commentRepository.markCommentsAsViewed(params.postId, params.commentId)
}

internal class AddNewMessagesUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    suspend fun execute(postId: String) = commentRepository.addNewCommentsLocally(postId)
}

internal class TypingCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    suspend fun execute(postId: String, parentId: String) =
        commentRepository.typingComment(postId, TypingCommentRequest(parentId.ifEmpty { null }))
}

internal class CloudinarySignUseCase @Inject constructor(private val commentRepository: CommentRepository) {
    suspend fun execute(postId: String, publicId: String, timestamp: String): String? =
        commentRepository.cloudinarySign(postId, CloudinaryLoginRequest(publicId, timestamp))
}

internal class ConversationObserverWasRemovedUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    fun execute(postId: String, isThread: Boolean = false) =
        commentRepository.observerWasRemoved(sharedPreferencesProvider.getConversationId(postId), isThread)
}

/**
 * The comment as the local store holds it, found by the post's conversation.
 */
internal class GetCommentLocallyUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    class InParams(val postId: String, val commentId: String)

    suspend fun execute(params: InParams): Flow<UseCaseResponse<Comment>> = flow {
        emit(UseCaseResponse.Loading)
        val comment = commentRepository.getCommentLocally(
            sharedPreferencesProvider.getConversationId(params.postId),
            params.commentId
        ) ?: commentRepository.findComment(params.commentId)
        emit(comment?.let { UseCaseResponse.Success(it) } ?: UseCaseResponse.Failure())
    }
}
