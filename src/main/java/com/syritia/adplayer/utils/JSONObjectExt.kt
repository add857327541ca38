/*
 * Helpers over org.json objects: an optional int read using a sentinel, a recursive merge in which
 * the other object's values win, and typed puts that silently skip unsupported value types.
 */
package com.syritia.adplayer.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A stored value equal to Int.MIN_VALUE also reads as null, since that number doubles as the
 * missing marker.
 */
internal fun JSONObject.getIntOrNull(key: String): Int? = optInt(key, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }

// Overrides properties of the current JSONObject with those of 'other' JSONObject
internal fun JSONObject.overrideWith(other: String) {
    // Invalid JSON text is swallowed, leaving the receiver unchanged.
    runCatching {
        return@runCatching overrideWith(JSONObject(other))
    }
}

// Overrides properties of the current JSONObject with those of 'other' JSONObject
internal fun JSONObject.overrideWith(other: JSONObject) {
    val keys: Iterator<String> = this.keys()
    // Holds the keys of other not yet merged; each shared key is removed below, so only keys new
    // to the receiver reach the final loop.
    val otherKeys = other.keys().asSequence().toHashSet()

    while (keys.hasNext()) {
        val key: String = keys.next()
        val otherValue: Any = other.opt(key) ?: continue
        val myValue: Any? = this[key]

        // Nested objects on both sides merge recursively, so {a:{x:1,y:2}} with {a:{y:3}} gives
        // {a:{x:1,y:3}}; any other pairing is replaced outright.
        if (otherValue is JSONObject && myValue is JSONObject) {
            myValue.overrideWith(otherValue)
        } else {
            this.put(key, otherValue)
        }

        otherKeys.remove(key)
    }

    // Add remaining keys
    otherKeys.forEach {
        put(it, other[it])
    }
}

@Throws(JSONException::class)
internal fun JSONObject.putAllSafe(values: Map<String, Any?>): JSONObject = apply {
    values.forEach { (key, value) ->
        putSafe(key, value)
    }
}

@Throws(JSONException::class)
internal fun JSONObject.putSafe(key: String, value: Any?): JSONObject = apply {
    // The cast selects the put(String, Object) overload, which removes the key when given null.
    if (value == null) {
        put(key, null as Any?)
    } else if (value is String) {
        put(key, value)
    } else if (value is Int) {
        put(key, value)
    } else if (value is Long) {
        put(key, value)
    } else if (value is Boolean) {
        put(key, value)
    } else if (value is JSONObject) {
        put(key, value)
    } else if (value is JSONArray) {
        put(key, value)
    } else {
        // Type unsupported, ignore
    }
}
