/*
 * Converts Identity to and from a JSON object holding the string fields tag and id. fromJson
 * accepts both fields in any order and skips unknown names. It builds the Identity only after the
 * object closes. toJson always writes tag before id.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class IdentityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Identity>() {
    /**
     * selectName returns 0 for tag, 1 for id, and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "id")

    /**
     * A single String adapter is shared by both tag and id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Identity {
        var tag: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null in either field throws, for example {"tag":null,"id":"x"}.
                0 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader).also { throw it }
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader).also { throw it }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // tag is checked before id, so when both are absent the exception names tag.
        return Identity(tag =
                tag
                ?: throw
                Util.missingProperty("tag", "tag", reader).also { throw it },
                        id =
                id
                ?: throw
                Util.missingProperty("id", "id", reader).also {
            throw it
        })
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Identity?) {
        // Passing null throws; wrapping the adapter with nullSafe() is how to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * The capacity of 30 is 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Identity").append(')') }
}
