/*
 * Reads and writes LivePostComponent as a JSON object with one "content" key, handing the nested
 * value to the LivePostContent adapter that Moshi supplies. Unknown keys are skipped, and both a
 * null and an absent "content" raise an error.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.LivePostContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LivePostComponentJsonAdapter(moshi: Moshi) : JsonAdapter<LivePostComponent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val livePostContentAdapter: JsonAdapter<LivePostContent> =
        moshi.adapter(LivePostContent::class.java, emptySet(), "content")

    override fun toString(): String =
        "GeneratedJsonAdapter(LivePostComponent)"

    override fun fromJson(reader: JsonReader): LivePostComponent {
        var content_0: LivePostContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Options holds a single name, so 0 is the only matching index, and the null check
                // rejects "content": null.
                0 -> content_0 = livePostContentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Both the name and its whole value must be skipped, so nested objects under
                    // unknown keys are consumed as well.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return content_0?.let { LivePostComponent(content = it) }
            ?: throw Util.missingProperty("content", "content", reader)
    }

    override fun toJson(writer: JsonWriter, value_: LivePostComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        livePostContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
