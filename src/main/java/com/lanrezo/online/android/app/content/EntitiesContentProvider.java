package com.lanrezo.online.android.app.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.lanrezo.online.android.app.LogTags;

import java.util.ArrayList;

/**
 * Parent class for content providers using {@link EntityHandler}s to handle content management through URIs.
 *
 * Implementations of this class handle several entities by instantiating an array of {@link EntityHandler}s.
 */
public abstract class EntitiesContentProvider extends ContentProvider {

    private static final String TAG = LogTags.makeTag(EntitiesContentProvider.class);
    /**
     * The matcher is static, so all instances and subclasses register into and match against one
     * shared table.
     */
    protected static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Maps both URI codes of a handler (item and dir) to that same handler.
     */
    private final SparseArray<EntityHandler> entityHandlers = new SparseArray<EntityHandler>();

    private DatabaseHelper dbHelper;


    @Override
    public final boolean onCreate() {
        dbHelper = createDbHelper(getContext());
        EntityHandler[] entityHandlers = getEntityHandlers();
        int id;
        // Example: the handler at index 3 gets code 111 for its item path and 112 for its dir
        // path. Because codes are multiples of 37 plus 0 or 1, code % 37 == 1 identifies a dir URI
        // everywhere below. Index 0 gets code 0, which still passes the >= 0 checks, since
        // NO_MATCH is -1.
        for (int i = 0; i < entityHandlers.length; i++) {
            // We multiply the index with 37 so that every entity handler gets its own pair of codes
            // when uri matching: index * 37 for a single item and index * 37 + 1 for a dir.
            int uriCodeIndex = i * 37;
            id = uriCodeIndex;
            uriMatcher.addURI(entityHandlers[i].getAuthority(), entityHandlers[i].getItemPath(), id);
            Log.d("URI BINDING", entityHandlers[i].getItemPath() + " bind to " + id + " for single item");
            id = uriCodeIndex + 1;
            uriMatcher.addURI(entityHandlers[i].getAuthority(), entityHandlers[i].getDirPath(), id);
            Log.d("URI BINDING", entityHandlers[i].getDirPath() + " bind to " + id + " for dir");
            this.entityHandlers.put(uriCodeIndex, entityHandlers[i]);
            this.entityHandlers.put(uriCodeIndex + 1, entityHandlers[i]);
        }
        return true;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int eHKey = uriMatcher.match(uri);
        if (eHKey >= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            EntityHandler cPHdler = entityHandlers.get(eHKey);
            // The last argument is true only for a dir-path code.
            return cPHdler.delete(getContext(), db, uri, selection, selectionArgs, eHKey % 37 == 1);
        } else {
            String errorMessage = "Uri not valid for ContentProvider: " + uri;
            Log.w(TAG, errorMessage);
            throw new IllegalArgumentException("Uri not valid for ContentProvider " + uri);
        }
    }

    @Override
    public final String getType(Uri uri) {
        int eHKey = uriMatcher.match(uri);

        if (eHKey >= 0) {
            EntityHandler cPHdler = entityHandlers.get(eHKey);
            return cPHdler.getType(uri, eHKey % 37 == 1);
        } else {
            String errorMessage = "Uri not valid for ContentProvider: " + uri;
            Log.w(TAG, errorMessage);
            throw new IllegalArgumentException("Uri not valid for ContentProvider ");
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        int eHKey = uriMatcher.match(uri);
        if (eHKey >= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            EntityHandler cPHdler = entityHandlers.get(eHKey);

            // Item codes (index * 37) are rejected; only dir codes (index * 37 + 1) are accepted.
            if(eHKey % 37 != 1) { // Only the dir URI can be used for inserting
                String errorMessage = "Uri for item not valid for ContentProvider: " + uri;
                Log.w(TAG, errorMessage);
                throw new IllegalArgumentException("Uri for item not valid for ContentProvider " + uri);
            }

            // The content values may carry flags telling how to handle entries with the same uniqueness.
            // If there is one, we read it and remove it from the values before inserting.
            boolean hasUpdateOrReplaceFlag = contentValues.containsKey("com.lanrezo.online.flag.UPDATE_OR_REPLACE_FLAG");
            boolean hasInsertOrIgnoreFlag = contentValues.containsKey("com.lanrezo.online.flag.INSERT_OR_IGNORE_FLAG");
            boolean updateOrReplaceFlag = false; // Some of the inserts may need to replace entry with the same uniqueness
            boolean isInsertOrIgnore = false; // Some of the inserts may need to ignore entity with the same uniqueness
            if(hasUpdateOrReplaceFlag) {
                updateOrReplaceFlag = contentValues.getAsBoolean("com.lanrezo.online.flag.UPDATE_OR_REPLACE_FLAG");
                contentValues.remove("com.lanrezo.online.flag.UPDATE_OR_REPLACE_FLAG");
            }
            if (hasInsertOrIgnoreFlag) {
                isInsertOrIgnore = contentValues.getAsBoolean("com.lanrezo.online.flag.INSERT_OR_IGNORE_FLAG");
                contentValues.remove("com.lanrezo.online.flag.INSERT_OR_IGNORE_FLAG");
            }

            return ((updateOrReplaceFlag) ? cPHdler.insertOrReplace(getContext(), db, uri, contentValues) :
                   (isInsertOrIgnore) ? cPHdler.insertOrIgnore(getContext(), db, uri, contentValues):
                    cPHdler.insert(getContext(), db, uri, contentValues));
        } else {
            String errorMessage = "Uri not valid for ContentProvider: " + uri;
            Log.w(TAG, errorMessage);
            throw new IllegalArgumentException("Uri not valid for ContentProvider " + uri);
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int eHKey = uriMatcher.match(uri);
        if (eHKey >= 0) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            EntityHandler cPHdler = entityHandlers.get(eHKey);
            // This is true for dir-path codes, and only those are served. An item-path code throws
            // below.
            boolean isDirUri = eHKey % 37 == 1;
            if (isDirUri) {
                return cPHdler.query(getContext(), db, uri, projection, selection, selectionArgs, sortOrder, isDirUri);
            } else {
                String errorMessage = "Uri for item not valid for ContentProvider: " + uri;
                Log.w(TAG, errorMessage);
                throw new IllegalArgumentException("Uri for item not valid for ContentProvider " + uri);
            }
        } else {
            String errorMessage = "Uri not valid for ContentProvider: " + uri;
            Log.w(TAG, errorMessage);
            throw new IllegalArgumentException("Uri not valid for ContentProvider " + uri);
        }
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int eHKey = uriMatcher.match(uri);
        if (eHKey >= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            EntityHandler cPHdler = entityHandlers.get(eHKey);
            return cPHdler.update(getContext(), db, uri, selection, selectionArgs, contentValues, eHKey % 37 == 1);
        } else {
            String errorMessage = "Uri not valid for ContentProvider: " + uri;
            Log.w(TAG, errorMessage);
            throw new IllegalArgumentException("Uri not valid for ContentProvider " + uri);
        }
    }

    /**
     * Applies all the operations in a single transaction.
     *
     * @param operations The operations to apply to the content resolver.
     * @return The result of this application.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Every operation runs in one transaction. If any operation throws,
        // setTransactionSuccessful is never reached and endTransaction rolls all of them back.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int size = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; ++i) {
                // Passing the results collected so far lets a later operation back-reference
                // values produced by an earlier one.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /** @return the database helper to use for all the operations on the database. */
    protected abstract DatabaseHelper createDbHelper(Context context);

    /** @return the array of all {@link EntityHandler} needed. */
    protected abstract EntityHandler[] getEntityHandlers();

}
