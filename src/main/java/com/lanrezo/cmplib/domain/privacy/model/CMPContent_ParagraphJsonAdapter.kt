/*
 * Converts CMPContent.Paragraph to and from a JSON object with one content key, and passes the
 * nested value to the ParagraphContent adapter taken from Moshi. fromJson collects that value
 * while walking the object's keys and builds the Paragraph only after endObject. toJson mirrors
 * this by writing the single key.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for [CMPContent.Paragraph].
 */
public class CMPContent_ParagraphJsonAdapter(moshi: Moshi) : JsonAdapter<CMPContent.Paragraph>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val paragraphContentAdapter: JsonAdapter<ParagraphContent> =
            moshi.adapter(ParagraphContent::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(CMPContent.Paragraph)"

    override fun fromJson(reader: JsonReader): CMPContent.Paragraph {
        // text holds the parsed content value; if it is still null after the loop, the key never
        // appeared.
        var text: ParagraphContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = paragraphContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader in step for the next
                    // hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CMPContent.Paragraph(
                content = text ?: throw Util.missingProperty("content", "content", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: CMPContent.Paragraph?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        paragraphContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
