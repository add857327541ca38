/*
 * Turns NativeGameItemDto into a JSON object with one content key and back, handing that key's
 * value to a Moshi adapter for GameDataDto, which alone decides the nested shape.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.games.GameDataDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeGameItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeGameItemDto>() {
  /**
   * selectName returns 0 for content and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val nullableGameDataDtoAdapter: JsonAdapter<GameDataDto?> =
      moshi.adapter(GameDataDto::class.java, emptySet(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(NativeGameItemDto)"

  override fun fromJson(reader: JsonReader): NativeGameItemDto {
    // Stays null when content is absent; a repeated content key overwrites, so the last one wins.
    var content: GameDataDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = nullableGameDataDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader leaves the object it opened at beginObject.
    reader.endObject()
    return NativeGameItemDto(
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: NativeGameItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableGameDataDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
