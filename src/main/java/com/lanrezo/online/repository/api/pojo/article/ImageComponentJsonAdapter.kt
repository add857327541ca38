/*
 * Reads and writes ImageComponent as a JSON object with only a content key, whose value goes to
 * Moshi's ImageVO adapter. fromJson skips other keys and builds the component after the closing
 * brace. A null content throws unexpectedNull and an absent one throws missingProperty, so every
 * ImageComponent it returns has content. toJson writes content alone.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ImageComponent
 */
public class ImageComponentJsonAdapter(moshi: Moshi) : JsonAdapter<ImageComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * This adapter is non-nullable, so a JSON null comes back as null, and fromJson turns that
     * null into an error.
     */
    private val imageVOAdapter: JsonAdapter<ImageVO> = moshi.adapter(ImageVO::class.java,
            emptySet(), "content")

    override fun fromJson(reader: JsonReader): ImageComponent {
        var content: ImageVO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = imageVOAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so the name is skipped first
                    // and then its whole value, however deeply nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ImageComponent(
                content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        imageVOAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 36) {
        append("GeneratedJsonAdapter(").append("ImageComponent").append(')')
    }
}
