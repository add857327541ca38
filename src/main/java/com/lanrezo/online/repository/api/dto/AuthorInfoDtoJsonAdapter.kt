/*
 * Converts AuthorInfoDto to and from JSON with Moshi. fromJson reads the object's fields by name
 * into nullable locals and then builds the DTO, while toJson writes all three fields back in a
 * fixed order. Id and name are required, photo is optional, and unknown keys are skipped.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthorInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthorInfoDto>() {
    /**
     * The indices 0, 1 and 2 here are what selectName returns for the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "photo")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "photo")

    /**
     * Capacity 35 is the exact length of the resulting text, 21 for the prefix, 13 for the class
     * name and 1 for the bracket.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AuthorInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthorInfoDto? {
        var id: Int? = null
        var name: String? = null
        var photo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for id or name throws at once, while a key absent from the
            // object is only caught after the loop.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> photo = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id or name throws here, but a missing photo simply stays null.
        return AuthorInfoDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            photo = photo
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthorInfoDto?) {
        // Null values throw here, so callers that need to write nulls must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.endObject()
    }
}
