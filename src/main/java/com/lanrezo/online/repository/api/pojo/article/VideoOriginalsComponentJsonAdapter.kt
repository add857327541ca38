/*
 * Converts VideoOriginalsComponent to and from a JSON object keyed by "content", handing that
 * value to Moshi's VideoOriginalsDto adapter. Reads ignore other keys but fail when "content" is
 * null or absent; writes emit exactly that one key.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.VideoOriginalsDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * See [VideoOriginalsComponent]
 *
 * {
 *   "content": VideoOriginalsDto
 * }
 */
class VideoOriginalsComponentJsonAdapter(moshi: Moshi) : JsonAdapter<VideoOriginalsComponent>() {
  /**
   * Precomputed so selectName can match "content" as index 0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val videoOriginalsDtoAdapter = moshi.adapter<VideoOriginalsDto>(VideoOriginalsDto::class.java,
      emptySet<Annotation>(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(VideoOriginalsComponent)"

  override fun fromJson(reader: JsonReader): VideoOriginalsComponent {
    reader.beginObject()
    var _content: VideoOriginalsDto? = null
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _content = videoOriginalsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "content", "content", reader)
        }
        -1 -> {
          // selectName leaves an unknown name unread and returns -1, so both the name and its
          // value are skipped to keep the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input such as {} the loop never sets _content, so this throws a missing-property error.
    return VideoOriginalsComponent(_content ?: throw Util.missingProperty("content", "content",
        reader))
  }

  override fun toJson(writer: JsonWriter, value_: VideoOriginalsComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    videoOriginalsDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
