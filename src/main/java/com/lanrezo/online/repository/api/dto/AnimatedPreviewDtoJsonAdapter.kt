/*
 * Moshi adapter for AnimatedPreviewDto with two required, non-null fields: url, read by a string
 * adapter, and images, read by a VideoImagesDto adapter. fromJson rejects an explicit JSON null at
 * once. It rejects a key that never appeared after the object is closed. Unknown keys are skipped.
 * Since neither field has a default, the constructor is called directly and no mask or reflection
 * is needed.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnimatedPreviewDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnimatedPreviewDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "images")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val videoImagesDtoAdapter: JsonAdapter<VideoImagesDto> =
      moshi.adapter(VideoImagesDto::class.java, emptySet(), "images")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AnimatedPreviewDto").append(')')
    }

  override fun fromJson(reader: JsonReader): AnimatedPreviewDto {
    var url: String? = null
    var images: VideoImagesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // url
          url = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("url", "url", reader)
        }
        1 -> {
          // images
          images = videoImagesDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("images", "images", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is absent from the object stays null and triggers missingProperty at this point.
    return AnimatedPreviewDto(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  /**
   * Throws on a null value; the caller must wrap the adapter with nullSafe() to write nulls.
   */
  override fun toJson(writer: JsonWriter, value_: AnimatedPreviewDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("images")
    videoImagesDtoAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
