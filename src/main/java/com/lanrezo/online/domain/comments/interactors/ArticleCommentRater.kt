/*
 * Records an up or down vote on a comment. A process-wide in-memory map rejects a second vote on
 * the same comment id. Otherwise the comment's stored counts are updated and a vote row is
 * inserted through the content provider in one batch, and then the remote vote request is made.
 * The returned Observable emits false at once for a repeated vote. Otherwise it emits true when
 * the remote call emits and false when it fails. Neither the local writes nor the cache entry are
 * undone on failure.
 */
package com.lanrezo.online.domain.comments.interactors

import android.content.ContentProviderOperation
import android.content.ContentValues

import androidx.collection.LongSparseArray

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.database.ContentProviderOperationExecutor
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB

import io.reactivex.Observable

object ArticleCommentRater {

    /**
     * Maps a comment id to the direction voted in this process, 1 or -1. Nothing here removes
     * entries, so after one vote every later call for that id returns false.
     */
    private val sAlreadyVotedComments = LongSparseArray<Int>()

    /**
     * Operation that performs voting operation on a comment
     *
     * @param comment - that is about to be voted
     * @param voteUp - flag indicating negative or positive voting
     * @return <code>true</code> if voting went ok
     */
    fun operation(comment: Comment, voteUp: Boolean): Observable<Boolean> {

            val articleId = comment.assetId

            val commentId = comment.id
            val voteCount = comment.voteCount.toInt()
            val voteRating = comment.voteRating.toInt()
            val application = DependencyResolverImpl.instance.application
            val commentVotingCheck = sAlreadyVotedComments[commentId]

            // A missing entry counts as 0, so only ids with a stored nonzero vote are rejected.
            if (commentVotingCheck ?: 0 != 0) { // if the user has already voted
                return Observable.just(false)
            }

            //adding a commentId to the cache of already voted comments
            sAlreadyVotedComments.put(commentId, if (voteUp) 1 else -1)

            val selectionArgs = arrayOf(articleId.toString(), commentId.toString())
            val operationExecutor = ContentProviderOperationExecutor(application.contentResolver, "com.lanrezo.online.repository.database.comment.CommentContentProvider")
            val contentValues = ContentValues()
            // Counts come from the passed-in comment, not from the database. For example, count 5
            // and rating 2 voted down become count 6 and rating 1.
            contentValues.put("voteCount", voteCount + 1)
            contentValues.put("voteRating", if (voteUp) voteRating + 1 else voteRating - 1)
            // One update is queued per category name, each on the URI built for that category, all
            // with the same selection and values.
            val categories = arrayOf("NEW", "OLD", "BEST", "WORST")
            for (category in categories) {
                operationExecutor.addOperation(ContentProviderOperation.newUpdate(ReaderCommentsDB.ReaderComment.create(category, articleId, commentId))
                        .withSelection("articleId = ? AND commentId = ? ", selectionArgs)
                        .withValues(contentValues)
                        .build())
            }
            val votingContentValues = ContentValues()
            votingContentValues.put("articleId", articleId)
            votingContentValues.put("commentId", commentId)
            votingContentValues.put("votedOn", if (voteUp) 1 else -1)
            operationExecutor.addOperation(ContentProviderOperation.newInsert(ReaderCommentsDB.Vote.CONTENT_URI)
                    .withValues(votingContentValues)
                    .build())
            // The batch runs before the remote observable is created, so local counts change even
            // if the remote vote later fails.
            operationExecutor.execute()
        val voteObservable = if (voteUp) {
            DependencyResolverImpl.instance.apiManager.commentsApi.voteUp(commentId)
        }else {
            DependencyResolverImpl.instance.apiManager.commentsApi.voteDown(commentId)
        }
        // The error is replaced by false, so subscribers never receive an error from this stream.
        return voteObservable.map {
            true
        }.onErrorReturn {
            false
        }
    }
}
