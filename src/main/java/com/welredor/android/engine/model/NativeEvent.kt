/*
 * Event record with a name, a properties map, a time and optional session and view ids, read and
 * written through Moshi with snake_case keys for the ids. Path lookup maps single-segment keys to
 * top-level fields and longer paths that start with "properties" into nested maps.
 */
package com.welredor.android.engine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import lookup.PathLookup

@JsonClass(generateAdapter = true)
data class NativeEvent(
    override val name: String,
    val properties: Map<String, Any>,
    val time: Long,
    @Json(name = "session_id") val sessionId: String?,
    @Json(name = "view_id") val viewId: String?
) : PathLookup<Any?> {
    // Walks nested maps inside the properties; null once a step is missing or not a map
    override fun lookupProperty(path: List<String>): Any? =
        path.fold(properties as Any?) { acc, key ->
            when (acc) {
                is Map<*, *> -> acc[key]
                else -> null
            }
        }

    /**
     * Example: ["properties","a","b"] reads properties[a][b], while ["name","x"] or an empty path
     * gives null.
     */
    override fun lookup(path: List<String>): Any? = when {
        path.size == 1 && path.first() == "properties" -> properties
        path.size == 1 && path.first() == "name" -> name
        path.size == 1 && path.first() == "time" -> time
        path.size == 1 && path.first() == "view_id" -> viewId
        path.size == 1 && path.first() == "session_id" -> sessionId
        path.size > 1 && path.first() == "properties" -> lookupProperty(path.drop(1))
        else -> null
    }
}
