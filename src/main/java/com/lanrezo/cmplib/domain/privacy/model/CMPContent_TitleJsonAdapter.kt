/*
 * Maps CMPContent.Title to and from JSON with the same single "content" key as the subtitle
 * adapter, and uses the ParagraphContent adapter for the nested value. Reading accepts extra keys
 * and any key order. It fails with a missing-property error when "content" is absent and with an
 * unexpected-null error when it is explicitly null. Writing emits exactly one key and refuses a
 * null Title.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CMPContent_TitleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CMPContent.Title>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * The "content" argument is used in Moshi's error message if no adapter can be found for
     * ParagraphContent.
     */
    private val paragraphContentAdapter: JsonAdapter<ParagraphContent> =
    moshi.adapter<ParagraphContent>(ParagraphContent::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(CMPContent.Title)"

    override fun fromJson(reader: JsonReader): CMPContent.Title {
        var content: ParagraphContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = paragraphContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CMPContent.Title(
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CMPContent.Title?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        paragraphContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
