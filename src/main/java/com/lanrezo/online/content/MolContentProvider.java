/*
 * Serves article, page item, channel delta and read-later data through content Uris, routing each
 * call by its UriMatcher code to a table in one of two SQLite helpers. getDatabase sends a call to
 * the read-later helper whenever the Uri text contains "readlater" and to the article helper
 * otherwise. Every returned cursor watches the article base Uri, and writes that change rows
 * notify it, so any observer refreshes on any change. A read-later insert splits a raw JSON
 * article into an Article row and a PageItem row. Deleting articles also removes page items left
 * without an article, and the clean Uri prunes stale rows.
 */
package com.lanrezo.online.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lanrezo.online.api.gson.ArticleContentValuesTypeAdapter40;
import com.lanrezo.online.sort.SortTypes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MolContentProvider extends ContentProvider {

    /**
     * Maps path patterns to the integer codes that query, insert, update, delete and getType
     * switch on; a Uri with no pattern yields NO_MATCH (-1).
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(ContentContract.AUTHORITY, "article", 0x01);
        uriMatcher.addURI(ContentContract.AUTHORITY, "article/#", 0x02);
        uriMatcher.addURI(ContentContract.AUTHORITY, "channel/readlater_old", 0x06);
        uriMatcher.addURI(ContentContract.AUTHORITY, "channel/*", 0x03);
        uriMatcher.addURI(ContentContract.AUTHORITY, "pageItem", 0x08);
        uriMatcher.addURI(ContentContract.AUTHORITY, "ChannelDelta", 0x04);
        uriMatcher.addURI(ContentContract.AUTHORITY, "readlater/#", 0x05);
        uriMatcher.addURI(ContentContract.AUTHORITY, "readlater_old/#", 0x07);
        // used for maintenance: deleting stale articles
        uriMatcher.addURI(ContentContract.AUTHORITY, "clean", 0x09);
    }


    /**
     * The article helper backs every Uri without "readlater" in its text, and the read-later
     * helper backs the rest; both are created in onCreate from the application context.
     */
    private ArticleDbHelper articleDbHelper;
    private ReadLaterDbHelper readLaterDbHelper;

    @Override
    public boolean onCreate() {
        articleDbHelper = new ArticleDbHelper(getContext().getApplicationContext());
        readLaterDbHelper = new ReadLaterDbHelper(getContext().getApplicationContext());
        return true;
    }

    /**
     * Build Uri representing channels
     *
     * @param channelKey the channel key
     */
    public static Uri buildChannelUri(String channelKey) {
        return Uri.withAppendedPath(ContentContract.ContentUris2.CHANNEL,
                Uri.encode(channelKey)
        );
    }

    /**
     * Build Uri representing an article.
     *
     * @param articleId The article id.
     */
    public static Uri buildArticleUri(final long articleId) {
        return Uri.withAppendedPath(ContentContract.ContentUris2.ARTICLE, String.valueOf(articleId));
    }

    /**
     * Build Uri representing readlater.
     *
     * @param articleId The article id.
     */
    public static Uri buildReadLaterUri(final long articleId) {
        return Uri.withAppendedPath(ContentContract.ContentUris2.READ_LATER, String.valueOf(articleId));
    }

    /**
     * Build Uri representing readlater_old.
     *
     * @param articleId The article id.
     */
    public static Uri buildReadLaterOldUri(final long articleId) {
        return Uri.withAppendedPath(ContentContract.ContentUris2.READ_LATER_OLD, String.valueOf(articleId));
    }


    /**
     * The database comes from getDatabase by Uri text, not by code, so code 0x05 (readlater/#)
     * reads the Article table of the read-later helper, while 0x06 opens that helper directly.
     */
    @Override public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int uriCode = uriMatcher.match(uri);

        Cursor cursor = null;

        SQLiteDatabase db = getDatabase(uri, false);

        switch(uriCode) {
            case 0x02:
                // Segment 1 is the number after "article/", spliced into the where clause; any
                // caller selection is ANDed in parentheses, and selectionArgs fill only its
                // placeholders.
                String articleId = uri.getPathSegments().get(1);
                String where = "articleId" + " = " + articleId;
                if (selection!=null) {
                    where += " AND" + " (" + selection + " ) ";
                }
                cursor = db.query("Article", projection, where, selectionArgs, null, null, null);
                break;

            case 0x01:
            case 0x03:
                // buildPageItemQuery inlines the selection into raw SQL that runs with no bind
                // arguments, so placeholders could not be filled and args are refused rather than
                // dropped.
                if (selectionArgs != null) {
                    throw new IllegalArgumentException("Page query does not support selectionArgs");
                }
                String query = buildPageItemQuery(projection, selection, sortOrder);
                cursor = db.rawQuery(query, null);
                break;
            case 0x04:
                cursor = db.query("ChannelDelta", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 0x05:
                String article = uri.getPathSegments().get(1);
                cursor = db.query("Article", projection, "articleId" + " = " + article, null, null, null, sortOrder);
                break;
            case 0x06:
                cursor = readLaterDbHelper.getReadableDatabase().query("Article_old", projection, "channel" + " NOT NULL", null, null, null, sortOrder);
                break;
            case 0x08:
                cursor = db.query("PageItem", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                // An unmatched Uri is only logged, and the method returns null instead of
                // throwing.
                Timber.e("URI was not matched in this provider:  %s", uri);
        }

        if (cursor != null) {
            // Every cursor watches the article base Uri, because each write method below notifies
            // that Uri (or a child of it) whatever table it changed.
            cursor.setNotificationUri(getContext().getContentResolver(), ContentContract.ContentUris2.ARTICLE);
        }
        return cursor;
    }

    /**
     * Only the article list and item codes have a MIME type; any other Uri, including the
     * read-later ones, throws.
     */
    @Override public String getType(Uri uri) {
        final int code = uriMatcher.match(uri);
        final String result;

        switch (code) {
            case 0x01:
            case 0x03:
                result = "vnd.android.cursor.dir/vnd.mol.article";
                break;
            case 0x02:
                result = "vnd.android.cursor.item/vnd.mol.article";
                break;
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider");
        }

        return result;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getDatabase(uri, true);
        final int uriCode = uriMatcher.match(uri);
        long id;

        switch (uriCode) {
            case 0x08:
            case 0x01:
            case 0x03:
                // A caller can pick another table by putting its name under the "table" key; the
                // key is removed before insert so it is not taken for a column.
                String table = "Article";
                if (values.getAsString("table") != null) {
                    table = values.getAsString("table");
                    values.remove("table");
                }
                Boolean replace = values.getAsBoolean("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE");
                // The replace flag is always removed, even when absent, so it never reaches the
                // table as a column; only Boolean true switches to CONFLICT_REPLACE.
                values.remove("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE");
                if (replace != null && replace) {
                    id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    id = db.insert(table, null, values);
                }
                break;
            case 0x02:
                values.remove("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE");
                values.remove("table");
                id = db.insertWithOnConflict("Article", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case 0x04:
                // Channel deltas are upserted, but no Uri is returned and no change is notified.
                db.insertWithOnConflict("ChannelDelta", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            case 0x05:
                values.remove("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE");
                ContentValues pageItems = new ContentValues();
                // Expects a "rawArticle" JSON string in values; the returned values hold the
                // Article columns, and pageItems is filled with the PageItem columns.
                values = mergeRawArticle(db,values, pageItems);
                setReadLaterValues(pageItems);
                // The PageItem row is written before the Article row, both with CONFLICT_REPLACE,
                // so saving the same article again replaces both rows.
                db.insertWithOnConflict("PageItem", null, pageItems, SQLiteDatabase.CONFLICT_REPLACE);
                id = db.insertWithOnConflict("Article", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider: " + uriCode);
        }

        if (id > 0) {
            // The returned Uri is always built on the article base Uri with the new row id, even
            // when the row went into PageItem or another table chosen by the "table" key.
            final Uri returnedUri = ContentUris.withAppendedId(ContentContract.ContentUris2.ARTICLE, id);
            getContext().getContentResolver().notifyChange(returnedUri, null);
            return returnedUri;
        }

        return null;
    }

    /**
     * Tags the page item so that it sits in the "readlater" channel with the read-later sort type,
     * as an article item.
     */
    private ContentValues setReadLaterValues(ContentValues pageItems) {
        pageItems.put("channel", "readlater");
        pageItems.put("sortType", SortTypes.ArticleSource.ChannelTheme.READ_LATER.getValue());
        pageItems.put("type", "article");
        return pageItems;
    }

    /**
     * An attempt to preserve existing article ordering
     */
    private long getArticleOrdering(final SQLiteDatabase database, final long itemId) {
        Cursor cursor = null;
        try {
            // With no PageItem row for this id, moveToFirst fails and getLong throws, so the catch
            // below turns "no row" into the current-time fallback.
            cursor = database.query("PageItem", new String[]{"ordering"}, "itemId = " + itemId, null, null, null, null);
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Exception e) {
            Timber.e("Failed to get ordering, article is new");
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
        // A new article therefore gets an ordering of the current epoch milliseconds, which places
        // it after every item saved earlier in the same way.
        return System.currentTimeMillis();
    }

    private ContentValues mergeRawArticle(SQLiteDatabase db, ContentValues values, ContentValues pageItems) {
        JsonObject jsonObject = new JsonParser().parse(values.getAsString("rawArticle")).getAsJsonObject();
        // The adapter fills values from the JSON; values' articleId must be set after this step,
        // as the ordering lookup reads it with getAsLong.
        ArticleContentValuesTypeAdapter40.articleValues(jsonObject, values);
        values.remove("table");
        pageItems.putAll(ArticleContentValuesTypeAdapter40.toPuffValues(jsonObject, getArticleOrdering(db, values.getAsLong("articleId"))));
        pageItems.remove("table");
        pageItems.remove("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE");
        // A non-positive ordering from the JSON is replaced by the ordering the adapter put in
        // values, which is then removed from the article row so it only lives on the page item.
        if (pageItems.getAsLong("ordering") <= 0) {
            pageItems.put("ordering", values.getAsLong("ordering"));
        }
        values.remove("ordering");
        return values;
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getDatabase(uri, true);
        final int uriCode = uriMatcher.match(uri);
        int count;
        switch (uriCode) {
            case 0x08:
                count = database.delete("PageItem", selection, selectionArgs);
                break;
            // Deleting articles from a list or channel Uri also removes page items of type article
            // that now point at no article, which keeps the page query free of empty joins.
            case 0x01:
            case 0x03:
                count = database.delete("Article", selection, selectionArgs);
                if (count > 0) {
                    // That cleanup is skipped when nothing was deleted.
                    deleteOrphanPageItems(database);
                }
                break;
            case 0x02: {
                String articleId = uri.getPathSegments().get(1);
                String where = "articleId" + " = " + articleId;
                if (selection!=null) {
                    where += " AND" + " (" + selection + " ) ";
                }
                count = database.delete("Article", where, selectionArgs);
                break;
            }
            case 0x04: {
                count = database.delete("ChannelDelta", selection, selectionArgs);
                break;
            }
            case 0x05: {
                // For readlater/# an id of 0 or less gives a null where clause, which clears every
                // row from both Article and PageItem in the read-later database.
                long articleId = Long.parseLong(uri.getLastPathSegment());
                String where = articleId > 0 ? "articleId" + " = " + articleId : null;
                database.delete("Article", where, null);
                where = articleId > 0 ? "itemId" + " = " + articleId : null;
                // The returned count comes from the PageItem delete only, so it alone decides
                // whether a change is notified.
                count = database.delete("PageItem", where, null);
                break;
            }
            case 0x09:
                deleteStaleEntries(database);
                // The clean Uri reports 0, so a cleanup never sends a change notification.
                count = 0;
                break;
            default:
                throw new IllegalArgumentException("The Uri " + uri + " is unknown for this ContentProvider: " + uriCode);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(ContentContract.ContentUris2.ARTICLE, null);
        }

        Timber.d("Deleted articles:  %s   %s", count, Arrays.toString(selectionArgs));

        return count;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase(uri, true);
        final int code = uriMatcher.match(uri);
        int count = 0;
        // Codes without a case here (for example readlater/#) leave count at 0 and do nothing,
        // while insert and delete throw on unknown codes.
        switch (code) {
            case 0x08:
                count = db.update("PageItem", values, selection, selectionArgs);
                break;
            case 0x01:
            case 0x03:
                count = db.update("Article", values, selection, selectionArgs);
                break;
            case 0x02: {
                String articleId = uri.getPathSegments().get(1);
                String where = "articleId" + " = " + articleId;
                if (selection!=null) {
                    where += " AND" + " (" + selection + " ) ";
                }
                count = db.update("Article", values, where, selectionArgs);
                break;
            }
            case 0x07: {
                String articleId =  uri.getPathSegments().get(1);
                // readlater_old/# updates the Article_old table in the read-later helper, keyed by
                // the id taken from segment 1.
                count = readLaterDbHelper.getWritableDatabase().update("Article_old", values, "articleId" + " = " + articleId, null);
                break;
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(ContentContract.ContentUris2.ARTICLE, null);
        }
        return count;
    }

    /**
     * Routing tests only the Uri text, so channel/readlater_old, readlater/# and readlater_old/#
     * all reach the read-later helper, as would a channel key containing "readlater".
     */
    private SQLiteDatabase getDatabase(Uri uri, boolean writeable) {
        boolean readLaterContent = uri.toString().contains("readlater");
        SQLiteOpenHelper db = readLaterContent? readLaterDbHelper : articleDbHelper;
        return writeable ? db.getWritableDatabase() : db.getReadableDatabase();
    }


    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The transaction is opened on the article helper only; operations whose Uri routes to the
        // read-later helper run on that other database.
        SQLiteDatabase db = articleDbHelper.getWritableDatabase();

        // A non-exclusive transaction lets readers in WAL mode keep working while the batch
        // writes.
        db.beginTransactionNonExclusive();

        try {
            final int opCount = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[opCount];
            for (int i = 0; i < operations.size(); i++) {
                ContentProviderOperation operation = operations.get(i);
                // Each operation calls back into this provider's insert, update or delete, and
                // gets the results so far so it can use back-references to earlier rows.
                results[i] = operation.apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } catch (Exception e) {
            Timber.e(e);
            // The exception is rethrown after logging, and because setTransactionSuccessful was
            // not reached, endTransaction rolls back the whole batch.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * columns must be non-null, and order is appended as given; a projection
     * {"PageItem.itemId","Article.title"} produces "select PageItem.itemId,Article.title from
     * PageItem left join Article ...".
     */
    private static String buildPageItemQuery(String [] columns, String where, String order) {
        StringBuilder b = new StringBuilder();
        b.append("select ");
        for (int i = 0; i < columns.length; i++) {
            b.append(i > 0 ? ","  : "");
            b.append(columns[i]);
        }
        b.append(" from ").append("PageItem");
        // Each left join matches a page item to its target only when its type matches, so an
        // article item gets null Video and Module columns, and the other way round.
        b.append("  left join ").append("Article").append(" ")
                 .append("    on PageItem.type = \"article\" and PageItem.itemId = Article.articleId");
        b.append("  left join ").append("Video").append(" ")
                 .append("    on PageItem.type = \"video\" and PageItem.itemId = Video.videoId");
        b.append("  left join ").append("Module").append(" ")
                 .append("    on PageItem.type = \"module\" and PageItem.itemId = Module.moduleId");

        // Grouping on PageItem.ordering collapses page items that share an ordering value into one
        // result row.
        b.append(where != null ? " where " + where : "")
                .append(" group by PageItem.ordering")
                .append(" order by ").append(order);
        return b.toString();
    }


    /**
     * Deletes all article items that have not been updated for more than 3 days and are not on any page,
     * as well as videos and modules that are not on any page.
     */
    private static void deleteStaleEntries(final SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // The cutoff is the current time less 259,200,000 ms (3 days); an article goes only
            // when it is older than that and is not referenced by any article page item.
            db.execSQL("delete from Article where " +
                    " modifiedDate < " + (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)) +
                    " AND articleId not in " +
                    "   (select itemId from PageItem where type = \"article\")");
            // Videos and modules are removed whenever no page item of their type references them,
            // whatever their age.
            db.execSQL("delete from Video where videoId not in " +
                    "   (select itemId from PageItem where type = \"video\")");
            db.execSQL("delete from Module where moduleId not in " +
                    "   (select itemId from PageItem where type = \"module\")");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are logged and swallowed, and the three deletes roll back together because
            // the transaction was never marked successful.
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs without its own transaction, straight after the Article delete, and removes article
     * page items whose itemId matches no remaining articleId.
     */
    private static void deleteOrphanPageItems(final SQLiteDatabase db) {
        db.execSQL("delete from PageItem where type = \"article\" and" +
                   " itemId not in " +
                   "   (select articleId from Article)");
    }
}
