/*
 * Converts between JSON objects and ConfigDto, whose only field diffTimeSpan is a required Long
 * read and written through a Long adapter from the supplied Moshi. Reading walks the object once,
 * keeping the last value seen for that key and skipping any other key, while writing always emits
 * exactly one entry.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ConfigDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("diffTimeSpan")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        kotlin.collections.emptySet(), "diffTimeSpan"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigDto)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ConfigDto {
        var diffTimeSpan: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, here only 0, or -1 for
            // any name not listed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    diffTimeSpan = this.longAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, which is a different error from the
                    // key being absent, caught after endObject.
                    if (diffTimeSpan == null) {
                        throw Util.unexpectedNull(
                            "diffTimeSpan", "diffTimeSpan", reader
                        ) as Throwable
                    }
                }
            }
        }
        reader.endObject()
        // With diffTimeSpan absent, e.g. {} or {"other":1}, the loop ends with the variable still
        // null and this throws.
        if (diffTimeSpan == null) {
            throw Util.missingProperty("diffTimeSpan", "diffTimeSpan", reader) as Throwable
        }
        return ConfigDto(diffTimeSpan)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: ConfigDto?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("diffTimeSpan")
        this.longAdapter.toJson(writer, value_.diffTimeSpan)
        writer.endObject()
    }
}
