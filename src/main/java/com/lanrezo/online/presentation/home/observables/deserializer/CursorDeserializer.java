/*
 * Maps the current Cursor row to a T, with a parent P passed in. The static getters look up the
 * column index by name on every call.
 */
package com.lanrezo.online.presentation.home.observables.deserializer;

import android.database.Cursor;

public abstract class CursorDeserializer<P, T>
{
    public abstract T deserialize(P parent, Cursor cursor);

    public static int getInt(Cursor cursor, String columnName)
    {
        return cursor.getInt(getColumnIndex(cursor, columnName));
    }

    public static long getLong(Cursor cursor, String columnName)
    {
        return cursor.getLong(getColumnIndex(cursor, columnName));
    }

    public static String getString(Cursor cursor, String columnName)
    {
        return cursor.getString(getColumnIndex(cursor, columnName));
    }

    public static int getColumnIndex(Cursor cursor, String columnName)
    {
        // Android returns -1 here when the cursor has no column by that name.
        return cursor.getColumnIndex(columnName);
    }
}
