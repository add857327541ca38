/*
 * Converts VideoComponent to and from a JSON object with a single "content" field, and hands the
 * nested value to Moshi's adapter for VideoChannelData. Unlike the other adapters shown, it is
 * public rather than internal. Reading skips unknown names and throws when content is null or
 * missing. Writing rejects a null component and emits only content.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoComponentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<VideoComponent>() {
    private val options: JsonReader.Options

    private val videoChannelDataAdapter: JsonAdapter<VideoChannelData>

    init {
        val options: JsonReader.Options = JsonReader.Options.of("content")
        this.options = options

        val videoChannelDataAdapter: JsonAdapter<VideoChannelData> =
                moshi.adapter(VideoChannelData::class.java, emptySet(), "content")
        this.videoChannelDataAdapter = videoChannelDataAdapter
    }

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("VideoComponent").append(')')
        }

    override fun fromJson(reader: JsonReader): VideoComponent {
        var content: VideoChannelData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws at once, and a repeated key keeps the last value
                    // read.
                    content = videoChannelDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
            }
        }
        reader.endObject()
        // Reaching this point with content still null means the key never appeared, which
        // missingProperty reports with the reader's path.
        return VideoComponent(
                content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    /**
     * Emits only the content field. The "video" string given to BaseComponent is not written.
     */
    override fun toJson(writer: JsonWriter, value_: VideoComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        videoChannelDataAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
