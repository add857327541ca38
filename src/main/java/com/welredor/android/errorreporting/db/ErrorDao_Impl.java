/*
 * Implements ErrorDao over the SQLite table `errors` through Room. The constructor builds one
 * insert adapter and three reusable write statements; each write method acquires its statement,
 * binds arguments, runs it in its own transaction and releases it afterwards. The published column
 * holds 0 or 1, setReported sets one row to 1, and dropErrors and deleteAllErrors remove rows by
 * age or all at once. unpublishedErrors and countErrors return Flowables that Room reruns whenever
 * `errors` changes.
 */
package com.welredor.android.errorreporting.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welredor.android.common.room.converters.DateConverter;
import com.welredor.android.errorreporting.db.model.ErrorEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ErrorDao_Impl implements ErrorDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one ErrorEntity; reportError is its only caller in this class.
   */
  private final EntityInsertionAdapter<ErrorEntity> __insertionAdapterOfErrorEntity;

  /**
   * Each holds a reusable compiled statement; a method acquires it, binds arguments and must
   * release it, which the methods below do in finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllErrors;

  private final SharedSQLiteStatement __preparedStmtOfDropErrors;

  private final SharedSQLiteStatement __preparedStmtOfSetReported;

  public ErrorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorEntity = new EntityInsertionAdapter<ErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted without a
        // fixed key, while any other id is written as given. OR ABORT makes a conflicting row fail
        // the statement with an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `errors` (`id`,`time`,`published`,`userId`,`domain`,`url`,`referrer`,`errorMessage`,`stackTrace`,`additionalDetails`,`userAgent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorEntity value) {
        // Parameter indexes 1 to 11 follow the column order in the INSERT above; adding or moving
        // a column means changing both together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, DateConverter.dateToTimestamp(value.getTime()));
        final int _tmp_1;
        // The boolean is stored as 1 or 0, matching the published = 0 filter in unpublishedErrors
        // and the published = 1 update in setReported.
        _tmp_1 = value.getPublished() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Each text field from here on is bound as SQL NULL when the entity's value is null, and
        // as its string otherwise.
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDomain());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getReferrer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReferrer());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getErrorMessage());
        }
        if (value.getStackTrace() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStackTrace());
        }
        if (value.getAdditionalDetails() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdditionalDetails());
        }
        if (value.getUserAgent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserAgent());
        }
      }
    };
    this.__preparedStmtOfDeleteAllErrors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM errors\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDropErrors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose time is strictly earlier than the bound cutoff; with a cutoff
        // converted to 1000, a row at 999 is deleted and one at 1000 is kept.
        final String _query = "\n"
                + "        DELETE FROM errors\n"
                + "        WHERE id IN ( SELECT id\n"
                + "                      FROM errors\n"
                + "                      WHERE time < ?)\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfSetReported = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks one row as published by id; an id with no matching row changes nothing and raises
        // no error.
        final String _query = "\n"
                + "        UPDATE errors SET published = 1\n"
                + "        WHERE id = ?\n"
                + "        ";
        return _query;
      }
    };
  }

  @Override
  public long reportError(final ErrorEntity error) {
    // setTransactionSuccessful is reached only if the insert returns, so an aborted insert is
    // rolled back when endTransaction runs in finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfErrorEntity.insertAndReturnId(error);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllErrors() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllErrors.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and inside finally, so the shared statement is handed
      // back even when the delete throws.
      __preparedStmtOfDeleteAllErrors.release(_stmt);
    }
  }

  @Override
  public void dropErrors(final Date older) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropErrors.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, DateConverter.dateToTimestamp(older));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropErrors.release(_stmt);
    }
  }

  @Override
  public void setReported(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReported.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReported.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ErrorEntity>> unpublishedErrors() {
    final String _sql = "\n"
            + "        SELECT * FROM errors\n"
            + "        WHERE published = 0\n"
            + "        ";
    // With no placeholders, the query is acquired with zero arguments and kept for the Flowable's
    // whole life rather than released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the `errors` table named here and reruns call() after each change, emitting a
    // new list; after setReported marks one unpublished row, the next emission leaves that row
    // out.
    return RxRoom.createFlowable(__db, true, new String[]{"errors"}, new Callable<List<ErrorEntity>>() {
      @Override
      public List<ErrorEntity> call() throws Exception {
        // The read runs in a transaction so all rows come from one state of the table, and it is
        // marked successful only after the whole cursor is read.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name on each run; a missing column throws rather
            // than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
            final int _cursorIndexOfStackTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "stackTrace");
            final int _cursorIndexOfAdditionalDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalDetails");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            // The list is presized to the row count; when no row matches, the result is an empty
            // list, not null.
            final List<ErrorEntity> _result = new ArrayList<ErrorEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ErrorEntity _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final Date _tmpTime;
              _tmpTime = DateConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfTime));
              final boolean _tmpPublished;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPublished);
              // Any nonzero value reads as published, not only 1.
              _tmpPublished = _tmp_1 != 0;
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final String _tmpDomain;
              _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpReferrer;
              _tmpReferrer = _cursor.getString(_cursorIndexOfReferrer);
              final String _tmpErrorMessage;
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
              final String _tmpStackTrace;
              _tmpStackTrace = _cursor.getString(_cursorIndexOfStackTrace);
              final String _tmpAdditionalDetails;
              _tmpAdditionalDetails = _cursor.getString(_cursorIndexOfAdditionalDetails);
              final String _tmpUserAgent;
              _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
              _item = new ErrorEntity(_tmpId,_tmpTime,_tmpPublished,_tmpUserId,_tmpDomain,_tmpUrl,_tmpReferrer,_tmpErrorMessage,_tmpStackTrace,_tmpAdditionalDetails,_tmpUserAgent);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is garbage-collected, since every
        // rerun of call() reuses the same query.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> countErrors(final Date since) {
    final String _sql = "\n"
            + "        SELECT count(*) FROM errors\n"
            + "        WHERE time >= ?\n"
            + "        ";
    // One placeholder, bound here once to the converted since value and reused on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, DateConverter.dateToTimestamp(since));
    // Counts rows whose time is at or after since, so a row at exactly the cutoff is included, the
    // opposite of dropErrors, and the count is emitted again after each change to `errors`.
    return RxRoom.createFlowable(__db, false, new String[]{"errors"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) without GROUP BY returns one row, so the null branches cover only an empty
          // cursor or a NULL column, and either yields a null Integer.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
