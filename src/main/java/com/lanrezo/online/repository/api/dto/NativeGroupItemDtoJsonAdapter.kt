/*
 * Reads and writes NativeGroupItemDto as a JSON object whose only recognised key, content, is
 * passed to a Moshi adapter for GroupDto; the module type is not read from JSON, because the
 * constructor fixes it.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.articles.GroupDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeGroupItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeGroupItemDto>() {
  /**
   * Index 0 is content; any other name, including a type key, selects -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val nullableGroupDtoAdapter: JsonAdapter<GroupDto?> =
      moshi.adapter(GroupDto::class.java, emptySet(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(NativeGroupItemDto)"

  override fun fromJson(reader: JsonReader): NativeGroupItemDto {
    var content: GroupDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = nullableGroupDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NativeGroupItemDto(
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: NativeGroupItemDto?) {
    // A null item is refused here; callers that need null output wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableGroupDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
