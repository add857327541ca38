/*
 * Converts Background to and from JSON with Moshi. It reads the light and dark keys into nullable
 * locals, then builds the object. It writes both values back in that same order. Both are required
 * strings, and unknown keys are skipped.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BackgroundJsonAdapter(moshi: Moshi) : JsonAdapter<Background>() {
    private val options: JsonReader.Options = JsonReader.Options.of("light", "dark")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "light")

    /**
     * Capacity 32 equals the length of the produced text: 21 for the prefix, 10 for the name and 1
     * for the bracket.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Background").append(')')
    }

    override fun fromJson(reader: JsonReader): Background? {
        var light: String? = null
        var dark: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for light, 1 for dark and -1 for any other key.
            when (reader.selectName(options)) {
                0 -> light = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("light", "light", reader)
                1 -> dark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dark", "dark", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws here, whereas an explicit JSON null already threw
        // inside the loop.
        return Background(
            light = light ?: throw Util.missingProperty("light", "light", reader),
            dark = dark ?: throw Util.missingProperty("dark", "dark", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Background?) {
        // Nulls are rejected, so wrap this adapter with nullSafe() to handle them.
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
}
