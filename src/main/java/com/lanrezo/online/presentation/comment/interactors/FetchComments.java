/*
 * Builds RxJava streams that load article comments and replies from the comments API, tag each
 * comment with whether the signed-in user wrote it and how they voted, and wrap the result in one
 * CommentsModel per request. Every fetch path ends in processResponse, where the comment stream
 * and the user's vote map meet. The other methods turn view intents into
 * CommentsPageViewPartialState sequences for first-page, next-page and rating events, and resolve
 * a stub comment into its full parent. fetchComments maps an integer user sort onto the server's
 * sortBy and sort strings before calling getComments.
 */
package com.lanrezo.online.presentation.comment.interactors;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.comments.interactors.ArticleCommentRater;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.comment.pojo.CommentConfig;
import com.lanrezo.online.presentation.comment.constants.CommentConstants;
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel;
import com.lanrezo.online.presentation.comment.pojo.CommentsPageData;
import com.lanrezo.online.presentation.comment.state.CommentsPageViewPartialState;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;
import com.lanrezo.online.repository.api.retrofit.CommentsApi;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public class FetchComments {

    public final static String DATE_CREATED = "dateCreated";
    public final static String VOTE_RATING = "voteRating";
    public final static String ASC = "asc";
    public final static String DESC = "desc";

    /**
     * These are the comments requested per page and the replies the server is asked to embed per
     * comment by fetchComments; the local cap on replies shown is the separate maxReplies
     * argument.
     */
    private final static int PAGE_SIZE = 28;
    private final static int NUM_REPLIES = 2;

    public static Observable<CommentsModel> getComments(final DependencyResolver dependencyResolver, final int userSort,
                                                 final long assetId, CommentStatusContent commentStatusContent,
                                                 final int pageIndex, final int pageSize, final String sortBy, final String sort,
                                                 final int numReplies, final int maxReplies) {
        // Each response page is flattened into single comments, each followed by its replies, so
        // processResponse sees one flat stream. retry(2) resubscribes the whole chain, request
        // included, up to two more times, and doOnError prints every failure, including ones that
        // are later retried.
        final Observable<Comment> commentsApi = dependencyResolver.getApiManager().getCommentsApi()
                .readComments(assetId, pageIndex, pageSize, sortBy, sort, numReplies, null)
                .flatMap(commentResponse -> Observable.fromIterable(commentResponse.getPayload().getPage()))
                .flatMap(comment -> emitReplies(comment, maxReplies))
                .doOnError(Throwable::printStackTrace)
                .retry(2);

        return processResponse(commentStatusContent, userSort, commentsApi, getUserVoteList(dependencyResolver, assetId), dependencyResolver.getProfileStore().getUserId());
    }

    /**
     * Emits the comment first and then at most maxReplies of its embedded replies, in order, each
     * marked as a reply and linked to the parent; with maxReplies 2 and five replies, three items
     * come out.
     */
    private static Observable<Comment> emitReplies(Comment it, int maxReplies) {
        return Observable.just(it)
                .concatWith(Observable.fromIterable(it.getReply().getComments())
                        .take(maxReplies)
                        .map(reply -> {
                            reply.setReply(true);
                            reply.setReplyToComment(it);
                            return reply;
                        })
                );
    }

    public static Observable<CommentsModel> getCommentReplies(final DependencyResolver dependencyResolver, final long assetId, CommentStatusContent commentStatusContent,
                                                      final long parentId, int page) {

        // Loads one page of replies under parentId; the payload is already a flat list, so no
        // emitReplies step runs here, and like getComments it retries up to two more times.
        final Observable<Comment> commentsApi = dependencyResolver.getApiManager().getCommentsApi()
                .readMore(parentId, page)
                .flatMap(commentReplyResponse -> Observable.fromIterable(commentReplyResponse.getPayload()))
                .retry(2);

        // Replies carry no user sort, so 0 goes into the model.
        return processResponse(commentStatusContent, 0, commentsApi, getUserVoteList(dependencyResolver, assetId), dependencyResolver.getProfileStore().getUserId());
    }

    /**
     * Maps comment id to this user's vote on comments of the asset, as looked up in
     * processResponse.
     */
    public static Observable<HashMap<Long, Integer>> getUserVoteList(DependencyResolver dependencyResolver, long assetId) {
        //Retrieve this persons vote record.
        return dependencyResolver.getCommentVotesStore().getVotes(assetId);
    }

    public static Observable<CommentsModel> processResponse(CommentStatusContent commentStatusContent, int userSort,
                                                     Observable<Comment> commentsApi, Observable<HashMap<Long, Integer>> userVoteList, String userId) {
        // For each vote map emitted, every comment is tagged, and toList gathers them into a
        // single CommentsModel only after both the vote source and the comment stream complete. A
        // null user identifier is never treated as the user's own comment.
        return userVoteList.flatMap(votes -> commentsApi.map(comment -> {
            //Check if this is the users comment and update the flag if it is.
            comment.setMyComment(comment.getUserIdentifier() != null && comment.getUserIdentifier().equals(userId));

            //If this comment has a record in the votes, set the vote (1, -1)
            Integer vote = votes.get(comment.getId());
            // A comment with no entry in the map gets 0, which getCommentRatingObservable leaves
            // untouched.
            comment.setVotedOn(vote != null ? vote : 0);

            return comment;
        })).toList().toObservable().map((comments) -> new CommentsModel(comments, commentStatusContent, userSort, null));
    }


    /**
     * For each intent, firstPageLoading is emitted before the loaded state, and an error becomes
     * firstPageError, which ends only that intent's sequence and not the outer stream. Work is
     * subscribed on uiSched and results observed on ioSched, as passed in.
     */
    public static Observable<CommentsPageViewPartialState> getFocusedFirstPageObservable(Observable<CommentsPageData> intent, Scheduler ioSched, Scheduler uiSched, Function1<CommentsPageData, Observable<CommentsModel>> calculateFetchCommentState) {
        return intent.flatMap((viewIntent) ->
                calculateFetchCommentState.invoke(viewIntent)
                        .observeOn(ioSched)
                        .map(CommentsPageViewPartialState::firstPageLoaded)
                        .startWith(CommentsPageViewPartialState.firstPageLoading())
                        .onErrorReturn(CommentsPageViewPartialState::firstPageError)
                        .subscribeOn(uiSched)
        );
    }

    /**
     * Same shape as the first-page stream with next-page states, subscribed on the given scheduler
     * and with no observeOn.
     */
    public static Observable<CommentsPageViewPartialState> getNextPageObservable(Observable<CommentsPageData> intent, Scheduler scheduler, Function1<CommentsPageData, Observable<CommentsModel>> calculateNextPageCommentState) {
        return intent.flatMap((viewIntent) ->
                calculateNextPageCommentState.invoke(viewIntent)
                        .map(CommentsPageViewPartialState::nextPageLoaded)
                        .startWith(CommentsPageViewPartialState.nextPageLoading())
                        .onErrorReturn(CommentsPageViewPartialState::nextPageError)
                        .subscribeOn(scheduler)
        );
    }

    /**
     * The user's vote is applied to the local counts before it is sent: votedOn 1 turns count 4
     * and rating 2 into 5 and 3, votedOn -1 turns them into 5 and 1, and any other value leaves
     * both unchanged.
     */
    public static Observable<CommentsPageViewPartialState> getCommentRatingObservable(Observable<Comment> intent, Scheduler uiSched) {
        return intent
                .map(comment -> {
                    if (comment.getVotedOn() == 1) {
                        comment.setVoteCount(comment.getVoteCount() + 1);
                        comment.setVoteRating(comment.getVoteRating() + 1);
                    } else if (comment.getVotedOn() == -1) {
                        comment.setVoteCount(comment.getVoteCount() + 1);
                        comment.setVoteRating(comment.getVoteRating() - 1);
                    }
                    return comment;
                })
                .flatMap(comment -> ArticleCommentRater.INSTANCE.operation(comment, (comment.getVotedOn() == 1))
                        .map(result -> {
                            // The vote is sent as an up vote only when votedOn is 1. A false
                            // result becomes a rating error with a fixed message, while an error
                            // from the call is passed to commentRatingError directly.
                            if (result) {
                                return CommentsPageViewPartialState.commentRatingSuccessful();
                            }
                            return CommentsPageViewPartialState.commentRatingError(new Throwable("Comment rating failed, try again later."));
                        })
                        .onErrorReturn(CommentsPageViewPartialState::commentRatingError)
                        .subscribeOn(uiSched)
                );
    }

    /**
     * For example, SORT_OLDEST requests dateCreated asc, with pages of 28 comments and 2 embedded
     * replies each.
     */
    public static Observable<CommentsModel> fetchComments(DependencyResolver dependencyResolver, CommentConfig commentConfig, final int userSort, final int pageIndex, int maxReplies) {
        String sortBy = getSortBy(userSort);
        String sort = getSort(userSort);

        return getComments(dependencyResolver, userSort, commentConfig.getArticleId(), commentConfig.getCommentStatusContent(), pageIndex, PAGE_SIZE, sortBy, sort, NUM_REPLIES, maxReplies);
    }

    public static Observable<CommentsPageViewPartialState> fetchParentComment(final DependencyResolver dependencyResolver, Comment stubComment) {
        // A null stub produces an empty stream, so no parent state is emitted.
        if (stubComment == null) {
            return Observable.empty();
        }

        if (stubComment.isStub()) {

            CommentsApi commentsApi = dependencyResolver.getApiManager().getCommentsApi();

            // The server is asked for the stub's offset, then exactly one comment is read at that
            // offset in dateCreated desc order with no replies, and the first of the page is
            // taken. Any failure, including an empty page making get(0) throw, is logged and
            // emitted as parentComment(null).
            return commentsApi.getCommentPosition(stubComment.getId())
                    .subscribeOn(dependencyResolver.getIoScheduler())
                    .flatMap(idOffsetResponseResponse -> commentsApi.readComments(stubComment.getAssetId(), idOffsetResponseResponse.payload.getOffset(), 1, DATE_CREATED, DESC, 0, null))
                    .map(commentResponse -> CommentsPageViewPartialState.parentComment(commentResponse.getPayload().getPage().get(0)))
                    .doOnError(Timber::w)
                    .onErrorReturn((r) -> CommentsPageViewPartialState.parentComment(null));


        } else {
            // A comment that is not a stub is emitted as the parent as it is, with no request.
            return Observable.just(CommentsPageViewPartialState.parentComment(stubComment));
        }
    }

    /**
     * Only worst-rated and oldest sort ascending; every other value, unknown ones included, sorts
     * descending.
     */
    private static String getSort(int userSort) {
        return (userSort == CommentConstants.SORT_WORST_RATED || userSort == CommentConstants.SORT_OLDEST) ? ASC : DESC;
    }

    /**
     * Newest and oldest sort by creation date and every other value sorts by vote rating, so the
     * rating sorts differ only in getSort's direction.
     */
    private static String getSortBy(int userSort) {
        return (userSort == CommentConstants.SORT_NEWEST || userSort == CommentConstants.SORT_OLDEST) ? DATE_CREATED : VOTE_RATING;
    }
}
