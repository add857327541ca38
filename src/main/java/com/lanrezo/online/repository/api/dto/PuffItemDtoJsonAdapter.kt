/*
 * Reads and writes PuffItemDto as a JSON object with one required string field, "type". fromJson
 * walks the object's names and matches each against the prebuilt options, skipping unknown names
 * so extra fields are tolerated. A null value or a missing key throws instead of building a
 * partial object. toJson writes only that field and rejects a null item.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PuffItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PuffItemDto>() {
    /**
     * Index 0 returned by selectName stands for "type".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "type")

    override fun fromJson(reader: JsonReader): PuffItemDto {
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for type fails at once; a later duplicate "type" key
                // overwrites an earlier one.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after the whole object is consumed, so the missing-key error reports the
        // end of the object.
        return PuffItemDto(
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PuffItemDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * The capacity of 33 matches the length of the fixed label.
     */
    override fun toString(): String = buildString(33) {
		append("GeneratedJsonAdapter(").append("PuffItemDto").append(')')
	}
}
