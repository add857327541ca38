/*
 * Builds two article-scoped queries for the comment screen, each in two forms: a CursorLoader for
 * asynchronous loading through the loader framework, and a direct ContentResolver query that runs
 * on the calling thread. One query reads the moderationStatus and readerComments columns of the
 * article row. The other reads commentId and votedOn from the Vote table for that article. Every
 * method passes the article id as a bound "?" argument rather than splicing it into the WHERE
 * text.
 */
package com.lanrezo.online.presentation.comment.data;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;

import com.lanrezo.online.presentation.comment.content.ReaderCommentsDB;
import com.lanrezo.online.repository.database.MolArticleDB;

public class ReaderCommentsQueries {

    /**
     * This loader takes an int id, while getCommentStatus takes a long; both become the same
     * string argument. The null sort order leaves row ordering to the provider.
     */
    public static Loader<Cursor> getCommentStatusLoader(final Context ctx, final int articleId) {
        String[] commentStatusProjection = {"moderationStatus", "readerComments"};
        String commentStatusSelection = "articleId = ?";
        String[] commentStatusArgs = {Integer.toString(articleId)};

        return new CursorLoader(
                ctx,
                MolArticleDB.Article.CONTENT_ARTICLE_URI,
                commentStatusProjection,
                commentStatusSelection,
                commentStatusArgs,
                null);
    }

    /**
     * Despite its name, this reads the Vote table, giving the caller the commentId and votedOn of
     * every vote row stored for the article.
     */
    public static Loader<Cursor> getCommentLoader(final Context ctx, final int articleId) {
        String[] commentProjection = {ReaderCommentsDB.Vote.COMMENT_ID, ReaderCommentsDB.Vote.VOTED_ON};
        String commentSelection = ReaderCommentsDB.Vote.ARTICLE_ID + " = ? ";
        String[] commentSelectionArgs = {Integer.toString(articleId)};

        return new CursorLoader(
                ctx,
                ReaderCommentsDB.Vote.CONTENT_URI,
                commentProjection,
                commentSelection,
                commentSelectionArgs,
                null);
    }

    /**
     * Runs synchronously, so it belongs off the main thread. The caller owns the returned cursor
     * and must close it; ContentResolver.query may also return null.
     */
    public static Cursor getCommentStatus(final Context ctx, final long articleId) {
        String[] commentStatusProjection = {"moderationStatus", "readerComments"};
        String commentStatusSelection = "articleId = ?";
        String[] commentStatusArgs = {String.valueOf(articleId)};

        return ctx.getContentResolver().query(
                MolArticleDB.Article.CONTENT_ARTICLE_URI,
                commentStatusProjection,                        // columns
                commentStatusSelection,                         // WHERE clause
                commentStatusArgs,                              // Where arguments
                null                                            // Sort order
        );
    }

    /**
     * Synchronous counterpart of getCommentLoader with the same projection and selection; the
     * trailing space in the selection string does not change the SQL.
     */
    public static Cursor getComment(final Context ctx, final long articleId) {
        String[] commentProjection = {ReaderCommentsDB.Vote.COMMENT_ID, ReaderCommentsDB.Vote.VOTED_ON};
        String commentSelection = ReaderCommentsDB.Vote.ARTICLE_ID + " = ? ";
        String[] commentSelectionArgs = {String.valueOf(articleId)};

        return ctx.getContentResolver().query(
                ReaderCommentsDB.Vote.CONTENT_URI,
                commentProjection,                          // columns
                commentSelection,                           // WHERE clause
                commentSelectionArgs,                       // Where arguments
                null                                        // Sort order
        );
    }
}
