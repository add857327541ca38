/*
 * Keeps ids in a private SharedPreferences file, keyed by url.
 */
package com.lanrezo.rta3.client

import android.content.Context
import android.content.SharedPreferences

internal class RtaIdPersistenceImpl(
        context: Context,
        name: String
) : RtaIdPersistence {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun saveId(url: String, id: String) {
        // apply() commits in the background; saving the same url again overwrites.
        preferences.edit().putString(url, id).apply()
    }

    override fun getId(url: String): String? = preferences.getString(url, null)
}
