/*
 * Routes content URIs through a UriMatcher to tables in two SQLite databases: the article database
 * from MolArticleDbHelper and the user database from MolDbHelper. resolveDatabase picks between
 * them by looking for "readlater" in the URI string. Channel and article-list queries run a raw
 * joined page query over PageItem, Article, Video and Module. A read-later insert splits a raw
 * article into an Article row and a PageItem row. Inserts, updates and deletes notify under the
 * article URI, and every returned cursor watches that URI. applyBatch runs operations inside a
 * transaction on the article database.
 */
package com.lanrezo.online.repository.database

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.OperationApplicationException
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.repository.api.dto.ChannelListItemType
import com.lanrezo.online.repository.api.dto.ItemTypeResponseType
import com.lanrezo.online.repository.db.DBMapper
import timber.log.Timber
import java.util.Arrays
import java.util.concurrent.TimeUnit

class MolContentProvider : ContentProvider() {
    /**
     * Serves every URI whose string lacks "readlater", and is the only database applyBatch wraps
     * in a transaction.
     */
    private lateinit var mDbHelper: MolArticleDbHelper
    /**
     * Serves read-later URIs, and is also used directly for the Article_old table whatever the URI
     * looks like.
     */
    private lateinit var mUserDbHelper: MolDbHelper

    /**
     * If no context is attached, this returns false and both lateinit helpers stay unset, so any
     * later call throws UninitializedPropertyAccessException.
     */
    override fun onCreate(): Boolean {
        context?.run {
            mDbHelper = MolArticleDbHelper(applicationContext)
            mUserDbHelper = MolDbHelper(applicationContext)
            return true
        } ?: return false
    }

    /**
     * Unmatched URIs are logged and return null here instead of throwing, unlike insert and
     * delete.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val uriType = URI_MATCHER.match(uri)
        val db = resolveDatabase(uri, false)
        var cursor: Cursor? = null

        when (uriType) {
            ARTICLE_DIR_INDICATOR, ARTICLE_CHANNEL_INDICATOR -> {
                // The page query is assembled as raw SQL with no placeholders bound, so
                // selectionArgs cannot be honoured and are rejected.
                if (selectionArgs != null) throw IllegalArgumentException("Page query does not support selectionArgs")
                cursor = db.rawQuery(buildPageQuery(projection, selection, sortOrder), null)
            }
            ARTICLE_ITEM_INDICATOR -> {
                // The "article/#" pattern guarantees this segment is numeric. The caller's
                // selection is ANDed in parentheses, e.g. article/42 with "read = 1" gives
                // "articleId = 42 AND (read = 1 ) ".
                val articleId = uri.pathSegments[1]
                val query = StringBuilder("articleId")
                query.append(" = ").append(articleId)
                if (selection != null) {
                    query.append(" AND (").append(selection).append(" ) ")
                }
                cursor = db.query("Article", projection, query.toString(), selectionArgs, null, null, null)
            }
            CHANNEL_DELTA_INDICATOR -> cursor = db.query("ChannelDelta", projection, selection, selectionArgs, null, null, sortOrder)
            READ_LATER_ITEM_INDICATOR -> {
                // Only the id from the URI filters this query; the caller's selection and
                // selectionArgs are ignored.
                val articleId = uri.pathSegments[1]
                val itemsQuery = StringBuilder("articleId")
                itemsQuery.append(" = ").append(articleId)
                cursor = db.query("Article", projection, itemsQuery.toString(), null, null, null, sortOrder)
            }
            PAGE_ITEM_INDICATOR -> cursor = db.query("PageItem", projection, selection, selectionArgs, null, null, sortOrder)
            // Reads the user database directly and replaces any caller selection with a fixed
            // filter on a non-null channel.
            READ_LATER_OLD_INDICATOR -> cursor = mUserDbHelper.readableDatabase.query("Article_old", projection, "channel NOT NULL", null, null, null, sortOrder)
            else -> Timber.e("URI was not matched in this provider:  %s", uri)
        }

        val contentResolver = context?.contentResolver

        // Every cursor, whatever table it reads, observes the article URI with descendants, so
        // notifications on article/<id> from insert also reach it.
        if (cursor != null) cursor!!.setNotificationUri(contentResolver, MolArticleDB.Article.CONTENT_ARTICLE_URI)
        return cursor
    }

    /**
     * Only the article list, channel and single-article URIs have MIME types; every other URI,
     * including ones query accepts, throws here.
     */
    override fun getType(uri: Uri): String? {
        return when (URI_MATCHER.match(uri)) {
            ARTICLE_DIR_INDICATOR, ARTICLE_CHANNEL_INDICATOR -> "vnd.android.cursor.dir/vnd.mol.article"

            ARTICLE_ITEM_INDICATOR -> "vnd.android.cursor.item/vnd.mol.article"
            else -> throw IllegalArgumentException("The Uri $uri is unknown for this ContentProvider")
        }
    }

    /**
     * INSERT_WITH_REPLACE and TABLE are control keys rather than columns, so each branch strips
     * them before the values reach SQLite.
     */
    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        var id: Long = -1
        val db = resolveDatabase(uri, true)

        when (URI_MATCHER.match(uri)) {
            ARTICLE_ITEM_INDICATOR -> {
                contentValues?.remove(INSERT_WITH_REPLACE)
                contentValues?.remove(TABLE)
                id = db.insertWithOnConflict("Article", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            ARTICLE_DIR_INDICATOR, ARTICLE_CHANNEL_INDICATOR, PAGE_ITEM_INDICATOR -> {
                var table = "Article"
                // A TABLE value redirects the insert, e.g. a pageItem URI with TABLE "Video"
                // writes to Video. Without it, the default is Article even for pageItem.
                if (contentValues?.getAsString(TABLE) != null) {
                    table = contentValues.getAsString(TABLE)
                    contentValues.remove(TABLE)
                }
                // Only an explicit true selects replace-on-conflict; a missing or false flag uses
                // a plain insert, which returns -1 on a conflict.
                if (contentValues?.getAsBoolean(INSERT_WITH_REPLACE) == true) {
                    contentValues?.remove(INSERT_WITH_REPLACE)
                    id = db.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    contentValues?.remove(INSERT_WITH_REPLACE)
                    id = db.insert(table, null, contentValues)
                }
            }
            // The row id is not captured, so id stays -1 and this insert returns null and sends no
            // notification.
            CHANNEL_DELTA_INDICATOR -> db.insertWithOnConflict("ChannelDelta", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            // The page item is written before the article. explodeRawArticle fills both value
            // sets, and the read-later overrides then pin the page item to the readlater channel.
            READ_LATER_ITEM_INDICATOR -> {
                contentValues?.remove(INSERT_WITH_REPLACE)
                val pageItemContentValues = ContentValues()
                explodeRawArticle(db, contentValues, pageItemContentValues)
                modifyPageItemForReadLater(pageItemContentValues)
                db.insertWithOnConflict("PageItem", null, pageItemContentValues, SQLiteDatabase.CONFLICT_REPLACE)
                id = db.insertWithOnConflict("Article", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            else -> throw IllegalArgumentException("The Uri $uri is unknown for this ContentProvider: ${URI_MATCHER.match(uri)}")
        }

        // SQLite returns -1 on failure, so only a real row id produces a URI and a notification.
        if (id > 0) {
            // The id is appended to the article URI whatever table received the row, so for a
            // Video or PageItem insert it is that table's row id.
            val articleUri = ContentUris.withAppendedId(MolArticleDB.Article.CONTENT_ARTICLE_URI, id)
            val contentResolver = context?.contentResolver
            contentResolver?.notifyChange(articleUri, null)
            return articleUri
        } else {
            return null
        }
    }

    /**
     * Overwrites channel, sortType and type on the mapped page item so that it is listed in the
     * readlater channel as an article.
     */
    private fun modifyPageItemForReadLater(contentValues: ContentValues): ContentValues {
        contentValues.put("channel", "readlater")
        contentValues.put("sortType", ChannelFetcher.SortType.READ_LATER.asParam())
        contentValues.put("type", ItemTypeResponseType.Article.value)
        return contentValues
    }

    /**
     * Reuses the ordering of an existing PageItem for this item so that a re-saved article keeps
     * its position. With no row, moveToFirst fails, getLong throws, and the current time is
     * returned instead.
     */
    private fun getReadLaterOrdering(db: SQLiteDatabase, articleId: Long): Long {
        var cursor: Cursor? = null
        try {
            cursor = db.query("PageItem", arrayOf("ordering"), "itemId = " + articleId,
                    null, null, null, null)
            cursor!!.moveToFirst()
            return cursor.getLong(0)
        } catch (ex: Exception) {
            Timber.e("Failed to get ordering, article is new")
        } finally {
            cursor?.close()
        }
        return System.currentTimeMillis()
    }

    /**
     * Parses the "rawArticle" string with DBMapper and merges the mapped columns into the article
     * values, replacing keys of the same name. It then builds the page item values from the same
     * DTO and the looked-up ordering.
     */
    private fun explodeRawArticle(db: SQLiteDatabase, articleContentValues: ContentValues?, pageItemContentValues: ContentValues): ContentValues? {
        val mapper = DBMapper()
        val articleDto = mapper.fromRawArticle(articleContentValues?.getAsString("rawArticle"))
        if (articleDto != null) {
            val articleContents = mapper.articleToContentValues(articleDto)
            articleContentValues?.putAll(articleContents!!)
        }
        articleContentValues?.remove(TABLE)
        // A missing articleId becomes -1, which finds no PageItem, so the ordering falls back to
        // the current time.
        val articleId = with(articleContentValues?.getAsLong("articleId")) { if (this != null) this else -1L }

        val ordering = getReadLaterOrdering(db, articleId)
        val pageItemContents = articleDto?.let { mapper.toPageItemContentValues(it, ordering) }
        // A rawArticle that maps to null makes this throw NullPointerException, aborting the
        // insert before anything is written.
        pageItemContentValues.putAll(pageItemContents!!)
        pageItemContentValues.remove(TABLE)

        pageItemContentValues.remove(INSERT_WITH_REPLACE)

        // When the mapper yields an ordering of 0 or less, the ordering sent with the article
        // values is used for the page item instead.
        if (pageItemContentValues.getAsLong("ordering") <= 0) {
            pageItemContentValues.put("ordering", articleContentValues?.getAsLong("ordering"))
        }
        // Ordering is kept only on the page item; it is removed from the article values before the
        // Article insert.
        articleContentValues?.remove("ordering")
        return articleContentValues
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val db = resolveDatabase(uri, true)
        val rowsDeleted: Int

        when (URI_MATCHER.match(uri)) {
            // The numeric id and the optional caller selection are combined exactly as in query.
            ARTICLE_ITEM_INDICATOR -> {
                val articleId = uri.pathSegments[1]
                val query = StringBuilder("articleId")
                query.append(" = ").append(articleId)
                if (selection != null) {
                    query.append(" AND (").append(selection).append(" ) ")
                }
                rowsDeleted = db.delete("Article", query.toString(), selectionArgs)
            }
            ARTICLE_DIR_INDICATOR, ARTICLE_CHANNEL_INDICATOR -> {
                rowsDeleted = db.delete("Article", selection, selectionArgs)
                // Removing articles leaves article-type page items pointing nowhere, so those are
                // pruned; video and module page items are untouched.
                if (rowsDeleted > 0) deletePageItemsNotHavingArticle(db)
            }
            CHANNEL_DELTA_INDICATOR -> rowsDeleted = db.delete("ChannelDelta", selection, selectionArgs)
            READ_LATER_ITEM_INDICATOR -> {
                // The matcher only admits digits here. An id of 0 yields null clauses, which
                // delete every row of both Article and PageItem in the user database.
                val articleId = uri.lastPathSegment?.toLong() ?: -1
                val articleSelectionClause = if (articleId > 0) "articleId = " + articleId else null
                val pageItemSelectionClause = if (articleId > 0) "itemId = " + articleId else null
                db.delete("Article", articleSelectionClause, null)
                // The returned count is the number of PageItem rows removed, not the number of
                // Article rows.
                rowsDeleted = db.delete("PageItem", pageItemSelectionClause, null)
            }
            PAGE_ITEM_INDICATOR -> rowsDeleted = db.delete("PageItem", selection, selectionArgs)
            // Returns 0 even when rows were removed, so no change notification is sent for a
            // cleanup.
            CLEAN_UP_INDICATOR -> {
                cleanChannelItems(db)
                rowsDeleted = 0
            }
            else -> throw IllegalArgumentException("The Uri $uri is unknown for this ContentProvider: ${URI_MATCHER.match(uri)}")
        }

        // Notifies only when something was deleted; every cursor from query is registered on this
        // URI.
        if (rowsDeleted > 0) {
            context?.contentResolver?.notifyChange(MolArticleDB.Article.CONTENT_ARTICLE_URI, null)
        }

        Timber.d("Deleted articles:  %s   %s", rowsDeleted, Arrays.toString(selectionArgs))

        return rowsDeleted
    }

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        var rowsUpdated = 0
        val db = resolveDatabase(uri, true)

        rowsUpdated = when (URI_MATCHER.match(uri)) {
            ARTICLE_ITEM_INDICATOR -> {
                val articleId = uri.pathSegments[1]
                val query = StringBuilder("articleId")
                query.append(" = ").append(articleId)
                if (selection != null) {
                    query.append(" AND (").append(selection).append(" ) ")
                }
                db.update("Article", contentValues, query.toString(), selectionArgs)
            }
            ARTICLE_DIR_INDICATOR, ARTICLE_CHANNEL_INDICATOR -> {
                db.update("Article", contentValues, selection, selectionArgs)
            }
            // Always writes to Article_old in the user database, keyed only by the id; the
            // caller's selection and selectionArgs are ignored.
            READ_LATER_OLD_ITEM_INDICATOR -> {
                val articleId = uri.pathSegments[1]
                val query = StringBuilder("articleId")
                query.append(" = ").append(articleId)
                mUserDbHelper.writableDatabase.update("Article_old", contentValues, query.toString(), null)
            }
            PAGE_ITEM_INDICATOR -> {
                db.update("PageItem", contentValues, selection, selectionArgs)
            }
            else -> 0
        }

        // Notifies under the article URI, which every cursor watches, as insert does.
        if (rowsUpdated > 0) {
            val contentResolver = context?.contentResolver
            contentResolver?.notifyChange(MolArticleDB.Article.CONTENT_ARTICLE_URI, null)
        }
        return rowsUpdated
    }

    /**
     * The test is a substring match on the whole URI, so channel/readlater_old and any channel
     * code containing "readlater" are also routed to the user database.
     */
    @Suppress("SameParameterValue")
    private fun resolveDatabase(uri: Uri, writable: Boolean): SQLiteDatabase {
        val uriName = uri.toString()
        // read-later URIs live in the user database, everything else in the article database
        val db: SQLiteDatabase = if (uriName.contains("readlater"))
            if (writable) mUserDbHelper.writableDatabase else mUserDbHelper.readableDatabase
        else
            if (writable) mDbHelper.writableDatabase else mDbHelper.readableDatabase
        return db
    }

    /**
     * Each operation is dispatched back through this provider's insert, update or delete, with
     * earlier results available for back-references. The transaction is begun in IMMEDIATE mode on
     * the article database only. Any exception skips setTransactionSuccessful, rolls back every
     * operation and is rethrown.
     */
    @Throws(OperationApplicationException::class)
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult?> {
        val db = mDbHelper.writableDatabase
        db.beginTransactionNonExclusive()
        val size = operations.size
        val results = arrayOfNulls<ContentProviderResult>(size)
        try {
            for (i in 0 until size) {
                results[i] = operations[i].apply(this, results, i)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.e(e)
            throw e
        } finally {
            db.endTransaction()
        }
        return results
    }

    companion object {

        /**
         * Marker key in ContentValues that requests replace-on-conflict; insert removes it before
         * writing.
         */
        const val INSERT_WITH_REPLACE = "com.lanrezo.online.repository.database.opt.INSERT_WITH_REPLACE"
        /**
         * Key in ContentValues naming the target table for the list and pageItem inserts; it is
         * removed before writing.
         */
        const val TABLE = "table"

        /**
         * These codes only distinguish matcher results in the when branches; their values carry no
         * other meaning.
         */
        private val ARTICLE_DIR_INDICATOR = 1
        private val ARTICLE_ITEM_INDICATOR = 2
        private val ARTICLE_CHANNEL_INDICATOR = 3
        private val CHANNEL_DELTA_INDICATOR = 4
        private val READ_LATER_ITEM_INDICATOR = 5
        private val READ_LATER_OLD_INDICATOR = 6
        private val READ_LATER_OLD_ITEM_INDICATOR = 7
        private val PAGE_ITEM_INDICATOR = 8
        private val CLEAN_UP_INDICATOR = 9

        /**
         * URIs that match no pattern yield NO_MATCH (-1) and fall to the else branches.
         */
        private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        @JvmStatic
        fun buildArticleUrl(articleId: Long): Uri {
            return Uri.withAppendedPath(MolArticleDB.Article.CONTENT_ARTICLE_URI, java.lang.String.valueOf(articleId))
        }

        @JvmStatic
        fun buildChannelUrl(channelCode: String?): Uri {
            return Uri.withAppendedPath(MolArticleDB.Article.CHANNEL_URI, Uri.encode(channelCode))
        }

        fun buildPageUrl(channelCode: String?): Uri {
            return Uri.withAppendedPath(MolArticleDB.Article.PAGE_URI, Uri.encode(channelCode))
        }

        @JvmStatic
        fun buildReadLaterUrl(articleId: Long): Uri {
            return Uri.withAppendedPath(MolArticleDB.Article.READLATER_URI, java.lang.String.valueOf(articleId))
        }

        @JvmStatic
        fun buildReadLaterOldUrl(articleId: Long): Uri {
            return Uri.withAppendedPath(MolArticleDB.Article.READLATEROLD_URI, java.lang.String.valueOf(articleId))
        }

        /**
         * Builds the page query: PageItem left-joined to Article, Video and Module,
         * grouped by PageItem.ordering.
         *
         * @param projection to use on the joined tables
         * @param selection to filter the rows to be returned
         * @param sortOrder to sort the rows
         * @return query to be used for a page
         */
        private fun buildPageQuery(projection: Array<String>?, selection: String?, sortOrder: String?): String {
            val query = StringBuilder("select ");
            if (projection != null) {
                val last = projection.size
                for (i in 0 until last) {
                    query.append(if (i > 0) "," else "").append(projection[i])
                }
            }
            // Each join also tests PageItem.type, so an itemId is matched only against the table
            // for its type; an article item never picks up a video with the same id.
            query.append(" from ").append("PageItem").append("  left join Article ")
                    .append("    on PageItem.type = \"${ChannelListItemType.Article.value}\" and PageItem.itemId = Article.articleId")
                    .append("  left join Video ")
                    .append("    on PageItem.type = \"${ChannelListItemType.Video.value}\" and PageItem.itemId = Video.videoId")
                    .append("  left join Module ")
                    .append("    on PageItem.type = \"${ChannelListItemType.Module.value}\" and PageItem.itemId = Module.moduleId")
                    .append(if (selection != null) " where " + selection else "")
                    .append(" group by PageItem.ordering")
                    .append(" order by ").append(sortOrder)
            return query.toString()
        }

        /**
         * Removes articles that are older than three days and not on any article page item, then
         * every video and module that no page item references, whatever its age.
         */
        private fun cleanChannelItems(db: SQLiteDatabase) {
            try {
                // The three deletes commit together. A failure is logged and swallowed, and
                // endTransaction rolls all three back.
                db.beginTransaction()
                // Cutoff is now minus 72 hours, e.g. at 1,000,000,000 ms it is 1,000,000,000 −
                // 259,200,000 = 740,800,000.
                val expiredDate: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
                // delete expired articles and any videos/modules no longer referenced by a page item
                db.execSQL("delete from Article where  modifiedDate < " + expiredDate + " AND " +
                        "articleId not in " +
                        "  (select itemId from PageItem where type = \"" +
                        "article\")" )
                db.execSQL("delete from Video where videoId not in " +
                        "  (select itemId from PageItem where type = \"" +
                        "video\")" )
                db.execSQL("delete from Module where moduleId not in " +
                        "  (select itemId from PageItem where type = \"" +
                        "module\")" )
                db.setTransactionSuccessful()
            } catch (ex: Exception) {
                Timber.e(ex)
            } finally {
                db.endTransaction()
            }
        }

        private fun deletePageItemsNotHavingArticle(db: SQLiteDatabase) {
            // Only rows of type "article" are checked against Article.
            db.execSQL("delete from PageItem" +
                    " where type = \"article\"" +
                    " and itemId not in " +
                    "  (select articleId from Article)" )
        }

        init {
            // Paths are registered against MolArticleDB.AUTHORITY, so URIs from the build helpers
            // resolve here.
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "article", ARTICLE_DIR_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "article/#", ARTICLE_ITEM_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "channel/readlater_old", READ_LATER_OLD_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "channel/*", ARTICLE_CHANNEL_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "pageItem", PAGE_ITEM_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "ChannelDelta", CHANNEL_DELTA_INDICATOR)
            // "#" accepts only digits, so a non-numeric read-later id matches nothing.
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "readlater/#", READ_LATER_ITEM_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "readlater_old/#", READ_LATER_OLD_ITEM_INDICATOR)
            URI_MATCHER.addURI(MolArticleDB.AUTHORITY, "clean", CLEAN_UP_INDICATOR)
        }
    }

}
