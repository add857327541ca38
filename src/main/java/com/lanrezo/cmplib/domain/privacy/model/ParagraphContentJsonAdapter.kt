/*
 * Converts ParagraphContent to and from a JSON object with one required string key, "text".
 * Reading throws a JsonDataException if "text" is null or absent and ignores unknown keys. Writing
 * rejects a null value and otherwise always emits the text.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ParagraphContentJsonAdapter(moshi: Moshi) : JsonAdapter<ParagraphContent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    @Suppress("SpellCheckingInspection")
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(ParagraphContent)") }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ParagraphContent {
        reader.beginObject()
        // text stays null until its key is read, so a null after the loop means the key was
        // missing, which the return statement turns into a missing-property error.
        var text: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here at once rather than left for the missing-key check,
                // so the two cases report different errors.
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParagraphContent(text ?: throw Util.missingProperty("text", "text", reader))
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ParagraphContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
