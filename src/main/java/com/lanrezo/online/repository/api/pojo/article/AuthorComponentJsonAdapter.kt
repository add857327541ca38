/*
 * Moshi adapter converting an AuthorComponent to and from a JSON object holding one content array
 * of strings. fromJson reads keys in any order, delegates the array to a list adapter built once
 * from the Moshi instance, and discards unknown keys; toJson emits only the content array.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 * AuthorComponent(
 *  val content: List<String>
 * )
 * ```
 */
class AuthorComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorComponent>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "content"
    )

    /**
     * Types.newParameterizedType describes List<String> so that Moshi supplies a collection
     * adapter; "content" is the field name used in its errors.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(),
            "content")

    override fun toString(): String = "GeneratedJsonAdapter(${"AuthorComponent"})"

    override fun fromJson(reader: JsonReader): AuthorComponent {
        var authorContent: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"x":1,"content":["A","B"]} gives content [A, B] after skipping x,
                // while {"content":null} throws.
                0 -> authorContent = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent content throws missingProperty.
        return AuthorComponent(
            content = authorContent ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthorComponent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listOfStringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
