/*
 * Opens the CommentDB SQLite database and builds its three tables from SQL scripts stored as raw
 * resources. Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open.
 * onUpgrade drops the tables and recreates them, so cached comments, votes and pending comments
 * are all discarded.
 */
package com.lanrezo.online.presentation.comment.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ResourceUtils;

import timber.log.Timber;

public class CommentDbHelper extends SQLiteOpenHelper {

    /**
     * Any increase triggers the drop-and-recreate path in onUpgrade.
     */
    private static final int DATABASE_VERSION = 5;

    private final Context mContext;

    public CommentDbHelper(final Context context) {
        super(context, "CommentDB", null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // A failing script is logged and rethrown. Without setTransactionSuccessful, any tables
        // created so far are rolled back.
        try {
            db.beginTransaction();
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_article_comment_table));
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_vote_table));
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.create_pending_comment_table));
            db.setTransactionSuccessful();
            Timber.i("%s , version  %s , successfully created Reader Comments tables ", "AlmeLia_Article_v4.db", 13);
        } catch (final Exception exception) {
            Timber.e(exception, "Error creating DB  %s", "AlmeLia_Article_v4.db");
            throw new RuntimeException(exception);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // A failing drop script is only logged. The transaction then ends without success, the
        // drops are rolled back, and onCreate still runs.
        try {
            db.beginTransaction();
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.drop_article_comment_table));
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.drop_vote_table));
            db.execSQL(ResourceUtils.getRawAsString(mContext, R.raw.drop_pending_comment_table));
            db.setTransactionSuccessful();
            Timber.i("%s , version  %s , successfully dropped Reader Comments tables ", "AlmeLia_Article_v4.db", 13);
        } catch (final Exception exception) {
            Timber.e(exception, "Error dropping DB  %s", "AlmeLia_Article_v4.db");
        } finally {
            db.endTransaction();
        }
        // Runs after the drop transaction has ended, inside its own transaction.
        onCreate(db);
    }

}
