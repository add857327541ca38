/*
 * Reads and writes ShareComponent as a JSON object with a single content key. The value goes to
 * the ShareContent adapter, fetched from Moshi once at construction. fromJson skips every other
 * key and fails if content is null or absent. toJson writes only content, so the base type never
 * appears in the output.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ShareContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ShareComponentJsonAdapter(moshi: Moshi) :
    JsonAdapter<ShareComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")
    private val shareContentAdapter: JsonAdapter<ShareContent> = moshi.adapter(ShareContent::class.java, emptySet(), "content")
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ShareComponent" + ")"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ShareComponent {
        var content: ShareContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only content maps to 0; any other key, including a type key, gets -1 and is skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Explicit null raises unexpectedNull; a repeated content key replaces the
                    // earlier value.
                    content = shareContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
            }
        }
        reader.endObject()
        // A missing content key raises missingProperty only after the whole object has been
        // consumed.
        return ShareComponent(
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ShareComponent?) {
        // Null values must be handled by a nullSafe() wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        shareContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
