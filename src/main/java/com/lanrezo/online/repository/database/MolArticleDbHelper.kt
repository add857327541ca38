/*
 * Creates and upgrades the article database file named in MolArticleDB. onCreate runs five table
 * scripts, loaded from raw resources, inside one transaction. onUpgrade runs the matching drop
 * scripts and then calls onCreate, so every version change rebuilds an empty schema instead of
 * migrating data.
 */
package com.lanrezo.online.repository.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.ResourceUtils
import java.io.IOException
import timber.log.Timber

class MolArticleDbHelper(private val mContext: Context) : SQLiteOpenHelper(mContext, MolArticleDB.DB_NAME, null, MolArticleDB.DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // If any script throws, the error is only logged and setTransactionSuccessful is skipped,
        // so the statements run so far are not committed.
        try {
            db.beginTransaction()
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_page_item_table))
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_article_table))
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_video_table))
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_module_table))
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_channel_delta_table))
            db.setTransactionSuccessful()
            Timber.i("%s  Successfully created for version  %s", MolArticleDB.DB_NAME, MolArticleDB.DB_VERSION)
        } catch (e: Exception) {
            Timber.e(e, "Error creating DB  %s", MolArticleDB.DB_NAME)
        } finally {
            db.endTransaction()
        }

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            Timber.i("%s onUpgrade %s -> %s", MolArticleDB.DB_NAME, oldVersion, newVersion)
            db.beginTransaction()
            // The drops run in their own transaction, which ends before onCreate starts a new one.
            // A failed drop is only logged, and onCreate still runs afterwards.
            executeRawSql(mContext, db, R.raw.drop_channel_delta_table)
            executeRawSql(mContext, db, R.raw.drop_page_item_table)
            executeRawSql(mContext, db, R.raw.drop_article_table)
            executeRawSql(mContext, db, R.raw.drop_video_table)
            executeRawSql(mContext, db, R.raw.drop_module_table)
            db.setTransactionSuccessful()
            Timber.i("%s  Successfully created for version  %s", MolArticleDB.DB_NAME, MolArticleDB.DB_VERSION)
        } catch (e: Exception) {
            Timber.e(e, "Error creating DB  %s", MolArticleDB.DB_NAME)
        } finally {
            db.endTransaction()
        }
        onCreate(db)
    }

    /**
     * Wraps ResourceUtils.getRawAsString and execSQL. Only onUpgrade calls it; onCreate makes the
     * same two calls directly.
     */
    @Throws(IOException::class)
    private fun executeRawSql(context: Context, db: SQLiteDatabase, rawResource: Int) {
        db.execSQL(ResourceUtils.getRawAsString(context, rawResource))
    }

}
