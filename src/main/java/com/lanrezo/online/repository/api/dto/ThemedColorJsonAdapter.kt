/*
 * Converts ThemedColor to and from a JSON object with the keys "light" and "dark", using one
 * String adapter taken from Moshi. fromJson reads the keys in any order, skips unknown ones and
 * keeps the last value of a repeated key. Both keys must be present and non-null, or it throws.
 * toJson writes light first and then dark.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThemedColorJsonAdapter(moshi: Moshi) : JsonAdapter<ThemedColor>() {

    private val options: JsonReader.Options = JsonReader.Options.of("light", "dark")
    /**
     * Both keys use this single adapter because they are both non-null strings; the "light"
     * argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "light")

    override fun fromJson(reader: JsonReader): ThemedColor? {
        reader.beginObject()
        var nullableLightProperty: String? = null
        var nullableDarkProperty: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned for the next
                    // hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nullableLightProperty = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at the key itself, so it gets the
                    // unexpected-null error rather than the missing-property error below.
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
        // Reaching this point with a null variable means that key never appeared; for
        // {"light":"#fff"}, this throws a missing-property error for "dark".
        return ThemedColor(
                nullableLightProperty
                        ?: throw Util.missingProperty("light", "light", reader),
                nullableDarkProperty
                        ?: throw Util.missingProperty("dark", "dark", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ThemedColor?) {
        // Writing null is refused; callers wanting null output wrap this adapter with nullSafe().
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
        return "GeneratedJsonAdapter(ThemedColor)"
    }
}
