// Stand-in for the AdPlayer SDK: its key-value storage, kept in the app's SharedPreferences.
package com.syritia.adplayermp.storage

import android.content.SharedPreferences
import com.syritia.adplayermp.di.DiProvidable

interface EditablePersistentStorage {
    fun putString(key: String, value: String)
    fun putLong(key: String, value: Long)
    fun putFloat(key: String, value: Float)
    fun putDouble(key: String, value: Double)
    fun putBoolean(key: String, value: Boolean)
    fun remove(key: String)
}

interface PersistentStorage : EditablePersistentStorage, DiProvidable {
    fun contains(key: String): Boolean
    fun containsAll(vararg keys: String): Boolean = keys.all { contains(it) }
    fun getString(key: String, default: String): String
    fun getStringOrNull(key: String): String?
    fun getLong(key: String, default: Long): Long
    fun getFloat(key: String, default: Float): Float
    fun getDouble(key: String, default: Double): Double
    fun getBoolean(key: String, default: Boolean): Boolean

    /**
     * Applies every change made in the block at once.
     */
    fun edit(block: PersistentStorageBatchPerformer.() -> Unit)

    fun batch(block: PersistentStorageBatchPerformer.() -> Unit) = edit(block)
}

class SharedPreferencesStorage(private val prefs: SharedPreferences) : PersistentStorage {
    override fun contains(key: String) = prefs.contains(key)
    override fun getString(key: String, default: String) = prefs.getString(key, default) ?: default
    override fun getStringOrNull(key: String): String? = prefs.getString(key, null)
    override fun getLong(key: String, default: Long) = prefs.getLong(key, default)
    override fun getFloat(key: String, default: Float) = prefs.getFloat(key, default)
    override fun getDouble(key: String, default: Double) =
        Double.fromBits(prefs.getLong(key, default.toRawBits()))
    override fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    override fun putString(key: String, value: String) = edit { putString(key, value) }
    override fun putLong(key: String, value: Long) = edit { putLong(key, value) }
    override fun putFloat(key: String, value: Float) = edit { putFloat(key, value) }
    override fun putDouble(key: String, value: Double) = edit { putDouble(key, value) }
    override fun putBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }
    override fun remove(key: String) = edit { remove(key) }

    override fun edit(block: PersistentStorageBatchPerformer.() -> Unit) {
        val editor = prefs.edit()
        object : PersistentStorageBatchPerformer {
            override fun putString(key: String, value: String) { editor.putString(key, value) }
            override fun putLong(key: String, value: Long) { editor.putLong(key, value) }
            override fun putFloat(key: String, value: Float) { editor.putFloat(key, value) }
            override fun putDouble(key: String, value: Double) { editor.putLong(key, value.toRawBits()) }
            override fun putBoolean(key: String, value: Boolean) { editor.putBoolean(key, value) }
            override fun remove(key: String) { editor.remove(key) }
            override fun apply() = editor.apply()
        }.apply(block).apply()
    }
}
