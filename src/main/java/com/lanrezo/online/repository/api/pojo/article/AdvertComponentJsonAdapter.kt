/*
 * Moshi adapter for AdvertComponent, a block with no fields of its own. fromJson consumes one JSON
 * object without keeping anything from it and returns a new AdvertComponent, and toJson writes an
 * empty object.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdvertComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdvertComponent>() {
  /**
   * With no names registered, selectName answers -1 for every key, so each key and its value,
   * nested ones included, is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AdvertComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): AdvertComponent {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdvertComponent()
  }

  override fun toJson(writer: JsonWriter, value_: AdvertComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
