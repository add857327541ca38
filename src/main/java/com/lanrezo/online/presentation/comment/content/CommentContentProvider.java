/*
 * Gives a ContentResolver access to the comment database through five URI shapes: votes, pending
 * comments, all comments of an article, one article's comments of one type, and a single comment.
 * Each operation matches the URI, turns path segments into leading where arguments, and runs the
 * SQLite call on the ArticleComment, Vote or PendingComment table. Deletes, updates and comment
 * inserts notify observers when rows change. Unsupported shapes throw
 * UnsupportedOperationException and unknown URIs throw IllegalArgumentException. applyBatch sends
 * a list of operations back through these methods inside one transaction.
 */
package com.lanrezo.online.presentation.comment.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class CommentContentProvider extends ContentProvider {

    private static final int COMMENT_DIR_INDICATOR = 3;
    private static final int COMMENT_ITEM_INDICATOR = 7;
    private static final int VOTE_DIR_INDICATOR = 11;
    private static final int COMMENT_ARTICLE_DIR_INDICATOR = 12;
    private static final int PENDING_DIR_INDICATOR = 13;

    /**
     * In the patterns, # matches one numeric segment and * matches any text. For
     * article_comment/5/type/x/comment/9, path segments 1, 3 and 5 are 5, x and 9, and the methods
     * below read them by those indexes.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(ReaderCommentsDB.AUTHORITY, "article_comment/#", COMMENT_ARTICLE_DIR_INDICATOR);
        URI_MATCHER.addURI(ReaderCommentsDB.AUTHORITY, "article_comment/#/type/*", COMMENT_DIR_INDICATOR);
        URI_MATCHER.addURI(ReaderCommentsDB.AUTHORITY, "article_comment/#/type/*/comment/#", COMMENT_ITEM_INDICATOR);
        URI_MATCHER.addURI(ReaderCommentsDB.AUTHORITY, "vote", VOTE_DIR_INDICATOR);
        URI_MATCHER.addURI(ReaderCommentsDB.AUTHORITY, "pending_comment", PENDING_DIR_INDICATOR);
    }

    /**
     * Created in onCreate and shared by all operations; SQLiteOpenHelper opens the database lazily
     * on the first get call.
     */
    private CommentDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new CommentDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs, final String sortOrder) {
        final int matchResult = URI_MATCHER.match(uri);
        Cursor cursor = null;
        final SQLiteDatabase database = mDbHelper.getReadableDatabase();
        switch (matchResult) {
            case VOTE_DIR_INDICATOR:
                cursor = database.query(
                        "Vote",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case COMMENT_DIR_INDICATOR:
                // Segment 1 is the article id and segment 3 the comment type, following the
                // matcher patterns.
                String articleId = uri.getPathSegments().get(1);
                String commentType = uri.getPathSegments().get(3);
                // The path filters come first so their placeholders line up with args[0] and
                // args[1]. With selection parentId = ? and args [9], the clause becomes (
                // articleId = ?  AND commentType = ? ) AND ( parentId = ? ) with args [articleId,
                // type, 9].
                final StringBuilder builder = new StringBuilder("( articleId = ?  AND commentType = ? )");
                final boolean hasSelection = !TextUtils.isEmpty(selection);
                if (hasSelection) {
                    builder.append(" AND ( ");
                    builder.append(selection);
                    builder.append(" )");
                }
                // Caller arguments are copied only when a selection exists, so arguments passed
                // with an empty selection are dropped.
                final int whereClauseExtraArgsSize = hasSelection && (selectionArgs != null) ? selectionArgs.length : 0;
                final String[] args = new String[2 + whereClauseExtraArgsSize];
                int ind = 0;
                args[ind++] = articleId;
                args[ind++] = commentType;
                if (whereClauseExtraArgsSize > 0)
                    System.arraycopy(selectionArgs, 0, args, ind, whereClauseExtraArgsSize);
                cursor = database.query(
                        "ArticleComment",
                        projection,
                        builder.toString(),
                        args,
                        null,
                        null,
                        sortOrder);
                break;
            case COMMENT_ITEM_INDICATOR:
                throw new UnsupportedOperationException("Query unsupported on single reader comment");
            case PENDING_DIR_INDICATOR:
                cursor = database.query(
                        "PendingComment",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // Registers the cursor on this URI, so notifyChange calls from the write methods can make
        // its observers reload.
        if (cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        final int matchResult = URI_MATCHER.match(uri);
        switch (matchResult) {
            case VOTE_DIR_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mol.vote";
            case COMMENT_DIR_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mol.article_comment";
            case COMMENT_ITEM_INDICATOR:
                return "vnd.android.cursor.item/vnd.mol.article_comment";
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final SQLiteDatabase database = mDbHelper.getWritableDatabase();
        final int matchResult = URI_MATCHER.match(uri);
        switch (matchResult) {
            case VOTE_DIR_INDICATOR:
                // votedOn is the null-column hack that lets an empty ContentValues still insert a
                // row. SQLiteDatabase.insert returns -1 on failure, so only a positive id yields a
                // URI. Vote and pending inserts send no change notification.
                final long id = database.insert("Vote", "votedOn", values);
                if (id > 0)
                    return ContentUris.withAppendedId(ReaderCommentsDB.Vote.CONTENT_URI, id);
                break;
            case PENDING_DIR_INDICATOR:
                final long pendingCommentId = database.insert("PendingComment", "message", values);
                if (pendingCommentId > 0)
                    return ContentUris.withAppendedId(ReaderCommentsDB.PendingComment.CONTENT_URI, pendingCommentId);
                break;
            case COMMENT_DIR_INDICATOR:
                final String articleId = uri.getPathSegments().get(1);
                final String commentType = uri.getPathSegments().get(3);
                // The type from the path overwrites any commentType in values, so the row lands
                // under the type its URI names. The caller's ContentValues is changed in place.
                values.put("commentType", commentType);
                final long comId = database.insert("ArticleComment", "message", values);
                if (comId > 0) {
                    // The returned URI takes the article id from the articleId entry in values,
                    // not from the path segment read above.
                    final Uri newInsertedCommentUri = ReaderCommentsDB.ReaderComment.create(commentType, values.getAsInteger("articleId"), comId);
                    final ContentResolver contentResolver = getContext().getContentResolver();
                    contentResolver.notifyChange(newInsertedCommentUri, null);
                    return newInsertedCommentUri;
                }
                break;
            case COMMENT_ITEM_INDICATOR:
                throw new UnsupportedOperationException("Insert unsupported on single reader comment");
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // Reached only after a vote, pending or comment insert that returned no positive id.
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase database = mDbHelper.getWritableDatabase();
        final int matchResult = URI_MATCHER.match(uri);
        int deleteCount;
        switch (matchResult) {
            // The article-wide URI removes that article's comments of every type; delete is the
            // only operation that accepts this shape.
            case COMMENT_ARTICLE_DIR_INDICATOR:
                final String articleId = uri.getPathSegments().get(1);
                final StringBuilder builder = new StringBuilder("articleId = ? ");
                final boolean hasSelection = !TextUtils.isEmpty(selection);
                if (hasSelection) {
                    builder.append(" AND ( ");
                    builder.append(selection);
                    builder.append(" )");
                }
                final int whereClauseExtraArgsSize = hasSelection && (selectionArgs != null) ? selectionArgs.length : 0;
                final String[] args = new String[1 + whereClauseExtraArgsSize];
                int ind = 0;
                args[ind++] = articleId;
                if (whereClauseExtraArgsSize > 0)
                    System.arraycopy(selectionArgs, 0, args, ind, whereClauseExtraArgsSize);
                deleteCount = database.delete("ArticleComment", builder.toString(), args);
                break;
            case PENDING_DIR_INDICATOR:
                // Pending deletes pass the caller's selection through unchanged, and a null
                // selection deletes every pending row.
                deleteCount = database.delete("PendingComment", selection, selectionArgs);
                break;
            case VOTE_DIR_INDICATOR:
                throw new UnsupportedOperationException("Delete unsupported on vote");
            case COMMENT_DIR_INDICATOR:
                throw new UnsupportedOperationException("Delete unsupported on filtered reader comment");
            case COMMENT_ITEM_INDICATOR:
                throw new UnsupportedOperationException("Delete unsupported on single reader comment");
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // Observers are told only when rows were removed, so an empty delete triggers no reload.
        if (deleteCount > 0) {
            final ContentResolver contentResolver = getContext().getContentResolver();
            contentResolver.notifyChange(uri, null);
        }
        return deleteCount;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
                      final String selection, final String[] selectionArgs) {
        final SQLiteDatabase database = mDbHelper.getWritableDatabase();
        final int matchResult = URI_MATCHER.match(uri);
        int updateCount;
        switch (matchResult) {
            case VOTE_DIR_INDICATOR:
                throw new UnsupportedOperationException("Update unsupported on vote dir");
            case COMMENT_DIR_INDICATOR:
                throw new UnsupportedOperationException("Update unsupported on reader comment dir");
            case COMMENT_ITEM_INDICATOR:
                // Segments 1, 3 and 5 hold the article id, the type and the comment id.
                final String articleId = uri.getPathSegments().get(1);
                final String commentType = uri.getPathSegments().get(3);
                final String commentId = uri.getPathSegments().get(5);
                // Same argument order as the list query: path filters, with the comment id, first,
                // then the caller's selection in parentheses.
                final StringBuilder builder = new StringBuilder("( articleId = ?  AND commentType = ?  AND commentId = ? )");
                final boolean hasSelection = !TextUtils.isEmpty(selection);
                if (hasSelection) {
                    builder.append(" AND ( ");
                    builder.append(selection);
                    builder.append(" )");
                }
                final int whereClauseExtraArgsSize = hasSelection && (selectionArgs != null) ? selectionArgs.length : 0;
                final String[] args = new String[3 + whereClauseExtraArgsSize];
                int ind = 0;
                args[ind++] = articleId;
                args[ind++] = commentType;
                args[ind++] = commentId;
                if (whereClauseExtraArgsSize > 0)
                    System.arraycopy(selectionArgs, 0, args, ind, whereClauseExtraArgsSize);
                updateCount = database.update("ArticleComment", values, builder.toString(), args);
                break;
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }
        // The notification goes to the single-comment URI that was updated, and only when a row
        // matched.
        if (updateCount > 0) {
            final ContentResolver contentResolver = getContext().getContentResolver();
            contentResolver.notifyChange(uri, null);
        }
        return updateCount;
    }

    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase database = mDbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            final int numOps = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOps];
            for (int i = 0; i < numOps; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

}
