/*
 * Turns user intents into streams of comment-page view states and builds the comment requests
 * behind them. Each get*Observable method flat-maps an intent onto a fetch or rating call and
 * emits a loading state first. It then maps the result to a loaded state and turns errors into
 * error states, so the outer stream keeps running. fetchComments and
 * fetchNewsCommentsFirstPageOnly derive paging and sort parameters, call the comments API through
 * the resolver and hand the call to FetchComments. fetchComments has the function shape the two
 * page observables take as their fetchComments argument.
 */
package com.lanrezo.online.domain.comments

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.comments.interactors.ArticleCommentRater
import com.lanrezo.online.domain.comments.interactors.FetchComments
import com.lanrezo.online.presentation.comment.state.CommentsPageViewPartialState
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import com.lanrezo.online.repository.api.dto.pojo.CommentReplyResponse
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel
import com.lanrezo.online.repository.api.dto.pojo.CommentsPageData
import com.lanrezo.online.repository.api.dto.pojo.Payload
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent

import io.reactivex.Observable
import io.reactivex.Scheduler

class ArticleCommentsStore {
    /**
     * Each intent starts its own inner stream via flatMap, so overlapping requests are not
     * cancelled and their states can interleave. The loading state from startWith goes out before
     * any fetch result. Because observeOn sits before map, the loaded state is built on that
     * scheduler.
     */
    fun getFocusedTabObservable(
            intent: Observable<CommentsPageData>,
            observeOn: Scheduler,
            subscribeOn: Scheduler,
            fetchComments: (CommentsPageData) -> Observable<CommentsModel>
    ): Observable<CommentsPageViewPartialState> = intent
            .flatMap { page: CommentsPageData ->
                fetchComments(page)
                        .observeOn(observeOn)
                        .map(CommentsPageViewPartialState.Companion::firstPageLoaded)
                        .startWith(CommentsPageViewPartialState.firstPageLoading())
                        .onErrorReturn(CommentsPageViewPartialState.Companion::firstPageError)
                        .subscribeOn(subscribeOn)
            }

    /**
     * Same shape as the focused-tab stream, but with next-page states and no observeOn, so results
     * arrive on whichever thread the fetch emits on.
     */
    fun getNextPageObservable(
            intent: Observable<CommentsPageData>,
            subscribeOn: Scheduler,
            fetchComments: (CommentsPageData) -> Observable<CommentsModel>
    ): Observable<CommentsPageViewPartialState> = intent
            .flatMap { page: CommentsPageData ->
                fetchComments(page)
                        .map(CommentsPageViewPartialState.Companion::nextPageLoaded)
                        .startWith(CommentsPageViewPartialState.nextPageLoading())
                        .onErrorReturn(CommentsPageViewPartialState.Companion::nextPageError)
                        .subscribeOn(subscribeOn)
            }

    fun getCommentRatingObservable(
            intent: Observable<Comment>,
            subscribeOn: Scheduler
    ): Observable<CommentsPageViewPartialState> {
        // Mutates the incoming comment in place. A vote of 1 or -1 adds one to voteCount and moves
        // voteRating by the vote's sign; any other votedOn value leaves the comment unchanged.
        val updateRate: (Comment) -> Comment = {
            if(it.votedOn == 1) {
                it.voteCount += 1
                it.voteRating += 1
            } else if(it.votedOn == -1) {
                it.voteCount += 1
                it.voteRating -= 1
            }
            it
        }

        return intent.map(updateRate).flatMap { comment ->
            val likeOperation = comment.votedOn == 1
            ArticleCommentRater
                    .operation(comment, likeOperation)
                    .map {
                        // A false result becomes an error state rather than a stream error, so
                        // both failure paths end as commentRatingError.
                        when(it) {
                            true -> CommentsPageViewPartialState.commentRatingSuccessful()
                            else -> CommentsPageViewPartialState.commentRatingError(Throwable("Comment rating failed, try again later."))
                        }
                    }
                    .onErrorReturn(CommentsPageViewPartialState.Companion::commentRatingError)
                    .subscribeOn(subscribeOn)
        }
    }


    fun fetchComments(dependencyResolver: DependencyResolver, commentConfig: CommentConfig,
        type: Int, offset: Int, maxReplies: Int, userId: String? = null
    ): Observable<CommentsModel> {
        // Type 0 with a non-empty userId takes the own-comments path. Type 0 without a user falls
        // through to the general query, sorted by voteRating desc.
        return if(type==0 && !userId.isNullOrEmpty()) {
            val countPerPage = 20
            FetchComments.getMyCommentsForArticle(dependencyResolver,
                    type, commentConfig.articleId,
                    commentConfig.commentStatusContent,
                    offset, countPerPage,
                    maxReplies, userId)
        } else {
            // Worked cases: 77 gives dateCreated desc, 78 gives dateCreated asc, 80 gives
            // voteRating asc, and 81 gives voteRating desc with the owner filter set.
            val sortBy = when(type) {
                77, 78 -> "dateCreated"
                else -> "voteRating"
            }
            val order = when(type) {
                78, 80 -> "asc"
                else -> "desc"
            }

            val countPerPage = 20
            val commentOwner = when(type) {
                81 -> "DMGT_STAFF"
                else -> null
            }

            val service = dependencyResolver
                    .apiManager
                    .commentsApi
                    .readComments(commentConfig.articleId, offset, countPerPage, sortBy, order, maxReplies, commentOwner)

            FetchComments.getComments(dependencyResolver, service, type,
                commentConfig.articleId, commentConfig.commentStatusContent)
        }
    }

    /**
     * Unlike fetchComments, this ignores type when building the query and always asks for ten
     * items, newest first. Type is only passed on to FetchComments.
     */
    fun fetchNewsCommentsFirstPageOnly(dependencyResolver: DependencyResolver,
        commentConfig: CommentConfig, type: Int, offset: Int, maxReplies: Int
    ): Observable<CommentsModel> {
        //request
        val countPerPage = 10
        val sortBy = "dateCreated"
        val order = "desc"
        val service = dependencyResolver
                .apiManager
                .commentsApi
                .readComments(commentConfig.articleId, offset, countPerPage, sortBy, order, maxReplies)
        return FetchComments.getComments(dependencyResolver, service, type, commentConfig.articleId,
            commentConfig.commentStatusContent)
    }

    @Deprecated("Comment replies page doesn't exist anymore")
    fun getCommentReplies(dependencyResolver: DependencyResolver, articleId: Long,
        commentStatusContent: CommentStatusContent, commentId: Long, offset: Int
    ): Observable<CommentsModel> {
        val apiService = dependencyResolver.apiManager.commentsApi
        // A null reply response becomes an empty payload. retry(2) resubscribes to the API call up
        // to two more times on error before the error reaches processResponse.
        val service =
                apiService.readMore(commentId, offset)
                        .flatMap { commentsResponse: CommentReplyResponse? ->
                            Observable.just(Payload(commentsResponse?.payload ?: emptyList()))
                        }
                        .retry(2)

        // The votes and the user id come from the resolver's stores, and 0 is passed in the
        // position where the fetch paths pass their type.
        return FetchComments.processResponse(
                commentStatusContent,
                0,
                service,
                dependencyResolver.commentVotesStore.getVotes(articleId),
                dependencyResolver.profileStore.userId
        )
    }

}
