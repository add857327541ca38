/*
 * Turns a JSON object into an ImageGroupComponent and back, handling only the content key and
 * giving its value to Moshi's adapter for ImageGroupContent. fromJson skips every other key and
 * keeps the last content if the key repeats. It fails with unexpectedNull on a JSON null and with
 * missingProperty when content never appears. toJson writes an object with content alone and
 * rejects a null component.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ImageGroupContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ImageGroupComponent
 */
public class ImageGroupComponentJsonAdapter(moshi: Moshi) : JsonAdapter<ImageGroupComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * Looked up once when the adapter is built, so every fromJson and toJson call reuses it.
     */
    private val imageGroupContentAdapter: JsonAdapter<ImageGroupContent> =
            moshi.adapter(ImageGroupContent::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): ImageGroupComponent {
        var content: ImageGroupContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = imageGroupContentAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The reader must be past the closing brace before the component is built, so that a
        // following value in the same stream reads from the right position.
        reader.endObject()
        return ImageGroupComponent(
                content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageGroupComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        imageGroupContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 41) {
        append("GeneratedJsonAdapter(").append("ImageGroupComponent").append(')')
    }
}
