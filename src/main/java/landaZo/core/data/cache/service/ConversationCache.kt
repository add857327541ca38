/*
 * Holds an in-memory, per-conversation cache of comments and publishes it through LiveData.
 * Fetched pages enter through updateCommentsData, where evaluateListForInserting flattens each
 * comment tree into an ordered id list plus an id-to-comment map. Every later edit (replies,
 * deletes, ranks, hiding, realtime data) works on that list and map, and then
 * notifyConversationObservers posts a deep copy to the observers. Realtime top-level messages wait
 * in a pending list that drives the live indicator until they are merged into the list or cleared.
 * Most mutators throw CachedConversationNotFoundException unless updateCommentsData has cached the
 * conversation first.
 */
package landaZo.core.data.cache.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.common.options.ConversationOptions
import landaZo.core.data.dataenum.Operations
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.source.comment.CommentLocalDataSource
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.exceptions.CachedConversationNotFoundException
import landaZo.core.domain.exceptions.CommentNotFoundException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.view.typingview.OWLiveIndicatorType
import kotlin.math.min

/**
 * Implements CommentLocalDataSource with plain HashMaps keyed by conversation id. The user id use
 * case is read only in updateLiveIndicatorType, where it keeps the current user's own messages out
 * of the pending new-message list.
 */
internal class ConversationCache(private val getUserIdUseCase: GetUserIdUseCase) : CommentLocalDataSource {

    /**
     * Created on demand by observeConversation. Removed, together with the cached data and the
     * pending messages, by observerWasRemoved once no active observers remain.
     */
    private val conversationObservers = HashMap<String, ConversationLiveData>()
    /**
     * One indicator LiveData per conversation, created on demand; updateLiveIndicatorType posts to
     * it only after it exists.
     */
    private val cachedLiveIndicatorTypeObservers = HashMap<String, MutableLiveData<OWLiveIndicatorType>>()
    /**
     * The sort option that produced the cached pages, paired with the merged conversation.
     * updateCommentsData compares the option to decide between appending a page and replacing
     * everything.
     */
    private val cachedData = HashMap<String, Pair<OWConversationSortOption, Conversation>>()
    /**
     * Top-level realtime messages that are not yet in the comment list. Each new batch is inserted
     * at the front, so later batches come before earlier ones.
     */
    private val cachedNewMessages = HashMap<String, MutableList<Comment>>()
    /**
     * Comment id to reported flag, applied to comments as they are inserted. setReportedComments
     * replaces the whole map, and reportComment saves it to preferences.
     */
    private var reportedComments = HashMap<String, Boolean>()

    private fun notifyConversationObservers(conversationId: String) {
        // Posts null when nothing is cached for the id. Does nothing if no one has called
        // observeConversation for it.
        conversationObservers[conversationId]?.postValue(cachedData[conversationId]?.second)
    }

    override suspend fun getComment(
        conversationId: String,
        commentId: String
    ): Comment? {
        // Reads the observer's last posted copy, not cachedData. It returns null when no observer
        // exists or nothing has been delivered yet, and postValue is asynchronous, so the result
        // can lag behind the cache.
        return conversationObservers[conversationId]?.value?.commentsMapper?.get(commentId)
    }

    override suspend fun updateCommentsData(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        conversationOptions: ConversationOptions
    ) {
        val cachedConversationData = cachedData[conversation.conversationId]
        // A page with the same sort option as the cache is appended. A first page, or a change of
        // sort option, replaces the cached conversation completely.
        if (cachedConversationData?.first == sortOption) {
            updateConversationData(cachedConversationData, conversation, conversationOptions)
        } else {
            refreshConversationData(conversation,  sortOption, conversationOptions)
        }
        notifyConversationObservers(conversation.conversationId)
    }

    private fun refreshConversationData(
        newPartOfConversation: Conversation,
        sortType: OWConversationSortOption,
        conversationOptions: ConversationOptions
    ) {
        // The visible depth is the first comment's depth plus one. A first comment at depth 0
        // gives level 1, so depths 0 and 1 are shown and depth 2 is hidden.
        val conversationIds = newPartOfConversation.commentsIds
        val commentsMapper = newPartOfConversation.commentsMapper
        val firstComment = newPartOfConversation.commentsMapper[newPartOfConversation.commentsIds.firstOrNull()]
        val commentsList = evaluateListForInserting(
            conversationIds,
            commentsMapper,
            firstComment?.depth?.plus(1) ?: 0,
            cachedList = null,
            parentUserName = null,
            newPartOfConversation.users,
            conversationOptions
        )
        // Rewrites the incoming conversation's own list and map in depth-first order. Replies
        // reached through repliesIds are added, and map entries that no id reaches are dropped.
        newPartOfConversation.commentsIds.clear()
        newPartOfConversation.commentsIds.addAll(commentsList.map { it.id })
        newPartOfConversation.commentsMapper.clear()
        newPartOfConversation.commentsMapper.putAll(commentsList.associateBy { it.id })

        // The incoming object itself becomes the cached conversation.
        cachedData[newPartOfConversation.conversationId] = Pair(sortType, newPartOfConversation)
    }

    private fun updateConversationData(
        cachedConversationData: Pair<OWConversationSortOption, Conversation>,
        newPartOfConversation: Conversation,
        conversationOptions: ConversationOptions
    ) {
        // Map plus keeps the right-hand value, so a user in both maps takes the new page's entry.
        val users = (cachedConversationData.second.users + newPartOfConversation.users).toMutableMap()

        val conversationIds = newPartOfConversation.commentsIds
        val commentsMapper = newPartOfConversation.commentsMapper
        val firstComment = newPartOfConversation.commentsMapper[newPartOfConversation.commentsIds.firstOrNull()]
        val commentsList = evaluateListForInserting(
            conversationIds,
            commentsMapper,
            firstComment?.depth?.plus(1) ?: 0,
            cachedConversationData.second.commentsIds.mapNotNull { conversationId ->
                newPartOfConversation.commentsMapper[conversationId]
            },
            parentUserName = null,
            newPartOfConversation.users,
            conversationOptions
        )
        // The new page goes after everything already cached.
        cachedConversationData.second.commentsIds.addAll(commentsList.map { it.id })
        cachedConversationData.second.commentsMapper.putAll(
            commentsList.associateBy { it.id }
        )

        // Page metadata comes from the new part, the list and map from the cache, and extractData
        // falls back to the cached value when the new part has none.
        val newConversationData = newPartOfConversation.copy(
            commentsIds = cachedConversationData.second.commentsIds,
            commentsMapper = cachedConversationData.second.commentsMapper,
            extractData = newPartOfConversation.extractData
                ?: cachedConversationData.second.extractData,
            users = users
        )

        cachedData[newPartOfConversation.conversationId] = Pair(cachedConversationData.first, newConversationData)
    }

    /**
     * Flattens a comment forest in pre-order, each comment followed by all its replies. For ids
     * [a] where a.repliesIds = [b, c] and b.repliesIds = [d], the result is [a, b, d, c]. Every
     * reached comment has its parent, visibility, user, parent user name and reported flag set in
     * place, even when it is left out of the result because cachedList already holds it. Ids with
     * no map entry are skipped.
     */
    private fun evaluateListForInserting(
        newConversationIds: List<String>,
        newRepliesMapper: Map<String, Comment>,
        visibleCommentLevel: Int,
        cachedList: List<Comment>?,
        parentUserName: String?,
        conversationUsers: Map<String, User>,
        conversationOptions: ConversationOptions
    ): List<Comment> {
        val commentsList = arrayListOf<Comment>()
        newConversationIds.forEach { newCommentId ->
            val comment = newRepliesMapper[newCommentId] ?: return@forEach
            // A null cachedList means nothing is cached yet, so every reached comment is kept.
            if (cachedList == null || cachedList.contains(comment).not()) {
                commentsList.add(comment)
            }
            // The parent is looked up only in the incoming map, so it stays null when the parent
            // came in an earlier page.
            comment.parent = newRepliesMapper[comment.parentId]
            // With level 1, a depth-1 reply stays visible (1 < 1 is false) and a depth-2 reply is
            // hidden.
            comment.isHide = visibleCommentLevel < comment.depth
            comment.commentUser = conversationUsers[comment.userId]
            // Top-level comments get the passed name (null from both callers above), and replies
            // get their parent author's display name through the recursive call.
            comment.parentUserName = parentUserName
            comment.reported = reportedComments[comment.id] ?: false
            commentsList.addAll(
                evaluateListForInserting(
                    comment.repliesIds ?: emptyList(),
                    newRepliesMapper,
                    visibleCommentLevel,
                    cachedList,
                    parentUserName = comment.commentUser?.displayName,
                    conversationUsers,
                    conversationOptions
                )
            )
        }
        return commentsList
    }

    /**
     * Splices a page of loaded replies under their parent in the flat list. The page's parent is
     * taken from its first reply, and the method returns silently when there are no replies or the
     * conversation or parent is not cached.
     */
    override fun updateRepliesData(
        newConversation: Conversation,
        conversationOptions: ConversationOptions
    ) {
        val newReplies = newConversation.commentsMapper
        val conversationVisibleIds = newConversation.commentsIds
        val firstComment = newReplies.values.toList().firstOrNull()
        // Despite its name, this holds the parent comment id of the first reply.
        val conversationId = firstComment?.parentId

        val cachedConversationData = cachedData[newConversation.conversationId] ?: return
        val cachedConversationIds = cachedConversationData.second?.commentsIds ?: return
        val cachedCommentsMapper = cachedConversationData.second.commentsMapper

        val commentsTree = cachedConversationIds.map { cachedCommentsMapper[it] }
        val comment = cachedCommentsMapper[conversationId] ?: return
        // Anchors the insert on the last direct reply already in the list, or on the parent
        // itself. In [p, r1, r2, q], with r1 and r2 under p, the anchor is r2 at index 2 and the
        // new ids go in at index 3.
        val lastReplyWithDifferentRoot = commentsTree.findLast {
            it?.parentId == conversationId
        }
        val commentPosition = commentsTree.indexOf(lastReplyWithDifferentRoot ?: comment)

        comment.repliesIds?.addAll(conversationVisibleIds)
        // distinct keeps the first occurrence, so ids that were already known keep their earlier
        // order.
        comment.repliesIds = comment.repliesIds?.distinct()?.toMutableList()
        val cachedRepliesIds = comment.repliesIds

        // Stores this page's hasNext and offset on the parent so the next reply fetch can continue
        // from here.
        val updatedComment = comment.copy(
            hasNext = newConversation.hasNext,
            offset = newConversation.offset,
            repliesIds = cachedRepliesIds
        )
        cachedCommentsMapper[updatedComment.id] = updatedComment
        cachedCommentsMapper.putAll(newReplies)

        // Shows only direct replies: a parent at depth 1 gives level 2, so depth 2 is visible and
        // depth 3 is hidden.
        val visibleCommentLevel = comment.depth + 1
        // Despite the name, this is the list of incoming replies already in the cached list, which
        // are not inserted again.
        val newRepliesMapper = cachedConversationIds.mapNotNull {
            newReplies[it]
        }

        val transformedList = evaluateListForInserting(
            conversationVisibleIds,
            newReplies,
            visibleCommentLevel,
            newRepliesMapper,
            parentUserName = comment.commentUser?.displayName,
            newConversation.users,
            conversationOptions
        )
        cachedConversationIds.addAll(commentPosition + 1, transformedList.map { it.id })
        notifyConversationObservers(newConversation.conversationId)
    }

    override fun reportComment(conversationId: String, commentId: String, sharedPreferencesProvider: SharedPreferencesProvider) {
        // Marks and persists only when the comment is cached, but observers are notified in either
        // case.
        cachedData[conversationId]?.second?.commentsMapper?.get(commentId)?.let {
            reportedComments[commentId] = true
            it.reported = true
            sharedPreferencesProvider.saveReportedComments(reportedComments)
        }
        notifyConversationObservers(conversationId)
    }

    override suspend fun setReportedComments(reportedComments: HashMap<String, Boolean>) {
        // The passed map itself is kept, so reportComment later changes and saves the caller's
        // instance.
        this.reportedComments = reportedComments
    }

    /**
     * A soft delete: the id stays in the list, so the thread keeps its layout while the entry is
     * marked deleted. Throws if the conversation or the comment id is not cached.
     */
    override fun deleteComment(conversationId: String, commentId: String) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val cachedConversationIds = cachedConversationData.commentsIds
        val cachedCommentsMapper = cachedConversationData.commentsMapper

        val position = cachedConversationIds.indexOf(commentId)
        if (position < 0) {
            throw CommentNotFoundException(commentId, conversationId)
        }

        val deletedComment = cachedCommentsMapper[commentId]?.copy(
            isDeleted = true,
            status = CommentStatus.DELETED
        )
        if (deletedComment != null) {
            cachedCommentsMapper[commentId] = deletedComment
        }

        // Decrements the count and clamps the result at 0: a count of 5 becomes 4, while 1 or 0
        // becomes 0.
        val messageCounter = cachedData[conversationId]?.second?.let { cachedConversationData.messagesCount - 1 }
            ?: 0
        cachedData[conversationId]?.second?.messagesCount = if (messageCounter >= 1 && messageCounter <= Int.MAX_VALUE) {
            messageCounter
        } else {
            0
        }

        notifyConversationObservers(conversationId)
    }

    /**
     * Mutates the shared user objects in place on every cached comment by that user, then
     * notifies. Throws if the conversation is not cached.
     */
    override fun muteUser(conversationId: String, userId: String) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val cachedCommentsMapper = cachedConversationData.commentsMapper
        cachedCommentsMapper.entries.forEach {
            if (it.value.commentUser?.id == userId) {
                it.value.commentUser?.muted = true
            }
        }

        notifyConversationObservers(conversationId)
    }

    /**
     * Get-or-create, so repeated calls return the same LiveData. A new one holds no value until
     * the next notify.
     */
    override fun observeConversation(conversationId: String): LiveData<Conversation?> {
        var conversationLiveData: ConversationLiveData? = conversationObservers[conversationId]
        if (conversationLiveData == null) {
            conversationLiveData = ConversationLiveData()
            conversationObservers[conversationId] = conversationLiveData
        }
        return conversationLiveData
    }

    override fun observeLiveIndicatorType(conversationId: String): LiveData<OWLiveIndicatorType> {
        var liveIndicatorTypeLiveData = cachedLiveIndicatorTypeObservers[conversationId]
        if (liveIndicatorTypeLiveData == null) {
            liveIndicatorTypeLiveData = MutableLiveData()
            cachedLiveIndicatorTypeObservers[conversationId] = liveIndicatorTypeLiveData
        }
        return liveIndicatorTypeLiveData
    }

    /**
     * Hides every descendant of the comment and stores a copy of the comment itself with
     * repliesShownAmount reset to 0. Throws if the conversation is not cached.
     */
    override fun hideCommentAndReplies(conversationId: String, comment: Comment) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val cachedCommentsMapper = cachedConversationData.commentsMapper
        hideRepliesRecursively(comment, cachedCommentsMapper)

        val newCommentAndReplies = comment.copy().also { it.repliesShownAmount = 0 }
        cachedCommentsMapper[newCommentAndReplies.id] = newCommentAndReplies

        notifyConversationObservers(conversationId)
    }

    private fun hideRepliesRecursively(
        comment: Comment,
        cachedCommentsMapper: MutableMap<String, Comment>
    ) {
        // Scans the whole map at each level. Children that are already hidden are not descended
        // into.
        val replies = cachedCommentsMapper.values.filter { it.parentId == comment.id && !it.isHide }
        replies.forEach {
            // Recursing before replacing hides the deepest replies first.
            hideRepliesRecursively(it, cachedCommentsMapper)
            val markedAsHiddenComment =
                it.copy(isHide = true)
                    .also { markedAsHiddenComment ->
                        markedAsHiddenComment.parent = it.parent
                        markedAsHiddenComment.repliesShownAmount = 0
                        markedAsHiddenComment.replies = it.replies
                    }
            cachedCommentsMapper[it.id] = markedAsHiddenComment
        }
    }

    /**
     * Reveals up to 5 more direct replies found after the comment in the flat list. If the comment
     * is not in the list, the index is -1 and the scan starts at 0.
     */
    override fun showHiddenReplies(
        conversationId: String,
        comment: Comment,
        conversationOptions: ConversationOptions
    ) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val cachedConversationIds = cachedConversationData.commentsIds
        val cachedCommentsMapper = cachedConversationData.commentsMapper

        val startPosition = cachedConversationIds.indexOf(comment.id)
        // The limit counts every direct reply from the first one, so replies already shown are
        // unhidden again and use up the budget. With 12 loaded and 5 shown, the limit is 5 +
        // min(7, 5) = 10.
        var repliesLimit: Int = comment.repliesShownAmount + min(
            comment.alreadyLoadedCommentRepliesSize - comment.repliesShownAmount,
            5
        )

        val allRepliesSize = cachedConversationIds.size
        for (position in (startPosition + 1) until (allRepliesSize)) {
            cachedCommentsMapper[cachedConversationIds[position]]?.let { currentComment ->
                if (comment.repliesIds?.contains(currentComment.id) == true) {
                    if (repliesLimit > 0) {
                        val visibleComment = currentComment.copy(isHide = false)
                        cachedCommentsMapper[visibleComment.id] = visibleComment
                        repliesLimit--
                    }
                }
            }
        }

        val newComment = comment.copy().also {
            // Subtracts what the loop did not use. If only 7 direct replies follow, the limit ends
            // at 3 and the count becomes 5 + 5 - 3 = 7.
            it.repliesShownAmount = comment.repliesShownAmount + min(
                comment.alreadyLoadedCommentRepliesSize - comment.repliesShownAmount,
                5
            ) - repliesLimit
        }
        cachedCommentsMapper[newComment.id] = newComment

        notifyConversationObservers(conversationId)
    }

    /**
     * Places a new reply right after its parent and updates the parent's counters. Throws if the
     * conversation is not cached.
     */
    override fun addNewReply(
        conversationId: String,
        replyComment: Comment,
        conversationOptions: ConversationOptions
    ) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val cachedConversationIds = cachedConversationData.commentsIds
        val cachedCommentsMapper = cachedConversationData.commentsMapper

        val parentComment = cachedCommentsMapper[replyComment.parentId]
        // A missing parent gives indexOf(null) = -1, so the reply goes to position 0 and the
        // parent updates are skipped.
        val commentPosition: Int = cachedConversationIds.indexOf(parentComment?.id)
        val repliesCount: Int = cachedConversationIds.size
        val newCommentPosition: Int = min(commentPosition + 1, repliesCount)

        // Prepends the id to the parent's own repliesIds list, which the copy below shares.
        val newRepliesList = parentComment?.repliesIds?.also { it.add(0, replyComment.id) }
        val updatedComment = parentComment?.copy(offset = parentComment.offset + 1, repliesIds = newRepliesList, repliesCount = parentComment.repliesCount + 1, totalRepliesCount = parentComment.totalRepliesCount + 1)
        // Despite its name, this is the updated parent with one more reply shown.
        val newReplyCommentsCount = updatedComment?.also {
            it.repliesShownAmount = updatedComment.repliesShownAmount + 1
        }
        newReplyCommentsCount?.let { cachedCommentsMapper[newReplyCommentsCount.id] = newReplyCommentsCount }

        cachedConversationIds.add(newCommentPosition, replyComment.id)
        cachedCommentsMapper[replyComment.id] = replyComment

        notifyConversationObservers(conversationId)
    }

    /**
     * Adds or subtracts one with no clamp. A null operation, or a conversation that is not cached,
     * changes nothing.
     */
    override fun changeMessageCount(conversationId: String, operations: Operations?) {
        when (operations) {
            Operations.PLUS -> {
                cachedData[conversationId]?.second?.messagesCount = cachedData[conversationId]?.second?.let { it.messagesCount + 1 } ?: 0
            }
            Operations.MINUS -> {
                cachedData[conversationId]?.second?.messagesCount = cachedData[conversationId]?.second?.let { it.messagesCount - 1 } ?: 0
            }
            else -> { /* no-op */
            }
        }
    }

    override fun addNewCommentLocally(
        conversationId: String,
        comment: Comment
    ) {
        // This local shadows the field, which is why the counter update below uses
        // this.cachedData.
        val cachedData = cachedData[conversationId]?.second
        // When nothing is cached, the comment goes into a throwaway list and map, the count stays
        // unchanged, and observers receive null.
        val cachedConversationIds: MutableList<String> =
            cachedData?.commentsIds ?: mutableListOf()
        val cachedRepliesMapper: MutableMap<String, Comment> =
            cachedData?.commentsMapper ?: mutableMapOf()

        // Gives older comments by the same user id the new user object, so profile changes show on
        // them too.
        updateUserData(comment.commentUser, cachedRepliesMapper.values.toList())
        // Inserted at index 0, so the new comment heads the list.
        cachedConversationIds.add(0, comment.id)
        cachedRepliesMapper[comment.id] = comment

        this.cachedData[conversationId]?.second?.messagesCount =
            this.cachedData[conversationId]?.second?.let { it.messagesCount + 1 } ?: 0

        notifyConversationObservers(conversationId)
    }

    override fun updateCommentLocally(conversationId: String, comment: Comment) {
        // Replaces the map entry by id but never touches the id list, so a comment that was not
        // already listed is not shown.
        cachedData[conversationId]?.second?.commentsMapper?.let {
            it[comment.id] = comment
        }
        notifyConversationObservers(conversationId)
    }

    private fun updateUserData(updatedUser: User?, comments: List<Comment>) {
        for (comment in comments) {
            if (comment.commentUser?.id == updatedUser?.id) {
                comment.commentUser = updatedUser
            }
        }
    }

    /**
     * Does not notify, so the change appears with the next post.
     */
    override fun updateCommentsUserData(conversationId: String, updatedUser: User?) {
        val commentsMapper = cachedData[conversationId]?.second?.commentsMapper ?: mapOf()
        commentsMapper.entries.forEach {
            if (it.value.commentUser?.id == updatedUser?.id) {
                it.value.commentUser = updatedUser
            }
        }
    }

    /**
     * Applies a like or dislike to the cached rank in place and does not notify observers. Throws
     * if the conversation is not cached.
     */
    override suspend fun updateRank(
        conversationId: String,
        rankCommentRequest: RankCommentRequest
    ) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val commentsMapper = cachedConversationData.commentsMapper
        val comment = commentsMapper[rankCommentRequest.messageId]

        val rankedByCurrentUser = comment?.rank?.rankedByCurrentUser
        when (rankCommentRequest.operation) {
            RankOperation.RANK_LIKE -> {
                // Switching from dislike to like moves one count from down to up, and liking from
                // none adds one up. A repeated like changes nothing.
                when (rankedByCurrentUser) {
                    LikeState.DISLIKE.state -> {
                        comment?.rank?.apply {
                            ranksDown = this.ranksDown.dec()
                            ranksUp = this.ranksUp.inc()
                            this.rankedByCurrentUser = LikeState.LIKE.state
                        }
                    }
                    LikeState.NONE.state -> {
                        comment?.rank?.run {
                            ranksUp = this.ranksUp.inc()
                            this.rankedByCurrentUser = LikeState.LIKE.state
                        }
                    }
                    else -> { /* no-op */ }
                }
            }
            RankOperation.RANK_DISLIKE -> {
                when (rankedByCurrentUser) {
                    LikeState.LIKE.state -> {
                        comment?.rank?.apply {
                            ranksDown = this.ranksDown.inc()
                            ranksUp = this.ranksUp.dec()
                            this.rankedByCurrentUser = LikeState.DISLIKE.state
                        }
                    }
                    LikeState.NONE.state -> {
                        comment?.rank?.run {
                            ranksDown = this.ranksDown.inc()
                            this.rankedByCurrentUser = LikeState.DISLIKE.state
                        }
                    }
                    else -> { /* no-op */ }
                }
            }
            // The toggle operations decrement without checking the current state.
            RankOperation.RANK_LIKE_TOGGLE -> {
                comment?.rank?.run {
                    ranksUp = this.ranksUp.dec()
                    this.rankedByCurrentUser = LikeState.NONE.state
                }
            }
            RankOperation.RANK_DISLIKE_TOGGLE -> {
                comment?.rank?.run {
                    ranksDown = this.ranksDown.dec()
                    this.rankedByCurrentUser = LikeState.NONE.state
                }
            }
            else -> { /* no-op */ }
        }
        // Puts back the same object that was mutated above.
        comment?.let {
            cachedConversationData.commentsMapper[it.id] = it
        }
    }

    override suspend fun updateConversationMessageCounter(conversationId: String, realtimeData: RealtimeData) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        // The counter becomes comments plus replies, with no notify.
        cachedConversationData.messagesCount = realtimeData.commentsCount + realtimeData.repliesCount
    }

    /**
     * Updates users' online flags and rank counts on cached comments in place, without notifying.
     * Throws if the conversation is not cached.
     */
    override suspend fun updateCachedComments(conversationId: String, realtimeData: RealtimeData) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)

        val commentsMapper = cachedConversationData.commentsMapper
        val updatedCommentsList: List<Comment> = commentsMapper.values.toList()
        val conversationUsers: MutableMap<String, User> = cachedConversationData.users
        val onlineStateByUserId = mutableMapOf<String, Boolean>()
        // The authors of new messages keep their known online flag, or are marked online if
        // unknown. Later lines win, so the updated-message authors and onlineUsers are set online
        // regardless.
        realtimeData.newMessages.forEach { it.userId?.let { userId -> onlineStateByUserId[userId] = conversationUsers[userId]?.online ?: true } }
        realtimeData.updatedMessagesList.forEach { it.userId?.let { userId -> onlineStateByUserId[userId] = true } }
        realtimeData.onlineUsers.forEach { onlineStateByUserId[it.id] = true }

        updateLocalCommentsInRealTime(updatedCommentsList, onlineStateByUserId, realtimeData)
    }

    /**
     * Adds new top-level messages to the pending list and posts the resulting indicator. Throws if
     * the conversation is not cached.
     */
    override suspend fun updateLiveIndicatorType(conversationId: String,
                                                 realtimeData: RealtimeData,
                                                 availability: RealTimeAvailability?) {
        val cachedConversationData = cachedData[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)
        val cachedConversationIds = cachedConversationData.commentsIds
        val currentUserId = getUserIdUseCase.execute()
        val cachedNewMessagesList = cachedNewMessages[conversationId] ?: arrayListOf()

        val newMessagesList = realtimeData.newMessages.filter {
            // Keeps messages with a null or empty parentId that are not pending, not already
            // listed and not written by the current user. Pending checks use Comment equality.
            it.parentId.isNullOrEmpty() && !cachedNewMessagesList.contains(it) && !cachedConversationIds.contains(it.id)
                    && it.userId != currentUserId
        }
        cachedNewMessagesList.addAll(0, newMessagesList)
        // Stored back so that a newly created list is remembered across calls.
        cachedNewMessages[conversationId] = cachedNewMessagesList

        val hasNewComments = cachedNewMessagesList.size > 0
        val hasUsersTyping = realtimeData.typingCount > 0

        // Order matters: an explicit false for blitz overrides everything, while a null
        // availability does not. With 2 pending and 3 typing, the result is All(3, 2).
        val liveIndicatorType = when {
            availability?.isBlitzEnabled == false -> OWLiveIndicatorType.None
            hasNewComments && hasUsersTyping -> OWLiveIndicatorType.All(realtimeData.typingCount,cachedNewMessagesList.size)
            hasNewComments -> OWLiveIndicatorType.NewComments(cachedNewMessagesList.size)
            hasUsersTyping -> OWLiveIndicatorType.Typing(realtimeData.typingCount)
            else -> OWLiveIndicatorType.None
        }
        cachedLiveIndicatorTypeObservers[conversationId]?.postValue(liveIndicatorType)
    }

    /**
     * Flags comments as new, clears the pending list, then merges the page through
     * updateCommentsData.
     */
    override suspend fun markCommentsAsNewAndUpdate(
        conversation: Conversation,
        sortOption: OWConversationSortOption,
        conversationOptions: ConversationOptions
    ) {
        val newMessagesList = cachedNewMessages[conversation.conversationId]
        // The last pending element belongs to the earliest batch, because later batches are
        // prepended.
        val newestComment = newMessagesList?.lastOrNull()

        newestComment?.let {
            val allRealtimeComments = conversation.commentsIds
            // Flags each comment in page order up to and including that message, or every comment
            // if its id is absent from the page.
            for (id in allRealtimeComments){
                conversation.commentsMapper[id]?.newBlitzComment = true
                if (id == newestComment.id){
                    break
                }
            }
        }

        clearNewMessages(conversation.conversationId)

        updateCommentsData(conversation, sortOption, conversationOptions)
    }

    /**
     * Moves pending messages to the top of the cached list without tree processing or count
     * changes, then clears them and notifies. Does nothing if either map lacks the id.
     */
    override suspend fun addNewRealtimeCommentsLocally(conversationId: String) {
        cachedData[conversationId]?.let { newConversationData ->
            cachedNewMessages[conversationId]?.let { newMessages ->
                newMessages.forEach {
                    it.newBlitzComment = true
                }
                val filteredIds = newMessages.map { it.id }
                newConversationData.second.commentsIds.addAll(0, filteredIds)
                newConversationData.second.commentsMapper.putAll(newMessages.associateBy { it.id })

                clearNewMessages(conversationId)

                notifyConversationObservers(conversationId)
            }
        }
    }

    override suspend fun markCommentsAsViewed(conversationId: String, commentId: String) {
        // Clears the flag without notifying.
        cachedData[conversationId]?.second?.commentsMapper?.get(commentId)?.newBlitzComment = false
    }

    override suspend fun getNewMessagesCounter(conversationId: String): Int {
        return cachedNewMessages[conversationId]?.size ?: 0
    }

    /**
     * Observers receive null, but the observer entry and the pending messages are kept.
     */
    override fun clearConversationDataAndNotify(conversationId: String) {
        cachedData.remove(conversationId)
        conversationObservers[conversationId]?.postValue(null)
    }

    /**
     * Only users present in the map change state. Rank counts come from the matching updated
     * message, where a missing rank becomes 0, and comments with no rank stay without one.
     */
    private fun updateLocalCommentsInRealTime(
        localComments: List<Comment>,
        onlineStateByUserId: Map<String, Boolean>,
        realtimeData: RealtimeData
    ) {
        localComments.forEach { comment ->
            val isUserOnline = onlineStateByUserId[comment.userId]
            isUserOnline?.let {
                comment.commentUser?.online = it
            }

            realtimeData.updatedMessagesList.find { it.id == comment.id }?.apply {
                comment.rank = comment.rank?.copy(
                    ranksUp = rank?.ranksUp ?: 0,
                    ranksDown = rank?.ranksDown ?: 0
                )
            }
        }
    }

    override fun observerWasRemoved(conversationId: String) {
        // Without a registered LiveData the comparison is null == false, so nothing is removed.
        if (conversationObservers[conversationId]?.hasActiveObservers() == false) {
            conversationObservers.remove(conversationId)
            cachedData.remove(conversationId)
            cachedNewMessages.remove(conversationId)
        }
    }

    override fun clearNewMessages(conversationId: String) {
        cachedNewMessages.remove(conversationId)
    }

    /**
     * Searches pending messages first, then every cached conversation, and returns the first
     * match. forEach is inline, so return exits findComment.
     */
    override fun findComment(commentId: String): Comment? {
        cachedNewMessages.values.forEach {
            val comment = it.find { comment -> comment.id == commentId }
            if (comment != null) {
                return comment
            } else return@forEach
        }

        cachedData.values.forEach {
            val comment = it.second.commentsMapper[commentId]
            if (comment != null) {
                return comment
            } else return@forEach
        }

        return null
    }

    /**
     * postValue delivers on the main thread, and only the latest of several quick posts reaches
     * observers.
     */
    private class ConversationLiveData : MutableLiveData<Conversation?>() {
        override fun postValue(value: Conversation?) {
            super.postValue(value?.deepCopy()) // never update the same instance of the data passing it to the observers
        }
    }
}
