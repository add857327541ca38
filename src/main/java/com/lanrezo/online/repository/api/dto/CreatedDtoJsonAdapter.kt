/*
 * Converts between JSON objects and CreatedDto, whose published and updated dates are both
 * required. One Date adapter, resolved from the supplied Moshi in init, parses and writes both
 * fields, so the date format is whatever that adapter uses. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.util.Date

class CreatedDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CreatedDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("published", "updated")

    private val dateAdapter: JsonAdapter<Date>

    override fun toString(): String {
        return "GeneratedJsonAdapter(CreatedDto)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CreatedDto {
        var published: Date? = null
        var updated: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    published = this.dateAdapter.fromJson(reader)
                    // A present but null published value is rejected at once instead of being
                    // treated as missing.
                    if (published == null) {
                        throw Util.unexpectedNull(
                            "published", "published", reader
                        ) as Throwable
                    }
                }
                1 -> {
                    updated = this.dateAdapter.fromJson(reader)
                    if (updated == null) {
                        throw Util.unexpectedNull("updated", "updated", reader) as Throwable
                    }
                }
            }
        }
        reader.endObject()
        // Absence is checked only after the whole object is consumed, published first, so when
        // both are missing the error names published.
        if (published == null) {
            throw Util.missingProperty("published", "published", reader) as Throwable
        }
        if (updated == null) {
            throw Util.missingProperty("updated", "updated", reader) as Throwable
        }
        return CreatedDto(published, updated)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: CreatedDto?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("published")
        this.dateAdapter.toJson(writer, value_.published)
        writer.name("updated")
        this.dateAdapter.toJson(writer, value_.updated)
        writer.endObject()
    }

    /**
     * Construction fails if the given Moshi cannot supply a Date adapter. The name "published"
     * only labels it, yet it serves updated as well.
     */
    init {
        dateAdapter = moshi.adapter(
            Date::class.java, kotlin.collections.emptySet(), "published"
        )
    }
}
