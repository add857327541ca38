/*
 * Keeps one integer count in the default shared preferences, read once at construction and written
 * back on each increment.
 */
package com.lanrezo.online.domain.stats

import android.content.Context
import android.preference.PreferenceManager

class Counter(val context: Context, val key: String, val hash: String) {

    private val prefix = "stats"
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    var value: Int = 0
        private set

    init {
        // For key "launch" and hash "h" the stored key is "stats_launch_h".
        val storedKey = "${prefix}_${key}_${hash}"
        value = prefs.getInt(storedKey, 0)
    }

    fun increment() {
        value++
        val storedKey = "${prefix}_${key}_${hash}"
        prefs.edit().putInt(storedKey, value).apply()
    }

}
