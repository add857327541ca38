/*
 * Maps TopicGridModuleItemDto to and from a JSON object, reading only its content key through a
 * Moshi adapter for TopicGridDataDto and skipping every other name with its value.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopicGridModuleItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopicGridModuleItemDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val nullableTopicGridDataDtoAdapter: JsonAdapter<TopicGridDataDto?> =
      moshi.adapter(TopicGridDataDto::class.java, emptySet(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(TopicGridModuleItemDto)"

  override fun fromJson(reader: JsonReader): TopicGridModuleItemDto {
    var content: TopicGridDataDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The delegate's result may be null, which the nullable field accepts as is.
        0 -> content = nullableTopicGridDataDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName drops the key and skipValue its whole value, nested
          // objects included, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopicGridModuleItemDto(
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: TopicGridModuleItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableTopicGridDataDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
