/*
 * Queues a comment or reply by the signed-in account as a pending-comment row, and returns whether
 * the content provider insert gave back a URI.
 */
package com.lanrezo.online.presentation.comment.interactors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.presentation.comment.content.ReaderCommentsDB;
import com.lanrezo.online.repository.api.dto.pojo.Comment;

import io.reactivex.Observable;

public class SaveCommentToPersistence {

    private final DependencyResolver dependencyResolver;

    public SaveCommentToPersistence(DependencyResolver dependencyResolver) {
        this.dependencyResolver = dependencyResolver;
    }

    public Observable<Boolean> operation(Comment replyToComment, CharSequence message, long articleId) {
        final ContentResolver contentResolver = dependencyResolver.getApplication().getContentResolver();

        // fromCallable defers the profile lookup and the insert until subscription, so they run on
        // the subscriber's scheduler and run again on each subscription.
        return Observable.fromCallable(() -> {
            String userEmail = dependencyResolver.getProfileStore().getAccountName();

            ContentValues contentValues = new ContentValues();
            contentValues.put("user", userEmail);
            contentValues.put("articleId", articleId);
            // Top-level comments leave parentId out of the row.
            if (replyToComment != null) {
                contentValues.put("parentId", replyToComment.getId());
            }
            contentValues.put("message", message.toString());

            Uri insertUri = contentResolver.insert(ReaderCommentsDB.PendingComment.CONTENT_URI, contentValues);

            return insertUri != null;
        });
    }
}
