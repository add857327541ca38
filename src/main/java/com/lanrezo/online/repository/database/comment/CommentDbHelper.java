/*
 * Creates and upgrades the comment database for the open helper. onCreate runs three raw-resource
 * SQL scripts, one per table, inside one transaction. onUpgrade runs the matching drop scripts and
 * then calls onCreate, so any change of DB_VERSION discards every stored comment, vote and pending
 * comment instead of migrating them.
 */
package com.lanrezo.online.repository.database.comment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ResourceUtils;

import timber.log.Timber;

/**
 * Reader comments database helper
 */
public class CommentDbHelper extends SQLiteOpenHelper {

    /**
     * Kept so onCreate and onUpgrade can read their SQL from raw resources, which the
     * SQLiteOpenHelper base class calls later.
     */
    private final Context mContext;

    public CommentDbHelper(final Context context) {
        super(context, ReaderCommentsDB.DB_NAME, null, ReaderCommentsDB.DB_VERSION);
        this.mContext = context;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        try {
            // All three CREATE statements commit together or not at all. Any failure is logged and
            // rethrown as a RuntimeException, so opening the database fails rather than leaving a
            // partial schema.
            db.beginTransaction();
            db.execSQL(ResourceUtils.getRawAsString(mContext,
                    R.raw.create_article_comment_table));
            db.execSQL(ResourceUtils.getRawAsString(mContext,
                    ReaderCommentsDB.Vote.CREATE_ID));
            db.execSQL(ResourceUtils.getRawAsString(mContext,
                    ReaderCommentsDB.PendingComment.CREATE_ID));
            db.setTransactionSuccessful();
            Timber.i("%s , version  %s , successfully created Reader Comments tables ",
                    "AlmeLia_Article_v4.db",
                    17);
        } catch (Exception e) {
            Timber.e(e, "Error creating DB  %s",
                    "AlmeLia_Article_v4.db");
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        // Unlike onCreate, drop failures are only logged and not rethrown, so onCreate still runs
        // afterwards even if the drops were rolled back.
        try {
            db.beginTransaction();
            db.execSQL(ResourceUtils.getRawAsString(mContext,
                    R.raw.drop_article_comment_table));
            db.execSQL(ResourceUtils.getRawAsString(mContext,
                    ReaderCommentsDB.Vote.DROP_ID));
            db.execSQL(ResourceUtils.getRawAsString(mContext,
                    ReaderCommentsDB.PendingComment.DROP_ID));
            db.setTransactionSuccessful();
            Timber.i("%s , version  %s , successfully dropped Reader Comments tables ",
                    "AlmeLia_Article_v4.db",
                    17);
        } catch (Exception e) {
            Timber.e(e, "Error dropping DB  %s",
                    "AlmeLia_Article_v4.db");
        } finally {
            db.endTransaction();
        }
        // Runs after the drop transaction has ended, so its own transaction is not nested inside
        // it.
        onCreate(db);
    }


}
