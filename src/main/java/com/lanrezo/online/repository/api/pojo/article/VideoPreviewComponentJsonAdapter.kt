/*
 * Reads and writes VideoPreviewComponent as a one-key JSON object whose "content" value is handled
 * by Moshi's HeroContent adapter. fromJson walks every key, keeping only "content" and throwing if
 * it is null or never seen; toJson refuses a null component outright.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * See [VideoPreviewComponent]
 *
 * {
 *   "content": HeroContent
 * }
 */
class VideoPreviewComponentJsonAdapter(moshi: Moshi) : JsonAdapter<VideoPreviewComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val heroContentAdapter = moshi.adapter<HeroContent>(HeroContent::class.java, emptySet<Annotation>(),
      "content")

  override fun toString(): String = "GeneratedJsonAdapter(VideoPreviewComponent)"

  override fun fromJson(reader: JsonReader): VideoPreviewComponent {
    reader.beginObject()
    var _content: HeroContent? = null
    // A repeated "content" key replaces the earlier value, so the last one wins.
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "content": null throws here rather than leaving _content null.
          _content = heroContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VideoPreviewComponent(_content ?: throw Util.missingProperty("content", "content",
        reader))
  }

  override fun toJson(writer: JsonWriter, value_: VideoPreviewComponent?) {
    // Null input is rejected; callers that need nulls must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    heroContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
