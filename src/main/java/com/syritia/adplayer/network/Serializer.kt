/*
 * Converts a response string into a typed value and may throw JSONException.
 */
package com.syritia.adplayer.network

import org.json.JSONException

internal fun interface Serializer<Response> {
    @Throws(JSONException::class)
    fun serialize(input: String): Response
}
