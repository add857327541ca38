/*
 * Converts Title to and from a JSON object with the keys "light" and "dark". A single String
 * adapter from Moshi reads and writes both values. fromJson accepts the keys in either order,
 * ignores extra keys and keeps the last value of a repeated key. It throws if either key is null
 * or absent. toJson refuses a null Title and writes light before dark.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TitleJsonAdapter(moshi: Moshi) : JsonAdapter<Title>() {

    /**
     * selectName maps "light" to 0 and "dark" to 1; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("light", "dark")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "light")

    override fun fromJson(reader: JsonReader): Title? {
        reader.beginObject()
        var nullableLightProperty: String? = null
        var nullableDarkProperty: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The value is skipped along with the name, so nested objects under an unknown
                    // key are passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nullableLightProperty = stringAdapter.fromJson(reader)
                    // A null value for "light" fails here with the reader's path, before any check
                    // for missing keys.
                    if (nullableLightProperty == null) {
                        throw Util.unexpectedNull("light", "light", reader)
                    }
                }
                1 -> {
                    nullableDarkProperty = stringAdapter.fromJson(reader)
                    if (nullableDarkProperty == null) {
                        throw Util.unexpectedNull("dark", "dark", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A null variable here means its key never appeared; an empty object {} fails on "light",
        // since that is checked first.
        return Title(
                nullableLightProperty
                        ?: throw Util.missingProperty("light", "light", reader),
                nullableDarkProperty
                        ?: throw Util.missingProperty("dark", "dark", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Title?) {
        // Null input throws; nullSafe() is the way to write a nullable Title.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("light")
        stringAdapter.toJson(writer, value_.light)
        writer.name("dark")
        stringAdapter.toJson(writer, value_.dark)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Title)"
    }
}
