package com.lanrezo.online.presentation.comment.interactors;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import androidx.collection.LongSparseArray;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.comment.content.ReaderCommentsDB;
import com.lanrezo.online.repository.api.dto.pojo.BaseResponse;
import com.lanrezo.online.presentation.comment.pojo.Comment;
import com.lanrezo.online.repository.database.ContentProviderOperationExecutor;

import io.reactivex.Observable;

/**
 * Class that handles the voting up and down of comments for a given article.
 * It adheres to the following rules:
 *  - a vote on a comment adds one to its vote count and adds or removes one from its vote rating.
 *  - voting on a comment more than once has no effect.
 *
 *  On completion an observable is returned with a boolean denoting if the operation
 *  was successful or not.  Any response from the server is treated as successful,
 *  only an error is treated as a failure.
 *
 *  Votes are also saved in the db for each sort type.
 */
public class ArticleCommentRater {

    /**
     * Comments voted on during this process, keyed by comment id, with the direction (1 or -1) as
     * the value. It is static and in memory only, so it is empty again after a restart.
     */
    private static final LongSparseArray<Integer> sAlreadyVotedComments = new LongSparseArray<>();

    public static Observable<Boolean> operation(Comment comment, boolean voteUp) {
        final long assetId = comment.getAssetId();
        final long commentId = comment.getId();
        final int voteCount = comment.getVoteCount();
        final int voteRating = comment.getVoteRating();

        final Context context = DependencyResolverImpl.getInstance().getApplication();

        // A missing entry or a stored 0 counts as not voted. Any other value makes a repeat vote
        // return false without touching the database or the server.
        if ((sAlreadyVotedComments.get(commentId) != null ? sAlreadyVotedComments.get(commentId) : 0) != 0) {
            return Observable.just(false);
        }

        // The vote is recorded before the writes and the network call, so the comment stays locked
        // even if the server call later fails.
        sAlreadyVotedComments.put(commentId, voteUp ? 1 : -1);

        final String[] selectionArgs = {String.valueOf(assetId), String.valueOf(commentId)};
        final ContentProviderOperationExecutor operationExecutor = new ContentProviderOperationExecutor(context.getContentResolver(), ReaderCommentsDB.AUTHORITY);

        ContentValues params = new ContentValues();
        // The count always grows by one, and the rating moves one step in the vote's direction.
        // For example, count 10 and rating 5 voted down become 11 and 4.
        params.put("voteCount", voteCount + 1 );
        params.put("voteRating", (voteUp ? voteRating + 1 : voteRating - 1));

        // One update for each sort table, so the comment shows the same totals in whichever order
        // the list is viewed.
        final String[] sorts = {"NEW", "OLD", "BEST", "WORST"};
        for (String sort : sorts) {
            operationExecutor.addOperation(ContentProviderOperation
                    .newUpdate(ReaderCommentsDB.ReaderComment.create(sort, assetId, commentId))
                    .withSelection("articleId = ? AND commentId = ? ", selectionArgs)
                    .withValues(params).build());
        }

        ContentValues vote = new ContentValues();
        vote.put("articleId", assetId);
        vote.put("commentId", commentId);
        vote.put("votedOn", voteUp ? 1 : -1);
        operationExecutor.addOperation(ContentProviderOperation.newInsert(ReaderCommentsDB.Vote.CONTENT_URI).withValues(vote).build());

        // Local writes are applied before the server call and are kept whatever the server
        // answers.
        operationExecutor.execute();

        // pass the operation to the server!
        final Observable<BaseResponse> observable = voteUp ?
                DependencyResolverImpl.getInstance().getApiManager().getCommentsApi().voteUp(commentId) :
                DependencyResolverImpl.getInstance().getApiManager().getCommentsApi().voteDown(commentId);

        // Any emitted response maps to true. Only an error maps to false.
        return observable.map(baseResponse -> true).onErrorReturn(throwable -> false);
    }
}
