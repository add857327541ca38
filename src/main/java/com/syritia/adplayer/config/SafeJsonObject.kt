package com.syritia.adplayer.config

import com.syritia.adplayer.utils.asIntSequence
import org.json.JSONArray
import org.json.JSONObject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A safe wrapper for accessing JSON fields with default fallback values and error reporting.
 *
 * @constructor Creates an instance wrapping the given [json] object.
 *
 * @property json The underlying [JSONObject] to access.
 */
class SafeJsonObject(
    @PublishedApi internal val json: JSONObject,
    @PublishedApi internal val onError: (key: String, error: Throwable) -> Unit = { _, _ -> }
) {

    // Published so the public inline optListOfOrdinalEnums can call it.
    @PublishedApi
    internal inline fun <T> opt(key: String, fallback: T, block: () -> T): T {
        // Only a present key reaches onError; a missing key returns the fallback without
        // reporting.
        if (!json.has(key))
            return fallback

        // Any Throwable from the read, such as a type mismatch, is passed to onError with its key,
        // and the fallback is returned.
        return runCatching {
            block()
        }.onFailure { error ->
            onError(key, error)
        }.getOrDefault(fallback)
    }

    /**
     * Retrieves [fallback] if the key is missing or if reading a boolean fails.
     */
    fun optBoolean(key: String, fallback: Boolean): Boolean = opt(key, fallback) {
        json.getBoolean(key)
    }

    /**
     * Retrieves [fallback] if the key is missing or if reading an integer fails.
     */
    fun optInt(key: String, fallback: Int): Int = opt(key, fallback) {
        json.getInt(key)
    }

    /**
     * Retrieves [fallback] if the key is missing or if reading a float fails.
     */
    fun optFloat(key: String, fallback: Float): Float = opt(key, fallback) {
        // Values outside the Float range become infinity, not the fallback.
        json.getDouble(key).toFloat()
    }

    /**
     * Retrieves [fallback] if the key is missing or if reading a string fails.
     */
    fun optString(key: String, fallback: String): String = opt(key, fallback) {
        json.getString(key) ?: ""
    }

    /**
     * Retrieves a list of integers from the key or returns [fallback] if retrieval
     * fails or the key is missing.
     */
    fun optListOfInt(key: String, fallback: List<Int>): List<Int> = opt(key, fallback) {
        // toList runs the sequence inside runCatching, so an error from any element makes the
        // whole list fall back.
        json.getJSONArray(key).asIntSequence().toList()
    }


    /**
     * Retrieves a [Duration] representing a millisecond value from the key
     * or returns [fallback] if reading fails or the key is missing.
     */
    fun optDurationAsMillis(key: String, fallback: Duration): Duration = opt(key, fallback) {
        val millis = json.getLong(key)
        millis.toDuration(DurationUnit.MILLISECONDS)
    }

    /**
     * Retrieves a [Duration] representing a second value from the key
     * or returns [fallback] if reading fails or the key is missing.
     */
    fun optDurationAsSeconds(key: String, fallback: Duration): Duration = opt(key, fallback) {
        val seconds = json.getLong(key)
        seconds.toDuration(DurationUnit.SECONDS)
    }

    /**
     * Retrieves a list of enum entries from an ordinal-based enum.
     *
     * - Expects a JSON integer array whose values correspond to enum ordinals.
     * - Any invalid ordinal (negative or beyond entries) is safely skipped.
     *
     * Returns [fallback] when:
     * - the [key] is missing
     * - the stored value is not an integer array
     *
     * @param key JSON key holding an array of ordinal integers.
     * @param fallback value returned when key is missing or invalid.
     */
    inline fun <reified T : Enum<T>> optListOfOrdinalEnums(key: String, fallback: List<T>): List<T> = opt(key, fallback) {
        val enums = enumValues<T>()
        val array: JSONArray = json.getJSONArray(key)
        // Out-of-range ordinals are dropped; order and duplicates are kept. With entries A, B, C,
        // the array [2, 5, -1, 0] gives [C, A].
        array.asIntSequence().mapNotNull(enums::getOrNull).toList()
    }
}
