/*
 * Converts GroupDto to and from JSON with Moshi. Reading goes through the two known field names,
 * sends each value through a shared nullable String adapter, and skips any other names along with
 * their values. Writing always emits both fields, even when a value is null.
 */
package com.lanrezo.online.domain.articles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupDto>() {
  /**
   * The order of these names gives the indices 0 and 1 that fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "backgroundColor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("GroupDto").append(')')
    }

  override fun fromJson(reader: JsonReader): GroupDto {
    var title: String? = null
    var backgroundColor: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> backgroundColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field missing from the JSON stays null. A field that appears more than once keeps its last
    // value.
    return GroupDto(
        title = title,
        backgroundColor = backgroundColor
    )
  }

  /**
   * A null value throws an exception instead of being written as JSON null. Callers that need
   * nulls wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GroupDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("backgroundColor")
    nullableStringAdapter.toJson(writer, value_.backgroundColor)
    writer.endObject()
  }
}
