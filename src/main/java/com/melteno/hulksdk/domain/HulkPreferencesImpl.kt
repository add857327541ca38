/*
 * Stores state in a private SharedPreferences file named hulk_sdk, reading it on each get and
 * queueing a write on each set.
 */
package com.melteno.hulksdk.domain

import android.content.Context
import android.content.SharedPreferences

internal class HulkPreferencesImpl(context: Context) : HulkPreferences {

    private val prefs: SharedPreferences = context.getSharedPreferences("hulk_sdk", Context.MODE_PRIVATE)

    override var lastToken: String?
        get() = prefs.getString(KEY_LAST_TOKEN, null)
        set(value) {
            // apply() updates memory at once and writes to disk in the background; putting null
            // removes the key, so the next read returns null.
            prefs.edit().putString(KEY_LAST_TOKEN, value).apply()
        }
    override var lastPermissionRequest: Long
        get() = prefs.getLong(KEY_LAST_PERMISSION_REQUEST, 0)
        set(value) {
            prefs.edit().putLong(KEY_LAST_PERMISSION_REQUEST,value).apply()
        }

    private companion object {
        const val KEY_LAST_TOKEN = "lastToken"
        const val KEY_LAST_PERMISSION_REQUEST = "lastPermissionRequest"
    }
}
