/*
 * Moshi adapter converting between JSON and an org.json JSONObject: fromJson keeps only object
 * values and returns null otherwise, and toJson writes the object's text.
 */
package com.lanrezo.online.repository.api.pojo

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

class JsonToJSONObjectAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        val readJsonValue = reader.readJsonValue()
        try {
            (readJsonValue as? Map<*, *>)?.let {
                return JSONObject(it)
            }
        } catch (ignored: JSONException) { }
        return null
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: JSONObject?) {
        if (value != null) {
            // Passing a Buffer embeds the text as raw JSON rather than as a quoted string.
            writer.value(Buffer().writeUtf8(value.toString()))
        } else writer.value(null as String?)
    }
}
