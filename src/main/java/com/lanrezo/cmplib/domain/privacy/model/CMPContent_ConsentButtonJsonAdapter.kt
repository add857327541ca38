/*
 * Converts CMPContent.ConsentButton to and from a JSON object whose only known key is content, and
 * passes the nested object to Moshi's ButtonContent adapter. Reading skips every other key and
 * requires content to be present and non-null. Writing emits only content, so the button's type
 * tag is not written.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for [CMPContent.ConsentButton].
 */
public class CMPContent_ConsentButtonJsonAdapter(moshi: Moshi) : JsonAdapter<CMPContent.ConsentButton>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val buttonContentAdapter: JsonAdapter<ButtonContent> =
            moshi.adapter(ButtonContent::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(CMPContent.ConsentButton)"

    override fun fromJson(reader: JsonReader): CMPContent.ConsentButton {
        var content: ButtonContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here and a missing key fails after endObject; both errors
                // include the reader's current path.
                0 -> content = buttonContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CMPContent.ConsentButton(
                content = content ?: throw Util.missingProperty("content", "content", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: CMPContent.ConsentButton?) {
        // Null is rejected rather than written; callers that need null support must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        buttonContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
