/*
 * Lazily walks a JSON array by index and keeps only elements readable as Int, converting Long,
 * rounding Float and parsing String, while dropping anything else.
 */
package com.syritia.adplayer.utils

import kotlin.math.roundToInt
import org.json.JSONArray

internal fun JSONArray.asSequence(): Sequence<Any?> = sequence {
    for (i in 0 until length()) yield(opt(i))
}

fun JSONArray.asIntSequence(): Sequence<Int> = asSequence()
    .mapNotNull { value ->
        when (value) {
            is Int -> value
            is Long -> value.toInt()
            is Float -> value.roundToInt()
            is String -> value.toIntOrNull()
            else -> null
        }
    }
