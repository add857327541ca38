/*
 * Serves three SQLite tables (article comments, votes and pending comments) through a content
 * provider. URI_MATCHER turns each incoming URI into an indicator constant, and every CRUD method
 * switches on it, throwing for URI and operation pairs it does not support. For comment URIs, the
 * article id, comment type and comment id are read from path segments and bound as leading "?"
 * arguments, ahead of any arguments for the caller's selection. Inserts into the comment table,
 * and updates and deletes that touch rows, notify observers of the affected URI, while query
 * registers each returned cursor for those notifications. applyBatch runs a whole list of
 * operations in a single database transaction.
 */
package com.lanrezo.online.repository.database.comment;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrezo.online.repository.database.comment.ReaderCommentsDB.PendingComment;
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB.ReaderComment;
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB.Vote;

import java.util.ArrayList;

import static com.lanrezo.online.repository.database.comment.ReaderCommentsDB.AUTHORITY;

/**
 * Security
 * Querying a single comment is not allowed
 */
public class CommentContentProvider extends ContentProvider {

    /**
     * Arbitrary distinct codes handed back by URI_MATCHER; they only need to differ from each
     * other and from UriMatcher.NO_MATCH (-1).
     */
    private static final int COMMENT_ARTICLE_DIR_INDICATOR = 12;
    private static final int COMMENT_DIR_INDICATOR = 3;
    private static final int COMMENT_ITEM_INDICATOR = 7;
    private static final int VOTE_DIR_INDICATOR = 11;
    private static final int PENDING_DIR_INDICATOR = 13;

    /**
     * With NO_MATCH as the root code, any unregistered URI matches as -1, which falls into each
     * method's default branch and throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {

        /**
         * CONTENT_URI in this form is used for deletion of comments related to the same article.
         * "content://" AUTHORITY / "article_comment" / "*ArticleId (unfiltered by type)"
         */
        URI_MATCHER.addURI(AUTHORITY, "article_comment/#", COMMENT_ARTICLE_DIR_INDICATOR);

        /**
         * Filtered Comments Dir
         * "content://" AUTHORITY / "article_comment" / "*ArticleId" / "type" / "*commentType"
         */
        URI_MATCHER.addURI(AUTHORITY, "article_comment/#/type/*", COMMENT_DIR_INDICATOR);

        /**
         * Comment Item
         * "content://" AUTHORITY / "article_comment" / "*ArticleId" / "type" / "*commentType" / "comment" / "*commentId"
         */
        URI_MATCHER.addURI(AUTHORITY, "article_comment/#/type/*/comment/#", COMMENT_ITEM_INDICATOR);

        /**
         * Vote Dir
         */
        URI_MATCHER.addURI(AUTHORITY, "vote", VOTE_DIR_INDICATOR);

        // Pending comments have no id or type segments, so the caller's selection alone decides
        // which rows are affected.
        URI_MATCHER.addURI(AUTHORITY, "pending_comment", PENDING_DIR_INDICATOR);

    }

    /**
     * Assigned in onCreate and used by every operation afterwards, so the provider must be created
     * before any call reaches it.
     */
    private CommentDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new CommentDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        final int indicator = URI_MATCHER.match(uri);
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        switch (indicator) {
            case COMMENT_DIR_INDICATOR:
                // For article_comment/42/type/NEW, getPathSegments() returns [article_comment, 42,
                // type, NEW], so index 1 is the article id and index 3 the comment type.
                final String articleId = uri.getPathSegments().get(1);
                final String commentType = uri.getPathSegments().get(3);

                // The caller's selection is appended inside its own parentheses, so an OR inside
                // it cannot widen the result beyond this article and type.
                final StringBuilder commentSelection = new StringBuilder("( ").append(ReaderComment.ARTICLE_ID)
                        .append(" = ? ")
                        .append(" AND ").append(ReaderComment.COMMENT_TYPE).append(" = ? )");

                boolean extraConditions = !TextUtils.isEmpty(selection);
                if (extraConditions) {
                    commentSelection.append(" AND ( ").append(selection).append(" )");
                }

                // Caller arguments are copied only when a selection exists; arguments passed
                // without a selection are dropped. Example: selection "parentId = ?" with ["7"] on
                // article 42, type NEW gives whereArg ["42", "NEW", "7"].
                int length = extraConditions && selectionArgs != null ? selectionArgs.length : 0;
                String[] whereArg = new String[2 + length];
                whereArg[0] = articleId;
                whereArg[1] = commentType;
                if (length > 0) {
                    System.arraycopy(selectionArgs, 0, whereArg, 2, length);
                }
                cursor = database.query(ReaderComment.TABLE_NAME, projection, commentSelection.toString(), whereArg, null, null, sortOrder);

                break;

            case COMMENT_ITEM_INDICATOR:
                throw new UnsupportedOperationException("Query unsupported on single reader comment");

            case VOTE_DIR_INDICATOR:
                // Vote and pending queries apply the caller's selection unchanged, with no filter
                // taken from the URI.
                cursor = database.query(Vote.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case PENDING_DIR_INDICATOR:
                cursor = database.query(PendingComment.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // The notification URI is registered with descendants included, so a change notified on an
        // item URI below this directory also reaches the cursor.
        if (cursor != null) cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // Only three indicators have a MIME type; the article-delete and pending URIs fall to the
        // default branch and throw here.
        final int indicator = URI_MATCHER.match(uri);
        switch (indicator) {
            case COMMENT_DIR_INDICATOR:
                return ReaderComment.CURSOR_DIR_MIME_TYPE;
            case COMMENT_ITEM_INDICATOR:
                return ReaderComment.CURSOR_ITEM_MIME_TYPE;
            case VOTE_DIR_INDICATOR:
                return Vote.CURSOR_DIR_MIME_TYPE;
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri rowUri = null;
        final SQLiteDatabase readWriteDb = mDbHelper.getWritableDatabase();
        final int indicator = URI_MATCHER.match(uri);
        switch (indicator) {
            case COMMENT_DIR_INDICATOR:
                final String articleId = uri.getPathSegments().get(1);
                final String commentType = uri.getPathSegments().get(3);
                // The type from the path overwrites any type already in values (the caller's
                // ContentValues is modified), so a stored row always matches the URI it was
                // inserted through.
                values.put(ReaderComment.COMMENT_TYPE, commentType);

                // MESSAGE is the null-column hack that allows an empty values set to insert.
                // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns a null
                // Uri and sends no notification.
                long rowId = readWriteDb.insert(ReaderComment.TABLE_NAME, ReaderComment.MESSAGE, values);
                if (rowId > 0) {
                    // The item URI takes the article id from values, not from the path, so values
                    // must contain ARTICLE_ID, because getAsInteger's result is unboxed into a
                    // long here.
                    rowUri = ReaderComment.create(commentType, values.getAsInteger(ReaderComment.ARTICLE_ID), rowId);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                }
                break;

            case COMMENT_ITEM_INDICATOR:
                throw new UnsupportedOperationException("Insert unsupported on single reader comment");

            case VOTE_DIR_INDICATOR:
                // Vote and pending inserts return the new row URI but notify no observers, unlike
                // comment inserts.
                rowId = readWriteDb.insert(Vote.TABLE_NAME, Vote.VOTED_ON, values);
                if (rowId > 0) rowUri = ContentUris.withAppendedId(Vote.CONTENT_URI, rowId);
                break;

            case PENDING_DIR_INDICATOR:
                long pcId = readWriteDb.insert(PendingComment.TABLE_NAME, PendingComment.MESSAGE, values);
                if (pcId > 0) rowUri = ContentUris.withAppendedId(PendingComment.CONTENT_URI, pcId);
                break;

            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        final SQLiteDatabase readWriteDb = mDbHelper.getWritableDatabase();
        final int indicator = URI_MATCHER.match(uri);
        switch (indicator) {
            case VOTE_DIR_INDICATOR:
                throw new UnsupportedOperationException("Delete unsupported on vote");

            case PENDING_DIR_INDICATOR:
                // The selection goes straight to SQLite, where a null selection deletes every
                // pending comment.
                rowsDeleted = readWriteDb.delete(PendingComment.TABLE_NAME, selection, selectionArgs);
                break;

            case COMMENT_DIR_INDICATOR:
                throw new UnsupportedOperationException("Delete unsupported on filtered reader comment");

            case COMMENT_ITEM_INDICATOR:
                throw new UnsupportedOperationException("Delete unsupported on single reader comment");

            case COMMENT_ARTICLE_DIR_INDICATOR:
                // Removes an article's comments of every type. Example: article_comment/42 with no
                // selection gives "articleId = ? " with ["42"].
                final String articleId = uri.getPathSegments().get(1);

                final StringBuilder commentSelection = new StringBuilder(ReaderComment.ARTICLE_ID + " = ? ");

                boolean extraConditions = !TextUtils.isEmpty(selection);
                if (extraConditions) {
                    commentSelection.append(" AND ( ").append(selection).append(" )");
                }

                int length = extraConditions && selectionArgs != null ? selectionArgs.length : 0;
                String[] whereArg = new String[1 + length];
                whereArg[0] = articleId;
                if (length > 0) {
                    System.arraycopy(selectionArgs, 0, whereArg, 1, length);
                }
                rowsDeleted = readWriteDb.delete(ReaderComment.TABLE_NAME, commentSelection.toString(), whereArg);
                break;

            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // Observers are told only when at least one row was actually removed.
        if (rowsDeleted > 0) getContext().getContentResolver().notifyChange(uri, null);

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated = 0;
        final SQLiteDatabase readWriteDb = mDbHelper.getWritableDatabase();
        final int indicator = URI_MATCHER.match(uri);
        switch (indicator) {
            case COMMENT_DIR_INDICATOR:
                throw new UnsupportedOperationException("Update unsupported on reader comment dir");

            case COMMENT_ITEM_INDICATOR:
                // Rows are matched by the article id, type and comment id from the path, plus the
                // caller's selection, with the same argument order as in query.
                final String articleId = uri.getPathSegments().get(1);
                final String commentType = uri.getPathSegments().get(3);
                // For article_comment/42/type/NEW/comment/99, segments 1, 3 and 5 are "42", "NEW"
                // and "99".
                final String commentId = uri.getPathSegments().get(5);

                final StringBuilder commentSelection = new StringBuilder("( ").append(ReaderComment.ARTICLE_ID)
                        .append(" = ? ")
                        .append(" AND ").append(ReaderComment.COMMENT_TYPE).append(" = ? ")
                        .append(" AND ").append(ReaderComment.COMMENT_ID).append(" = ? )");


                boolean extraConditions = !TextUtils.isEmpty(selection);
                if (extraConditions) {
                    commentSelection.append(" AND ( ").append(selection).append(" )");
                }

                int length = extraConditions && selectionArgs != null ? selectionArgs.length : 0;
                String[] whereArg = new String[3 + length];
                whereArg[0] = articleId;
                whereArg[1] = commentType;
                whereArg[2] = commentId;
                if (length > 0) {
                    System.arraycopy(selectionArgs, 0, whereArg, 3, length);
                }

                rowsUpdated = readWriteDb.update(ReaderComment.TABLE_NAME, values, commentSelection.toString(), whereArg);

                break;

            case VOTE_DIR_INDICATOR:
                throw new UnsupportedOperationException("Update unsupported on vote dir");

            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // Notifies the exact item URI, which cursors registered on its directory URI also receive.
        if (rowsUpdated > 0) getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Each operation calls back into insert, update or delete, which get their database from
        // the same helper, so all of them run inside this transaction. If any operation throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
        db.beginTransaction();
        try {
            final int size = operations.size();
            results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // The results array and index are passed so an operation can use back-references
                // to the results of earlier operations in the batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return results;
    }
}
