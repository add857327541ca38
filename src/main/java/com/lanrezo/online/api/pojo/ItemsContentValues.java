/*
 * Collects ContentValues rows in insertion order, skipping nulls, and exposes them read-only.
 */
package com.lanrezo.online.api.pojo;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Container for a list of ContentValues.
 */
public class ItemsContentValues {

    private final ArrayList<ContentValues> mContentValues = new ArrayList<ContentValues>();

    public List<ContentValues> getContentValues() {
        // The wrapper is a live view: rows added later through addIfNotNull show through it, but
        // callers cannot modify it.
        return Collections.unmodifiableList(mContentValues);
    }

    public void addIfNotNull(ContentValues values) {
        if (values == null) {
            return;
        }
        mContentValues.add(values);
    }
}
