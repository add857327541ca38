/*
 * Stores article views in the ViewedArticle SQLite table through a database opened once at
 * construction. It answers whether an article was seen and how many views came after a time.
 */
package com.lanrezo.online.domain.iap

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.lanrezo.online.domain.vo.ArticleViewed
import com.lanrezo.online.repository.database.MolDbHelper

class DBStore(val context: Context) : IViewedArticleStore {
    private val db: SQLiteDatabase

    override fun add(articleView: ArticleViewed) {
        val values = ContentValues()
        values.put("articleID", articleView.articleId)
        values.put("timestamp", articleView.timestamp)
        // CONFLICT_ABORT aborts the insert when a table constraint is violated, instead of
        // replacing the row.
        db.insertWithOnConflict("ViewedArticle", null, values, SQLiteDatabase.CONFLICT_ABORT)
    }

    override fun contains(articleView: ArticleViewed) = db.query(
        "ViewedArticle", arrayOf("timestamp"), "articleID = ${articleView.articleId}",
        null, null, null, null
    ).use {
        // Any matching row, whatever its timestamp, counts as viewed.
        it.count > 0
    }

    override fun countFrom(timestamp: Long) = db.query(
        "ViewedArticle", arrayOf("articleID"), "timestamp > $timestamp", null, null,
        null, null
    ).use {
        // The comparison is strict, so a view stamped exactly at timestamp is not counted.
        return@use it.count
    }

    init {
        db = MolDbHelper(context).writableDatabase
    }
}
