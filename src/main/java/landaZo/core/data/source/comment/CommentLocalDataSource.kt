/*
 * Defines the local store of conversations and comments that the repository layer reads and
 * updates: finding, hiding, deleting, reporting and ranking comments, tracking new-message counts,
 * and merging realtime data. Callers watch a conversation through LiveData from the observe
 * methods, while other calls change the stored data. Some members are suspend functions and must
 * run in a coroutine; the rest are plain calls.
 */
package landaZo.core.data.source.comment

import androidx.lifecycle.LiveData
import java.util.HashMap
import landaZo.common.options.ConversationOptions
import landaZo.core.data.dataenum.Operations
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.view.typingview.OWLiveIndicatorType

/**
 * Internal, so implementations and callers must live in the same Kotlin module.
 */
internal interface CommentLocalDataSource {

    fun findComment(commentId: String): Comment?

    fun hideCommentAndReplies(conversationId: String, comment: Comment)

    /**
     * Takes the same HashMap<String, Boolean> type that SharedPreferencesProvider exposes as
     * reportedComments, so a stored map can be passed straight in.
     */
    suspend fun setReportedComments(reportedComments: HashMap<String, Boolean>)

    /**
     * The preferences store is a parameter of this call, so the caller chooses which provider it
     * uses.
     */
    fun reportComment(
        conversationId: String,
        commentId: String,
        sharedPreferencesProvider: SharedPreferencesProvider
    )

    fun muteUser(
        conversationId: String,
        userId: String
    )

    // Save newly arrived comment locally
    fun addNewCommentLocally(
        conversationId: String,
        comment: Comment
    )

    fun deleteComment(conversationId: String, commentId: String)

    fun updateCommentLocally(conversationId: String, comment: Comment)

    fun updateCommentsUserData(conversationId: String, updatedUser: User?)

    suspend fun updateRank(conversationId: String, rankCommentRequest: RankCommentRequest)

    fun updateRepliesData(
        conversation: Conversation,
        conversationOptions: ConversationOptions
    )

    suspend fun markCommentsAsNewAndUpdate(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        conversationOptions: ConversationOptions
    )

    suspend fun markCommentsAsViewed(conversationId: String, commentId: String)

    /**
     * Declared as a non-null Int, unlike getComment and findComment, whose nullable return types
     * let them report a missing comment.
     */
    suspend fun getNewMessagesCounter(conversationId: String): Int

    fun clearNewMessages(conversationId: String)

    suspend fun getComment(conversationId: String, commentId: String): Comment?

    suspend fun addNewRealtimeCommentsLocally(conversationId: String)

    /**
     * The LiveData value type is nullable, so observers must handle a null Conversation.
     */
    fun observeConversation(conversationId: String): LiveData<Conversation?>

    fun observeLiveIndicatorType(conversationId: String): LiveData<OWLiveIndicatorType>

    suspend fun updateConversationMessageCounter(conversationId: String, realtimeData: RealtimeData)

    suspend fun updateLiveIndicatorType(conversationId: String, realtimeData: RealtimeData, availability: RealTimeAvailability?)

    /**
     * Takes a nullable Operations value, so an implementation must decide what a null operation
     * does to the count.
     */
    fun changeMessageCount(conversationId: String, operations: Operations?)

    suspend fun updateCachedComments(
        conversationId: String,
        realtimeData: RealtimeData
    )

    fun observerWasRemoved(conversationId: String)

    fun addNewReply(conversationId: String, replyComment: Comment, conversationOptions: ConversationOptions)

    fun showHiddenReplies(conversationId: String, comment: Comment, conversationOptions: ConversationOptions)

    suspend fun updateCommentsData(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        conversationOptions: ConversationOptions
    )

    fun clearConversationDataAndNotify(conversationId: String)
}
