/*
 * Provides Rx operations on the read-later list through MolContentProvider. Adding copies the
 * article's raw string from the "home" channel query into a read-later row. Deleting first reads
 * the stored string, then removes the row. Both fire a tracking event and notify the readlater
 * channel URI and the article's read-later URI, so that open queries re-run. isInReadLater is a
 * live query that emits whether a row exists. The work happens only on subscription and blocks on
 * queries and provider writes, so it belongs on a background scheduler.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.ContentValues
import android.database.Cursor
import android.content.Context
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.util.ArticleTrackEventBuilder
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.repository.database.MolContentProvider
import com.lanrezo.online.repository.db.DBMapper
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.util.LogUtils
import com.squareup.sqlbrite3.BriteContentResolver
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.Observable
import timber.log.Timber

object ReadLaterInteractor {

    private fun trackEvent(applicationContext: Context, eventName: String, rawArticleData: String?) {
        // fromRawArticle can yield null, and so can a null raw string, so the event may be built
        // with a null article.
        val dto = DBMapper().fromRawArticle(rawArticleData)?.toEntity()
        ArticleTrackEventBuilder.create(eventName)
            .withArticle(dto)
            .build()
            .fire(applicationContext)
    }

    @JvmStatic
    fun deleteFromReadLater(applicationContext: Context, articleId: Long): Observable<Unit> {
        // The platform resolver performs the writes and notifications, while the
        // BriteContentResolver from the dependency resolver serves the reactive read.
        val contentResolver = applicationContext.contentResolver
        val briteResolver = DependencyResolverImpl.getInstance().contentResolver

        return Observable.fromCallable {
            LogUtils.crashOnMainThreadInDebug()
            // rawArticle is read before the delete so the removal event can still carry the
            // article. blockingIterable().first() waits for the query's first emission.
            val contentIterator = briteResolver.createQuery(
                MolContentProvider.buildReadLaterUrl(articleId),
                arrayOf("rawArticle"),
                null,
                null,
                null,
                false
            ).map { query ->
                query.run()?.use { cursor ->
                    cursor.moveToNext()
                    cursor.getString(0)
                }
            }.take(1).blockingIterable()

            trackEvent(applicationContext, "trackArticleRemoved", contentIterator.first())
            // The where clause repeats the article id as well as targeting the article's URI, with
            // the Long concatenated straight into the SQL text.
            contentResolver.delete(
                MolContentProvider.buildReadLaterUrl(articleId),
                "articleId = " + articleId,
                null
            )
            // Both URIs are notified: the readlater channel query re-runs, and so do isInReadLater
            // observers of this article's URI, which is created without descendant notification.
            contentResolver.notifyChange(MolContentProvider.buildChannelUrl("readlater"), null)
            contentResolver.notifyChange(MolContentProvider.buildReadLaterUrl(articleId), null)
        }
    }

    @JvmStatic
    fun addToReadLater(applicationContext: Context, articleId: Long): Observable<Unit> {
        val contentResolver = applicationContext.contentResolver
        // The stored rawArticle is taken from the article's row in the "home" channel query. Only
        // its first answer is used: the insert below notifies the query again.
        return ArticleObservable.articleQuery(
            "home",
            articleId,
            arrayOf("rawArticle")
        ).take(1).flatMap { query ->
            Observable.fromCallable {
                LogUtils.crashOnMainThreadInDebug()
                // If run() returns null, rawArticle is null and the row is still inserted with a
                // null rawArticle.
                val rawArticle = query.run()?.use { cursor ->
                    cursor.moveToNext()
                    cursor.getString(0)
                }

                trackEvent(applicationContext, "trackArticleSaved", rawArticle)
                // These keys are the same columns that deleteFromReadLater and isInReadLater later
                // project.
                val contentValues = ContentValues().apply {
                    put("articleId", articleId)
                    put("rawArticle", rawArticle)
                }
                contentResolver.insert(MolContentProvider.buildReadLaterUrl(articleId), contentValues)
                contentResolver.notifyChange(MolContentProvider.buildChannelUrl("readlater"), null)
                contentResolver.notifyChange(MolContentProvider.buildReadLaterUrl(articleId), null)
            }
        }
    }

    @JvmStatic
    fun isInReadLater(contentResolver: BriteContentResolver, articleId: Long): Observable<Boolean> {
        // There is no take(1), so the stream emits again after each change notified on this exact
        // URI. The final false disables matching on descendant URIs.
        return contentResolver.createQuery(
            MolContentProvider.buildReadLaterUrl(articleId),
            arrayOf("articleId"),
            null,
            null,
            null,
            false
        ).map { query: SqlBrite.Query ->
            checkReadLater(query.run())
        }
    }

    /**
     * Returns false for a null cursor or for an exception, which is logged. Otherwise it returns
     * whether any row exists. The cursor is closed in every case by the finally block.
     */
    private fun checkReadLater(cursor: Cursor?): Boolean {
        if (cursor == null) return false

        try {
            return cursor.count > 0
        } catch (e: Exception) {
            Timber.e(e, "Failed to check the article in ReadLater")
        } finally {
            cursor.close()
        }
        return false
    }
}
