/*
 * Maps ImagePreviewComponent to a JSON object whose only known key is content, delegating that
 * value to Moshi's ImageVO adapter in both directions. fromJson ignores unknown keys and needs
 * content to be present and non-null, throwing missingProperty or unexpectedNull otherwise. toJson
 * writes the same single key and throws on a null component, so callers that write nulls need
 * nullSafe.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ImagePreviewComponent
 */
public class ImagePreviewComponentJsonAdapter(moshi: Moshi) :
        JsonAdapter<ImagePreviewComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * Requested with no qualifier annotations, so any plain ImageVO adapter registered with Moshi
     * is used.
     */
    private val imageVOAdapter: JsonAdapter<ImageVO> = moshi.adapter(ImageVO::class.java,
            emptySet(), "content")

    override fun fromJson(reader: JsonReader): ImagePreviewComponent {
        var content: ImageVO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = imageVOAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ImagePreviewComponent(
                content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImagePreviewComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        imageVOAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    /**
     * The capacity of 43 equals the length of the finished label: 21 characters of prefix, 21 of
     * class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(capacity = 43) {
        append("GeneratedJsonAdapter(").append("ImagePreviewComponent").append(')')
    }
}
