/*
 * Moves SlideyImageComponent to and from a JSON object whose only recognised key is content. That
 * value is handed to a SlideyImageContent adapter, obtained from Moshi when this adapter is built.
 * Reading skips unrelated keys and fails on a null or missing content. Writing emits content
 * alone, leaving out the base type.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.SlideyImageContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class SlideyImageComponentJsonAdapter(moshi: Moshi) : JsonAdapter<SlideyImageComponent>() {
    /**
     * Any key other than content, the type key included, is skipped when reading.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content")
    private val slideyImageContentAdapter: JsonAdapter<SlideyImageContent> = moshi.adapter(
        SlideyImageContent::class.java, emptySet(), "content")
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SlideyImageComponent" + ")"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SlideyImageComponent {
        var content: SlideyImageContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here fails immediately; if the key repeats, the last value is
                    // kept.
                    content = slideyImageContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content", "content", reader)
                }
            }
        }
        reader.endObject()
        // A missing content key is reported only after endObject, once the object has been fully
        // read.
        return SlideyImageComponent(
            content = content ?: throw Util.missingProperty(
                "content", "content", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SlideyImageComponent?) {
        if (value_ == null) {
            // Rejects null; callers that need null support must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The written object holds content only, so reading it back through fromJson round-trips.
        writer.beginObject()
        writer.name("content")
        slideyImageContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
