/*
 * Wraps an org.json JSONObject in typed getters. When a key is absent or its value can't be read
 * as the requested type, the fallback variants return their fallback and the OrNull variants
 * return null. getJson and getJsonArray are the only getters that let JSONException escape.
 * toString rebuilds compact JSON-like text from the keys itself.
 */
package com.syritia.adplayermp.platform

import java.util.Arrays
import org.json.JSONObject

class PlatformJson(private val jsonObject: JSONObject) {

    constructor(str: String) : this(JSONObject(str))

    fun getBoolean(key: String, fallback: Boolean): Boolean {
        // The has check handles a missing key; the catch handles a value JSONObject can't coerce,
        // such as a number stored under a boolean key.
        if (!jsonObject.has(key)) return fallback
        return try {
            jsonObject.getBoolean(key)
        } catch (_: Throwable) {
            fallback
        }
    }

    fun getBooleanOrNull(key: String): Boolean? {
        if (!jsonObject.has(key)) return null
        return try {
            jsonObject.getBoolean(key)
        } catch (_: Throwable) {
            null
        }
    }

    fun getDouble(key: String, fallback: Double): Double {
        if (!jsonObject.has(key)) return fallback
        // JSONObject coerces numeric strings, so a stored "2.5" yields 2.5 rather than the
        // fallback.
        return try {
            jsonObject.getDouble(key)
        } catch (_: Throwable) {
            fallback
        }
    }

    fun getDoubleOrNull(key: String): Double? {
        if (!jsonObject.has(key)) return null
        return try {
            jsonObject.getDouble(key)
        } catch (_: Throwable) {
            null
        }
    }

    fun getInt(key: String, fallback: Int): Int {
        if (!jsonObject.has(key)) return fallback
        return try {
            // JSONObject truncates non-integer numbers, so a stored 3.7 returns 3.
            jsonObject.getInt(key)
        } catch (_: Throwable) {
            fallback
        }
    }

    fun getIntOrNull(key: String): Int? {
        if (!jsonObject.has(key)) return null
        return try {
            jsonObject.getInt(key)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Throws JSONException when the key is missing or doesn't hold an object; getJsonOrNull is the
     * non-throwing form.
     */
    fun getJson(key: String): PlatformJson = PlatformJson(jsonObject.getJSONObject(key))

    fun getJsonArray(key: String): PlatformJsonArray = PlatformJsonArray(jsonObject.getJSONArray(key))

    fun getJsonArrayOrNull(key: String): PlatformJsonArray? {
        if (!jsonObject.has(key)) return null
        return try {
            PlatformJsonArray(jsonObject.getJSONArray(key))
        } catch (_: Throwable) {
            null
        }
    }

    fun getJsonOrNull(key: String): PlatformJson? {
        if (!jsonObject.has(key)) return null
        return try {
            PlatformJson(jsonObject.getJSONObject(key))
        } catch (_: Throwable) {
            null
        }
    }

    fun getLong(key: String, fallback: Long): Long {
        if (!jsonObject.has(key)) return fallback
        return try {
            jsonObject.getLong(key)
        } catch (_: Throwable) {
            fallback
        }
    }

    fun getLongOrNull(key: String): Long? {
        if (!jsonObject.has(key)) return null
        return try {
            jsonObject.getLong(key)
        } catch (_: Throwable) {
            null
        }
    }

    fun getString(key: String, fallback: String): String {
        if (!jsonObject.has(key)) return fallback
        return try {
            jsonObject.getString(key)
        } catch (_: Throwable) {
            fallback
        }
    }


    fun getStringOrNull(key: String): String? {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // returns null here, whereas the other getters check only has.
        if (jsonObject.isNull(key)) return null
        return try {
            jsonObject.getString(key)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Appends each key-value pair plus a comma, in JSONObject's key order; for a=1 and b="x" it
     * builds {"a": 1,"b": "x"}, and an empty object yields {}.
     */
    override fun toString(): String {
        val buffer = StringBuilder("{")
        jsonObject.keys().forEach { key ->
            buffer.append("\"$key\": ${valueToString(jsonObject.get(key))},")
        }
        // Drop the trailing comma, keeping the opening brace
        if (buffer.length > 1) buffer.deleteCharAt(buffer.length-1)
        return buffer.append("}").toString()
    }

    /**
     * Only String values get quotes; nested objects, arrays, numbers and JSON null use their own
     * toString.
     */
    private fun valueToString(value: Any?): String {
        return when (value) {
            is String -> "\"$value\""
            is Array<*> -> Arrays.toString(value)
            else -> value.toString()
        }
    }
}
