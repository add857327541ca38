/*
 * Builds comment page models from the comments API. Each request is reduced to its payload and
 * retried, then joined with the user's stored votes so that each top-level comment and its direct
 * replies carry an own-comment flag and a vote value. The result is wrapped in a CommentsModel
 * together with the thread type and the article's comment status. getMyCommentsForArticle and
 * getComments differ only in the request they send, and both go through processResponse.
 * fetchParentComment resolves the parent shown above a page: a stub is completed by looking up its
 * position and reading the single comment at that offset.
 */
package com.lanrezo.online.domain.comments.interactors

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.comment.state.CommentsPageViewPartialState
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel
import com.lanrezo.online.repository.api.dto.pojo.CommentsResponse
import com.lanrezo.online.repository.api.dto.pojo.Payload
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.comments.CommentPositionResponse
import com.lanrezo.online.repository.api.retrofit.CommentsApi
import io.reactivex.Observable
import io.reactivex.ObservableSource
import timber.log.Timber

object FetchComments {
    // comments per page
    const val PAGE_SIZE = 20

    // sort fields and orders
    const val DATE_CREATED = "dateCreated"
    const val VOTE_RATING = "voteRating"
    const val ASC = "asc"
    const val DESC = "desc"
    const val AUTHOR_COMMENT_KEY = "DMGT_STAFF"

    /**
     * The userId parameter only scopes the request; the own-comment flag is compared against
     * profileStore.userId instead.
     */
    fun getMyCommentsForArticle(dependencyResolver: DependencyResolver, type: Int, articleId: Long, commentStatusContent: CommentStatusContent?, offset: Int, max: Int, numReplies: Int, userId: String): Observable<CommentsModel> {
        // retry(2L) resubscribes up to twice, so a request gets three attempts, and doOnError logs
        // every failed attempt, not only the last.
        return processResponse(
                commentStatusContent,
                type,
                dependencyResolver.apiManager.commentsApi.readMyCommentsForArticle(articleId, userId, offset, max, numReplies)
                    .flatMap { response: CommentsResponse -> Observable.just(response.payload) }
                    .doOnError { e: Throwable? -> Timber.w(e) }
                    .retry(2L),
                dependencyResolver.commentVotesStore.getVotes(articleId),
            dependencyResolver.profileStore.userId
        )
    }

    /**
     * Comments returned by the given API call, with the user's votes applied.
     *
     * @param apiCall API call to be made
     * @param type comment thread type
     * @param articleId article id
     * @param commentStatusContent comment status of the article
     * @return comments model
     */
    fun getComments(dependencyResolver: DependencyResolver, apiCall: Observable<CommentsResponse>, type: Int, articleId: Long, commentStatusContent: CommentStatusContent?): Observable<CommentsModel> {
        // Same pipeline as getMyCommentsForArticle, but the caller supplies the request, so paging
        // and sorting are decided outside.
        return processResponse(
            commentStatusContent,
            type,
            apiCall
                .flatMap { response: CommentsResponse -> Observable.just(response.payload) }
                .doOnError { e: Throwable? -> Timber.w(e) }
                .retry(2L),
            dependencyResolver.commentVotesStore.getVotes(articleId),
            dependencyResolver.profileStore.userId
        )
    }

    fun processResponse(commentStatusContent: CommentStatusContent?, type: Int, commentPayload: Observable<Payload>, userVoteList: Observable<HashMap<Long, Int>>, userId: String?): Observable<CommentsModel> {
        // The vote map is the outer stream, so the payload observable is subscribed once for each
        // vote map emitted, and an error from either stream ends the result.
        return userVoteList.flatMap { votes: HashMap<Long, Int> -> mapVotes(commentPayload, userId, votes) }
            .map { payload: Payload ->
                CommentsModel(payload.page, commentStatusContent, type, payload.commentByRole)
            }
    }

    private fun mapVotes(observable: Observable<Payload>, userId: String?, votes: HashMap<Long, Int>): ObservableSource<Payload> {
        // Comments are changed in place and the same payload is returned; only one level of
        // replies is visited, so replies nested deeper keep their defaults.
        return observable.map { payload: Payload ->
            for (comment in payload.page) {
                // With userId "u1", a comment whose userIdentifier is "u1" becomes mine; when both
                // are null, the explicit null check keeps it false.
                comment.setReplyAndVoting(userId, votes)
                for (reply in comment.reply.comments) {
                    reply.setReplyAndVoting(userId, votes)
                }
            }
            payload
        }
    }

    private fun Comment.setReplyAndVoting(userId: String?, votes: java.util.HashMap<Long, Int>) {
        // set comment as mine if userId matches
        myComment = userIdentifier != null && userIdentifier == userId

        // set the user's vote on the comment, 0 if none
        val voteAction = votes[id]
        // With votes {42=1}, comment 42 gets votedOn 1 and every other comment gets 0.
        votedOn = if (voteAction != null) voteAction else 0
    }

    fun fetchParentComment(dependencyResolver: DependencyResolver, comment: Comment?): Observable<CommentsPageViewPartialState> {
        if (comment == null) {
            // no parent comment, nothing to emit
            return Observable.empty()
        } else if (comment.isStub) {
            // stub comment: look up its position and fetch the full comment
            val api = dependencyResolver.apiManager.commentsApi
            // A null position response (through !!) or an empty page (through page[0]) throws
            // inside the chain and ends in onErrorReturn, so the caller receives
            // parentComment(null) rather than an error.
            return api.getCommentPosition(comment.id)
                .subscribeOn(dependencyResolver.ioScheduler)
                .flatMap { response: CommentPositionResponse? -> fetchParentCommentRequest(api, comment, response!!) }
                .map { response: CommentsResponse -> CommentsPageViewPartialState.parentComment(response.payload.page[0]) }
                .doOnError { e: Throwable? -> Timber.w(e) }
                .onErrorReturn { CommentsPageViewPartialState.parentComment(null) }
        } else {
            // comment is complete, emit it directly
            return Observable.just(CommentsPageViewPartialState.parentComment(comment))
        }
    }

    private fun fetchParentCommentRequest(api: CommentsApi, comment: Comment, positionResponse: CommentPositionResponse): ObservableSource<CommentsResponse> {
        // Reads exactly one comment at the returned offset, ordered by DATE_CREATED DESC.
        return api.readComments(comment.assetId, positionResponse.payload.offset, 1, DATE_CREATED, DESC, 0)
    }
}
