/*
 * Routes comment operations between a remote data source and two local caches, one for the main
 * conversation and one for threads, both keyed by a conversation id that shared preferences
 * resolves from a post id. Most methods resolve that id, pick a cache through getCurrentDataSource
 * and delegate to it. Deletes and mutes call the remote first and then the cache. Ranks and
 * reports update the cache before the remote call. Realtime counters, the live indicator and
 * new-message counts go only to the main cache.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData

import java.util.HashMap

import javax.inject.Inject

import landaZo.common.options.ConversationOptions
import landaZo.core.data.dataenum.Operations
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
import landaZo.core.data.source.comment.CommentLocalDataSource
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.sample.data.repositories.BaseRepository
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.typingview.OWLiveIndicatorType

/**
 * Both local data sources have the same type; only the isThread flag passed to each method decides
 * which one serves a call.
 */
internal class CommentRepositoryImpl @Inject constructor(
    private val commentRemoteDataSource: CommentRemoteDataSource,
    private val commentLocalDataSource: CommentLocalDataSource,
    private val commentThreadLocalDataSource: CommentLocalDataSource,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : BaseRepository(), CommentRepository {

    /**
     * True selects the thread cache and false the main cache, so one postId can have separate
     * cached state in each.
     */
    private fun getCurrentDataSource(isThread: Boolean) =
        if (isThread) commentThreadLocalDataSource else commentLocalDataSource

    override fun observeLocalConversation(
        postId: String,
        isThread: Boolean
    ): LiveData<Conversation?> =
        getCurrentDataSource(isThread).observeConversation(sharedPreferencesProvider.getConversationId(postId))

    /**
     * This always reads the main cache, because no isThread flag exists here and realtime updates
     * write only to commentLocalDataSource.
     */
    override fun observeLiveIndicatorType(postId: String): LiveData<OWLiveIndicatorType> =
        commentLocalDataSource.observeLiveIndicatorType(sharedPreferencesProvider.getConversationId(postId))

    override suspend fun updateCommentsData(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        isThread: Boolean,
        conversationOptions: ConversationOptions
    ) {
        // The reported-comment map stored in preferences is pushed into the chosen cache before
        // the update, so the cache holds the stored reported set when it processes the new
        // conversation.
        val dataSource = getCurrentDataSource(isThread)
        val reportedComments = sharedPreferencesProvider.reportedComments
        dataSource.setReportedComments(reportedComments)
        dataSource.updateCommentsData(conversation, sortOption, conversationOptions)
    }

    override suspend fun markCommentsAsNewAndUpdate(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        conversationOptions: ConversationOptions
    ) {
        // No isThread flag is taken, so only the main cache marks comments as new.
        commentLocalDataSource.markCommentsAsNewAndUpdate(
            conversation,
            sortOption,
            conversationOptions
        )
    }

    override suspend fun addNewCommentsLocally(postId: String) {
        // Pending realtime comments are merged into both caches with the same conversation id, so
        // an open thread sees them as well as the main list.
        commentLocalDataSource.addNewRealtimeCommentsLocally(sharedPreferencesProvider.getConversationId(postId))
        commentThreadLocalDataSource.addNewRealtimeCommentsLocally(
            sharedPreferencesProvider.getConversationId(
                postId
            )
        )
    }

    override suspend fun markCommentsAsViewed(postId: String, commentId: String?) {
        // Arguments are evaluated left to right, so the conversation id lookup still runs; a null
        // commentId then returns without marking anything.
        commentLocalDataSource.markCommentsAsViewed(sharedPreferencesProvider.getConversationId(postId), commentId ?: return)
    }

    override suspend fun updateRepliesData(
        conversation: Conversation,
        conversationOptions: ConversationOptions,
        isThread: Boolean
    ) {
        getCurrentDataSource(isThread).updateRepliesData(conversation, conversationOptions)
    }

    override suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest) =
        commentRemoteDataSource.createComment(postId, createCommentRequest)

    override suspend fun getCommentStatus(postId: String, commentId: String): CommentStatus {
        // The remote result is read as a map, and its "status" entry is converted to the enum; a
        // missing key passes null to getCommentStatus.
        val commentStatus = commentRemoteDataSource.commentStatus(postId, commentId)
        return CommentStatus.getCommentStatus(commentStatus["status"])
    }

    /**
     * Unlike most methods here, this takes a conversation id directly and reads only the main
     * cache.
     */
    override suspend fun getCommentLocally(conversationID: String, commentId: String) =
        commentLocalDataSource.getComment(conversationID, commentId)

    override suspend fun getShareLink(
        postId: String,
        commentActionRequest: ActionCommentRequest
    ) =
        commentRemoteDataSource.getShareLink(postId, commentActionRequest).reference

    override suspend fun rankComment(
        postId: String,
        rankCommentRequest: RankCommentRequest,
        isThread: Boolean
    ): RankInfo {
        // A failed local rank update is only logged; the remote request is still sent
        try {
            // The rank changes in the cache before the server answers, so the UI can show the new
            // rank at once.
            getCurrentDataSource(isThread).updateRank(
                sharedPreferencesProvider.getConversationId(postId),
                rankCommentRequest
            )
        } catch (e: Throwable) {
            OWLogger.e("error: ${e.message}", e)
        }
        // Remote failures are not caught here and propagate to the caller, even when the local
        // rank was already changed.
        return commentRemoteDataSource.rankComment(postId, rankCommentRequest).rankInfo
    }

    override suspend fun reportComment(
        postId: String,
        commentActionRequest: ActionCommentRequest,
        isThread: Boolean
    ): ReportCommentResponse {
        // The cache is marked first and also receives the preferences provider; if this call
        // throws, the remote report is never sent.
        getCurrentDataSource(isThread).reportComment(
            sharedPreferencesProvider.getConversationId(postId),
            commentActionRequest.messageId,
            sharedPreferencesProvider
        )
        return commentRemoteDataSource.reportComment(postId, commentActionRequest)
    }

    override suspend fun setReportedComments(
        reportedComments: HashMap<String, Boolean>,
        isThread: Boolean
    ) {
        // This replaces the chosen cache's reported set with the caller's map and does not read
        // the set kept in preferences.
        getCurrentDataSource(isThread).setReportedComments(reportedComments)
    }

    override suspend fun deleteComment(
        postId: String,
        commentActionRequest: ActionCommentRequest,
        isThread: Boolean
    ) {
        // The server delete runs first, so a failing request throws before the cached comment is
        // removed.
        commentRemoteDataSource.deleteComment(postId, commentActionRequest)
        getCurrentDataSource(isThread).deleteComment(
            sharedPreferencesProvider.getConversationId(postId),
            commentActionRequest.messageId
        )
    }

    override suspend fun muteComment(
        postId: String,
        muteUserRequest: MuteUserRequest,
        isThread: Boolean
    ) {
        // As with deletes, the cache mutes the user only after the remote mute request returns
        // without throwing.
        commentRemoteDataSource.muteUser(postId, muteUserRequest)
        getCurrentDataSource(isThread).muteUser(
            sharedPreferencesProvider.getConversationId(postId),
            muteUserRequest.userId
        )
    }

    /**
     * Edits go only to the server; any local change is left to the caller, for example through
     * updateCommentLocally.
     */
    override suspend fun editComment(postId: String, editCommentRequest: EditCommentRequest) =
        commentRemoteDataSource.editComment(postId, editCommentRequest)

    override suspend fun hideCommentAndReplies(postId: String, comment: Comment, isThread: Boolean) {
        getCurrentDataSource(isThread).hideCommentAndReplies(sharedPreferencesProvider.getConversationId(postId), comment)
    }

    override suspend fun showHiddenReplies(
        postId: String,
        comment: Comment,
        isThread: Boolean,
        conversationOptions: ConversationOptions
    ) {
        getCurrentDataSource(isThread).showHiddenReplies(sharedPreferencesProvider.getConversationId(postId), comment, conversationOptions)
    }

    override suspend fun addNewReplyLocally(
        postId: String,
        replyComment: Comment,
        isThread: Boolean,
        conversationOptions: ConversationOptions
    ) {
        // The same cache receives all three steps in order: the reply author's user data is
        // refreshed, the message count goes up by one, and then the reply is inserted. Each step
        // resolves the conversation id again from preferences.
        val currentDataSource = getCurrentDataSource(isThread)
        currentDataSource.updateCommentsUserData(
            sharedPreferencesProvider.getConversationId(postId),
            replyComment.commentUser
        )

        currentDataSource.changeMessageCount(
            sharedPreferencesProvider.getConversationId(postId),
            Operations.PLUS
        )

        currentDataSource.addNewReply(
            sharedPreferencesProvider.getConversationId(postId),
            replyComment,
            conversationOptions
        )
    }

    /**
     * The result of the cache call is returned as the result of this method.
     */
    override suspend fun addNewCommentLocally(postId: String, comment: Comment, isThread: Boolean) =
        getCurrentDataSource(isThread).addNewCommentLocally(
            sharedPreferencesProvider.getConversationId(postId),
            comment
        )

    override suspend fun updateCommentLocally(postId: String, comment: Comment, isThread: Boolean) {
        getCurrentDataSource(isThread).updateCommentLocally(sharedPreferencesProvider.getConversationId(postId), comment)
    }

    override suspend fun updateConversationInRealtime(
        postId: String,
        realtimeData: RealtimeData,
        availability: RealTimeAvailability
    ) {
        // The id is resolved once and shared by the three updates below. Together they refresh the
        // message counter, the live indicator and the cached comments, all in the main cache only.
        val conversationId = sharedPreferencesProvider.getConversationId(postId)
        commentLocalDataSource.updateConversationMessageCounter(
            conversationId,
            realtimeData
        )
        commentLocalDataSource.updateLiveIndicatorType(
            conversationId,
            realtimeData,
            availability
        )
        commentLocalDataSource.updateCachedComments(conversationId, realtimeData)
    }

    /**
     * The counter comes from the main cache only, matching where realtime data is written.
     */
    override suspend fun getNewMessagesCounter(postId: String): Int =
        commentLocalDataSource.getNewMessagesCounter(sharedPreferencesProvider.getConversationId(postId))

    override suspend fun typingComment(postId: String, typingCommentRequest: TypingCommentRequest) {
        // The typing signal is sent to the server only, and no local state changes.
        commentRemoteDataSource.typingComment(postId, typingCommentRequest)
    }

    override fun clearCachedComments(postId: String, isThread: Boolean) {
        // This clears the chosen cache's data for the conversation and notifies its observers.
        getCurrentDataSource(isThread).clearConversationDataAndNotify(sharedPreferencesProvider.getConversationId(postId))
    }

    override fun observerWasRemoved(conversationId: String, isThread: Boolean) {
        // This takes a conversation id directly, so no lookup from preferences happens here.
        getCurrentDataSource(isThread).observerWasRemoved(conversationId)
    }

    override fun clearNewMessages(postId: String, isThread: Boolean) {
        // Only the chosen cache's new-message state is cleared; the other cache keeps its own.
        getCurrentDataSource(isThread).clearNewMessages(sharedPreferencesProvider.getConversationId(postId))
    }

    override suspend fun cloudinarySign(postId: String, cloudinarySignRequest: CloudinaryLoginRequest) =
        commentRemoteDataSource.cloudinarySign(postId, cloudinarySignRequest).signature

    override fun findComment(commentId: String) =
        commentLocalDataSource.findComment(commentId)
}
