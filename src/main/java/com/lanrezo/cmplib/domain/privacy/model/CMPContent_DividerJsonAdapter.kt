/*
 * Converts CMPContent.Divider to and from a JSON object with a single content key, whose value is
 * read and written by the DividerContent adapter that Moshi supplies. Unknown keys are skipped on
 * read, and a repeated content key keeps the last value.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for [CMPContent.Divider].
 */
public class CMPContent_DividerJsonAdapter(moshi: Moshi) : JsonAdapter<CMPContent.Divider>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val dividerContentAdapter: JsonAdapter<DividerContent> =
            moshi.adapter(DividerContent::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(CMPContent.Divider)"

    override fun fromJson(reader: JsonReader): CMPContent.Divider {
        var content: DividerContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // selectName can only return 0 or -1 here, because options holds a single name.
                0 -> content = dividerContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent content throws a missing-property error, so a Divider is never built without its
        // content.
        return CMPContent.Divider(
                content = content ?: throw Util.missingProperty("content", "content", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: CMPContent.Divider?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing always produces exactly one key, content; the type tag is left out.
        writer.beginObject()
        writer.name("content")
        dividerContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
