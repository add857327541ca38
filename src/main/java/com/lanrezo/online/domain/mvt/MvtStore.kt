/*
 * Persists one permille per group name in private shared preferences, drawing a random value from
 * 0 to 999 the first time a group is read or after a negative value was stored.
 */
package com.lanrezo.online.domain.mvt

import android.content.Context
import android.content.SharedPreferences
import kotlin.random.Random

class MvtStore(val context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("mvt", Context.MODE_PRIVATE)

    fun groupPermille(name: String): Int {
        var groupPermille: Int = preferences.getInt(name, -1)
        if (groupPermille < 0) {
            groupPermille = Random.nextInt(1000)
            preferences.edit().putInt(name, groupPermille).apply()
        }
        return groupPermille
    }

    fun setGroupPermille(name: String, permille: Int) {
        preferences.edit().putInt(name, permille).apply()
    }
}
