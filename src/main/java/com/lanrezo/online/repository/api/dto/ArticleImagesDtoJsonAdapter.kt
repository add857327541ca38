/*
 * Reads and writes ArticleImagesDto as a JSON object with channel and thumb keys, using one
 * nullable ImageDto adapter from Moshi for both. Reading matches names against a prebuilt options
 * table, so unknown keys are skipped and absent keys leave the field null. Writing emits both keys
 * in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ArticleImagesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleImagesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("channel", "thumb")

  private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> =
      moshi.adapter(ImageDto::class.java, emptySet(), "channel")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ArticleImagesDto").append(')') }

  override fun fromJson(reader: JsonReader): ArticleImagesDto {
    var channel: ImageDto? = null
    var thumb: ImageDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position in options: 0 for channel, 1 for thumb, -1 for any other
      // name.
      when (reader.selectName(options)) {
        0 -> channel = nullableImageDtoAdapter.fromJson(reader)
        1 -> thumb = nullableImageDtoAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArticleImagesDto(
        channel = channel,
        thumb = thumb
    )
  }

  override fun toJson(writer: JsonWriter, value: ArticleImagesDto?) {
    // A null value is refused here; callers must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channel")
    nullableImageDtoAdapter.toJson(writer, value.channel)
    writer.name("thumb")
    nullableImageDtoAdapter.toJson(writer, value.thumb)
    writer.endObject()
  }
}
