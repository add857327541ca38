/*
 * Converts SectionDividerThemeDto to and from a JSON object with the keys title and divider,
 * delegating both values to a single ThemedColor adapter taken from the Moshi instance. fromJson
 * starts both fields at null, so a missing key and an explicit null give the same result, and
 * unknown keys are skipped. toJson writes both keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SectionDividerThemeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SectionDividerThemeDto>() {

    private val options = JsonReader.Options.of(
        "title",
        "divider"
    )

    /**
     * Looked up once when this adapter is built and reused for both fields, so ThemedColor must be
     * adaptable by the given Moshi instance.
     */
    private val nullableThemedColorAdapter: JsonAdapter<ThemedColor> = moshi.adapter(
        ThemedColor::class.java,
        emptySet(),
        "title"
    )

    override fun fromJson(reader: JsonReader): SectionDividerThemeDto {
        var title: ThemedColor? = null
        var divider: ThemedColor? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = this.nullableThemedColorAdapter.fromJson(reader)
                }
                1 -> {
                    divider = this.nullableThemedColorAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SectionDividerThemeDto(title, divider)
    }

    override fun toJson(writer: JsonWriter, value_: SectionDividerThemeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        this.nullableThemedColorAdapter.toJson(writer, value_.title)
        writer.name("divider")
        this.nullableThemedColorAdapter.toJson(writer, value_.divider)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SectionDividerThemeDto)"
    }
}
