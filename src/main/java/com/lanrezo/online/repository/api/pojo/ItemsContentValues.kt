/*
 * Collects non-null ContentValues in insertion order; contentValues is a read-only view over the
 * backing list, so later adds show through it.
 */
package com.lanrezo.online.repository.api.pojo

import android.content.ContentValues
import java.util.ArrayList
import java.util.Collections

open class ItemsContentValues {
    private val mContentValues: ArrayList<ContentValues> = ArrayList()

    fun addIfNotNull(contentValues: ContentValues?) {
        if (contentValues == null) return
        mContentValues.add(contentValues)
    }

    val contentValues: List<ContentValues>
        get() = Collections.unmodifiableList(mContentValues)
}
