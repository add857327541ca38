/*
 * Reads and writes ModuleItemDto as a JSON object with fields itemId, layout, headline and
 * content, using adapters obtained from the Moshi instance given to the constructor. fromJson
 * loops over the object's names, matching each against a fixed options list, and builds the DTO
 * once the object ends. toJson writes all four fields in that same order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModuleItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModuleItemDto>() {
    /**
     * selectName returns an index into this list, so the order here must match the 0 to 3 branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemId", "layout", "headline", "content")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "itemId")

    /**
     * Shared by layout and headline, which are both nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "layout")

    private val moduleTypeDtoAdapter: JsonAdapter<ModuleTypeDto> =
        moshi.adapter(ModuleTypeDto::class.java, emptySet(), "content")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ModuleItemDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ModuleItemDto {
        var itemId: Long? = null
        var layout: String? = null
        var headline: String? = null
        var content: ModuleTypeDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for itemId or content throws, while layout and headline
                // accept null.
                0 -> itemId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemId", "itemId", reader)
                1 -> layout = nullableStringAdapter.fromJson(reader)
                2 -> headline = nullableStringAdapter.fromJson(reader)
                3 -> content = moduleTypeDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that never appeared throws missingProperty; an absent headline stays
        // null.
        return ModuleItemDto(
            itemId = itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
            layout = layout,
            headline = headline,
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ModuleItemDto?) {
        // Null values are rejected here; wrapping the adapter with nullSafe is how nulls get
        // written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemId")
        longAdapter.toJson(writer, value.itemId)
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value.headline)
        writer.name("content")
        moduleTypeDtoAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
