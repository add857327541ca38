/*
 * Maps a JSON object with the keys "title", "background" and "border" to and from a Theme, handing
 * each field to an adapter fetched from the given Moshi instance when the adapter is built.
 * fromJson accepts the keys in any order and skips unknown keys. It throws if any of the three
 * keys holds an explicit null or is missing. toJson always writes the three keys in that same
 * fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThemeJsonAdapter(moshi: Moshi) : JsonAdapter<Theme>() {

    /**
     * selectName returns the index of a matched key in this list (0 title, 1 background, 2 border)
     * or -1 for any other key, so the when branches below must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "background", "border")
    private val titleAdapter: JsonAdapter<Title> = moshi.adapter<Title>(Title::class.java, emptySet(), "title")
    private val backgroundAdapter: JsonAdapter<Background> = moshi.adapter<Background>(Background::class.java, emptySet(), "background")
    private val borderAdapter: JsonAdapter<Border> = moshi.adapter<Border>(Border::class.java, emptySet(), "border")

    override fun fromJson(reader: JsonReader): Theme? {
        reader.beginObject()
        var nullableTitleProperty: Title? = null
        var nullableBackgroundProperty: Background? = null
        var nullableBorderProperty: Border? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key needs both its name and its value consumed so the reader
                    // lands on the next key; for {"x":[1,2],"title":{...}}, the whole array is
                    // skipped and reading goes on at "title".
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nullableTitleProperty = titleAdapter.fromJson(reader)
                    if (nullableTitleProperty == null) {
                        // A key that is present but holds null fails here at once, reporting the
                        // reader's path, instead of being treated as missing; if a key repeats,
                        // its last value wins.
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    nullableBackgroundProperty = backgroundAdapter.fromJson(reader)
                    if (nullableBackgroundProperty == null) {
                        throw Util.unexpectedNull("background", "background", reader)
                    }
                }
                2 -> {
                    nullableBorderProperty = borderAdapter.fromJson(reader)
                    if (nullableBorderProperty == null) {
                        throw Util.unexpectedNull("border", "border", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A field still null here never appeared in the object, so missingProperty throws rather
        // than building a partial Theme.
        return Theme(
                nullableTitleProperty
                        ?: throw Util.missingProperty("title", "title", reader),
                nullableBackgroundProperty
                        ?: throw Util.missingProperty("background", "background", reader),
                nullableBorderProperty
                        ?: throw Util.missingProperty("border", "border", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Theme?) {
        // Null is refused when writing; nullable values need the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("background")
        backgroundAdapter.toJson(writer, value_.background)
        writer.name("border")
        borderAdapter.toJson(writer, value_.border)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Theme)"
    }
}
