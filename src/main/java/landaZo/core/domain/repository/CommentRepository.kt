/*
 * Defines the internal contract for comment data in a conversation. It offers LiveData streams of
 * the conversation and its live-indicator type, and suspend calls that act on comments (create,
 * edit, delete, rank, report, mute, typing). Further suspend calls rewrite the held comment and
 * reply lists. Most calls take a postId, and every isThread flag defaults to false, so one
 * implementation serves both a conversation view and a thread view.
 */
package landaZo.core.domain.repository

import androidx.lifecycle.LiveData
import java.util.HashMap
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.ReportCommentResponse
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.view.typingview.OWLiveIndicatorType

internal interface CommentRepository {

    suspend fun getCommentLocally(conversationID: String, commentId: String): Comment?
    fun observeLocalConversation(postId: String, isThread: Boolean = false): LiveData<Conversation?>

    /**
     * Gives a separate stream per postId, observed in the same way as the conversation stream
     * above.
     */
    fun observeLiveIndicatorType(postId: String): LiveData<OWLiveIndicatorType>

    /**
     * Takes a conversationId where the neighbouring calls take a postId, and like them defaults
     * isThread to false.
     */
    fun observerWasRemoved(conversationId: String, isThread: Boolean = false)

    fun clearCachedComments(postId: String, isThread: Boolean = false)
    fun clearNewMessages(postId: String, isThread: Boolean = false)

    /**
     * Is neither suspend nor scoped by post, so the lookup runs synchronously across whatever the
     * implementation holds, and its nullable result lets callers handle a missing id.
     */
    fun findComment(commentId: String): Comment?

    suspend fun updateConversationInRealtime(
        postId: String,
        realtimeData: RealtimeData,
        availability: RealTimeAvailability
    )

    suspend fun muteComment(
        postId: String,
        muteUserRequest: MuteUserRequest,
        isThread: Boolean = false
    )

    suspend fun getCommentStatus(postId: String, commentId: String): CommentStatus

    suspend fun markCommentsAsViewed(postId: String, commentId: String?)

    /**
     * Returns a nullable String, so callers must handle the case where no link comes back.
     */
    suspend fun getShareLink(
        postId: String,
        commentActionRequest: ActionCommentRequest
    ): String?

    suspend fun updateCommentLocally(postId: String, comment: Comment, isThread: Boolean = false)

    suspend fun addNewCommentLocally(postId: String, comment: Comment, isThread: Boolean = false)

    suspend fun addNewCommentsLocally(postId: String)

    /**
     * conversationOptions has no default and follows the defaulted isThread, so a caller who
     * leaves isThread out must pass conversationOptions by name.
     */
    suspend fun addNewReplyLocally(
        postId: String,
        replyComment: Comment,
        isThread: Boolean = false,
        conversationOptions: ConversationOptions
    )

    /**
     * sortOption is required before isThread, and as with addNewReplyLocally, conversationOptions
     * must be named when the isThread default is used.
     */
    suspend fun updateCommentsData(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        isThread: Boolean = false,
        conversationOptions: ConversationOptions
    )

    suspend fun deleteComment(postId: String, commentActionRequest: ActionCommentRequest, isThread: Boolean = false)

    /**
     * Unlike getShareLink and cloudinarySign, both create and edit return a non-null Comment for
     * the caller to use.
     */
    suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest): Comment

    suspend fun editComment(postId: String, editCommentRequest: EditCommentRequest): Comment

    suspend fun getNewMessagesCounter(postId: String): Int

    /**
     * Takes the same trailing conversationOptions after a defaulted isThread, so the
     * named-argument rule above applies here too.
     */
    suspend fun showHiddenReplies(
        postId: String,
        comment: Comment,
        isThread: Boolean = false,
        conversationOptions: ConversationOptions
    )

    suspend fun hideCommentAndReplies(
        postId: String,
        comment: Comment,
        isThread: Boolean = false
    )

    suspend fun typingComment(postId: String, typingCommentRequest: TypingCommentRequest)

    /**
     * Returns the resulting RankInfo, so the caller gets ranking data back instead of a plain
     * completion.
     */
    suspend fun rankComment(postId: String, rankCommentRequest: RankCommentRequest, isThread: Boolean = false): RankInfo

    suspend fun reportComment(
        postId: String,
        commentActionRequest: ActionCommentRequest,
        isThread: Boolean = false
    ): ReportCommentResponse

    suspend fun updateRepliesData(
        conversation: Conversation,
        conversationOptions: ConversationOptions,
        isThread: Boolean = false
    )

    /**
     * Has no isThread parameter, unlike updateCommentsData, which takes the same conversation and
     * sort option.
     */
    suspend fun markCommentsAsNewAndUpdate(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        conversationOptions: ConversationOptions
    )

    /**
     * Takes a java.util.HashMap from String keys to Boolean flags and no postId, so the whole map
     * is applied in one call.
     */
    suspend fun setReportedComments(
        reportedComments: HashMap<String, Boolean>,
        isThread: Boolean = false
    )

    /**
     * Returns a nullable String, like getShareLink.
     */
    suspend fun cloudinarySign(postId: String, cloudinarySignRequest: CloudinaryLoginRequest): String?
}
