/*
 * Wraps an org.json JSONArray with typed reads by index that fall back instead of throwing. Each
 * get method with a default returns the caller's value when the index is past the end or the
 * element can't be read as that type. The OrNull variants return null in those cases. getJson and
 * getJsonArray let the library's exception through.
 */
package com.syritia.adplayermp.platform

import org.json.JSONArray

class PlatformJsonArray(private val jsonArray: JSONArray) {
    /**
     * Parses the text at once, so malformed JSON throws here rather than on a later read.
     */
    constructor(str: String) : this(JSONArray(str))

    fun size(): Int = jsonArray.length()

    fun getString(index: Int, default: String): String {
        // Only indices at or past the end are caught by this check; a negative index reaches the
        // library call and ends in the catch.
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getString(index)
        } catch (t: Throwable) {
            default
        }
    }

    /**
     * Has no guard: it throws when the element is missing or isn't an object, which getJsonOrNull
     * relies on to return null.
     */
    fun getJson(index: Int): PlatformJson = PlatformJson(jsonArray.getJSONObject(index))

    fun getJsonOrNull(index: Int): PlatformJson? {
        if (index >= jsonArray.length()) return null
        return try {
            getJson(index)
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Throws the same way as getJson when the element isn't an array.
     */
    fun getJsonArray(index: Int): PlatformJsonArray = PlatformJsonArray(jsonArray.getJSONArray(index))

    fun getJsonArrayOrNull(index: Int): PlatformJsonArray? {
        if (index >= jsonArray.length()) return null
        return try {
            getJsonArray(index)
        } catch (t: Throwable) {
            null
        }
    }

    fun getInt(index: Int, default: Int): Int {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getInt(index)
        } catch (t: Throwable) {
            default
        }
    }

    fun getLong(index: Int, default: Long): Long {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getLong(index)
        } catch (t: Throwable) {
            default
        }
    }

    fun getDouble(index: Int, default: Double): Double {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getDouble(index)
        } catch (t: Throwable) {
            default
        }
    }

    fun getBoolean(index: Int, default: Boolean): Boolean {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getBoolean(index)
        } catch (t: Throwable) {
            default
        }
    }

    override fun toString(): String {
        return jsonArray.toString()
    }

}
