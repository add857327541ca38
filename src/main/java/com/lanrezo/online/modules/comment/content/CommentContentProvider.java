/*
 * Exposes an SQLite-backed comment store, with article comments, votes and pending comments, as an
 * Android content provider. A static UriMatcher maps each incoming URI to an int code, and query,
 * insert, update and delete switch on that code to choose a table and build the row filter. For
 * article comment URIs, the filter values are read from fixed path segment positions and combined
 * with any caller selection. Successful writes notify observers, and applyBatch runs a list of
 * operations through this provider inside one database transaction.
 */
package com.lanrezo.online.modules.comment.content;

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

import java.util.ArrayList;

public class CommentContentProvider extends ContentProvider {

  /**
   * Match codes returned by uriMatcher; each CRUD method switches on them, so every path
   * registered below needs a case in every method or it falls to that method's default.
   */
  private static final int ARTICLE_COMMENT_FILTERED_DIR = 3;
  private static final int ARTICLE_COMMENT_SINGLE = 7;
  private static final int VOTE_DIR = 11;
  private static final int ARTICLE_COMMENT_DIR = 12;
  private static final int PENDING_COMMENT_DIR = 13;

  /**
   * Created in onCreate and used for every database access afterwards, so no other method may run
   * before onCreate.
   */
  private CommentDatabaseHelper dbHelper;

  private static final UriMatcher uriMatcher;

  static {
    // With NO_MATCH as the root code, any URI not registered below matches as -1 and reaches the
    // default branch, which throws IllegalArgumentException.
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Path segments here are [article_comment, id], so the article id is segment 1; "#" accepts
    // only a number.
    uriMatcher.addURI(CommentContract.AUTHORITY,
        "article_comment/#",
        ARTICLE_COMMENT_DIR);

    // Segments are [article_comment, id, type, value]: the article id is segment 1 and the comment
    // type is segment 3, which is how query and insert read them.
    uriMatcher.addURI(CommentContract.AUTHORITY,
        "article_comment/#/type/*",
        ARTICLE_COMMENT_FILTERED_DIR);

    // Extends the filtered path, so the comment id lands at segment 5, which update reads.
    uriMatcher.addURI(CommentContract.AUTHORITY,
        "article_comment/#/type/*/comment/#",
        ARTICLE_COMMENT_SINGLE);

    uriMatcher.addURI(CommentContract.AUTHORITY,
        "vote",
        VOTE_DIR);

    uriMatcher.addURI(CommentContract.AUTHORITY,
        "pending_comment",
        PENDING_COMMENT_DIR);
  }

  @Override
  public boolean onCreate() {
    dbHelper = new CommentDatabaseHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri,
                      String[] columns,
                      String selection,
                      String[] selectionArgs,
                      String sortOrder) {
    Cursor cursor;
    // Resolved once, and the readable database is opened before the switch, so a database is
    // opened even for URIs that end in an exception.
    int uriType = uriMatcher.match(uri);
    SQLiteDatabase db = dbHelper.getReadableDatabase();

    switch (uriType) {
      case ARTICLE_COMMENT_FILTERED_DIR:

        // For example, article_comment/42/type/news gives articleId "42" and commentType "news".
        final String articleId = uri.getPathSegments().get(1);
        final String commentType = uri.getPathSegments().get(3);

        // The path values are always bound as the first two placeholders, and any caller selection
        // is ANDed after them, so a caller cannot widen the result past that article and type.
        StringBuilder where = new StringBuilder("( ")
            .append("articleId")
            .append(" = ? ")
            .append(" AND ")
            .append("commentType")
            .append(" = ? )");

        // Both null and "" count as empty; in that case selectionArgs is ignored even when
        // non-null, because there are no extra placeholders to bind.
        final boolean emptySelection = TextUtils.isEmpty(selection);

        if (!emptySelection) {
          where.append(" AND ")
              .append("( ")
              .append(selection)
              .append(" )");
        }

        // For example, selection "read = ?" with args ["1"] gives extraLength 1, a three-slot
        // array ["42", "news", "1"], and WHERE ( articleId = ?  AND commentType = ? ) AND ( read =
        // ? ).
        int extraLength = (!emptySelection && selectionArgs != null) ? selectionArgs.length : 0;

        String[] whereArgs = new String[extraLength + 2];

        whereArgs[0] = articleId;
        whereArgs[1] = commentType;

        if (extraLength > 0) {
          // Caller arguments are shifted past the two path values so their order matches the
          // placeholders appended after the fixed clause.
          System.arraycopy(selectionArgs, 0, whereArgs, 2, extraLength);
        }

        cursor = db.query("ArticleComment",
            columns,
            where.toString(),
            whereArgs,
            null,
            null,
            sortOrder);

        break;

      case ARTICLE_COMMENT_SINGLE:

        throw new UnsupportedOperationException("Query unsupported on single reader comment");

      // Vote and pending comment queries pass the caller's selection through unchanged, with no
      // path-based filter.
      case VOTE_DIR:

        cursor = db.query("Vote",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder);

        break;

      case PENDING_COMMENT_DIR:

        cursor = db.query("PendingComment",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        break;

      default:
        throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
    }

    // Registers the query URI on the cursor, so a notifyChange on this URI, or on a descendant of
    // it, tells the cursor's observers that its data has changed.
    if (cursor != null) {
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }

    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    String type;

    // Any code not handled below, such as the pending comment path, throws rather than returning
    // null.
    switch (uriMatcher.match(uri)) {
      case ARTICLE_COMMENT_FILTERED_DIR:

        type = "vnd.android.cursor.dir/vnd.mol.article_comment";

        break;

      case ARTICLE_COMMENT_SINGLE:

        type = "vnd.android.cursor.item/vnd.mol.article_comment";

        break;

      case VOTE_DIR:

        type = "vnd.android.cursor.dir/vnd.mol.vote";

        break;

      default:
        throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
    }

    return type;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Stays null when no row is inserted, since SQLiteDatabase.insert returns -1 on failure and
    // only an id above zero builds a result URI.
    Uri where = null;
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    switch (uriMatcher.match(uri)) {
      case ARTICLE_COMMENT_FILTERED_DIR:

        final String articleId = uri.getPathSegments().get(1);
        final String commentType = uri.getPathSegments().get(3);

        // The type from the URI overwrites any commentType the caller put in values, so the stored
        // row always matches the path.
        values.put("commentType", commentType);


        // The "message" nullColumnHack lets an empty ContentValues still insert a row, with
        // message set to NULL.
        long newId = db.insert("ArticleComment",
            "message", values);

        // The returned URI's article id is taken from the values, not from the path, so the values
        // must contain an integer articleId for this step to succeed.
        if (newId > 0) {
          where = CommentContract.ArticleComment.buildCommentUri(commentType,
              values.getAsInteger("articleId").intValue(), newId);
          getContext().getContentResolver().notifyChange(where, null);
        }

        break;

      case ARTICLE_COMMENT_SINGLE:

        throw new UnsupportedOperationException("Insert unsupported on single reader comment");

      case VOTE_DIR:

        long voteNewId = db.insert("Vote",
            "votedOn", values);

        if (voteNewId > 0) {
          where = ContentUris.withAppendedId(CommentContract.Vote.CONTENT_URI, voteNewId);
        }

        break;

      case PENDING_COMMENT_DIR:

        long newPendingId = db.insert("PendingComment",
            "message", values);

        if (newPendingId > 0) {
          where = ContentUris.withAppendedId(CommentContract.PendingComment.CONTENT_URI, newPendingId);
        }

        break;

      default:
        throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
    }

    return where;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();

    int deletedItems;

    switch (uriMatcher.match(uri)) {
      case ARTICLE_COMMENT_DIR:

        final String articleId = uri.getPathSegments().get(1);

        // Same pattern as query but with one fixed placeholder, so caller arguments start at index
        // 1; for example selection "commentType = ?" with ["news"] gives ["42", "news"].
        StringBuilder where = new StringBuilder("articleId")
            .append(" = ? ");

        final boolean emptySelection = TextUtils.isEmpty(selection);

        if (!emptySelection) {
          where.append(" AND ")
              .append("( ")
              .append(selection)
              .append(" )");
        }

        int extraLength = (!emptySelection && selectionArgs != null) ? selectionArgs.length : 0;

        String[] whereArgs = new String[extraLength + 1];

        whereArgs[0] = articleId;

        if (extraLength > 0) {
          System.arraycopy(selectionArgs, 0, whereArgs, 1, extraLength);
        }

        deletedItems = db.delete("ArticleComment",
            where.toString(), whereArgs);

        break;

      case ARTICLE_COMMENT_FILTERED_DIR:

        throw new UnsupportedOperationException("Delete unsupported on filtered reader comment");

      case ARTICLE_COMMENT_SINGLE:

        throw new UnsupportedOperationException("Delete unsupported on single reader comment");

      case VOTE_DIR:

        throw new UnsupportedOperationException("Delete unsupported on vote");

      case PENDING_COMMENT_DIR:

        // Pending comments are deleted by the raw selection; a null selection deletes every row in
        // that table.
        deletedItems = db.delete("PendingComment", selection, selectionArgs);
        break;

      default:
        throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
    }

    // Observers are notified only when rows actually changed, and they are notified on the URI the
    // caller passed.
    if (deletedItems > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return deletedItems;
  }

  @Override
  public int update(Uri uri,
                    ContentValues values,
                    String selection,
                    String[] selectionArgs) {

    int updatedItems;

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    switch (uriMatcher.match(uri)) {
      case ARTICLE_COMMENT_FILTERED_DIR:

        throw new UnsupportedOperationException("Update unsupported on reader comment dir");

      case ARTICLE_COMMENT_SINGLE:

        final String articleId = uri.getPathSegments().get(1);
        final String commentType = uri.getPathSegments().get(3);
        final String commentId = uri.getPathSegments().get(5);

        StringBuilder where = new StringBuilder("( ")
            .append("articleId")
            .append(" = ? ")
            .append(" AND ")
            .append("commentType")
            .append(" = ? ")
            .append(" AND ")
            .append("commentId")
            .append(" = ? )");

        final boolean emptySelection = TextUtils.isEmpty(selection);

        if (!emptySelection) {
          where.append(" AND ")
              .append("( ")
              .append(selection)
              .append(" )");
        }

        int extraLength = (!emptySelection && selectionArgs != null) ? selectionArgs.length : 0;

        // Three fixed values come first, so caller arguments are copied starting at index 3.
        String[] whereArgs = new String[extraLength + 3];

        whereArgs[0] = articleId;
        whereArgs[1] = commentType;
        whereArgs[2] = commentId;

        if (extraLength > 0) {
          System.arraycopy(selectionArgs, 0, whereArgs, 3, extraLength);
        }

        updatedItems = db.update("ArticleComment",
            values, where.toString(), whereArgs);

        break;

      case VOTE_DIR:

        throw new UnsupportedOperationException("Update unsupported on vote dir");

      default:
        throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
    }

    if (updatedItems > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return updatedItems;
  }

  @Override
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException {
    ContentProviderResult[] results;

    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // Every operation runs between beginTransaction and endTransaction; if any apply call throws,
    // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls back
    // every change made so far.
    db.beginTransaction();

    try {
      int size = operations.size();
      results = new ContentProviderResult[size];

      for (int i = 0; i < size; i++) {
        // Passing the partially filled results array and the index lets an operation take values
        // from the results of earlier operations in the same batch.
        results[i] = operations.get(i).apply(this, results, i);
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    return results;
  }

}
