/*
 * Moshi adapter for FacebookShareComponent, a block that carries no fields. Reading skips every
 * key of one JSON object and returns a new instance, and writing produces {}.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FacebookShareComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FacebookShareComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of()

  /**
   * 44 is the exact length of the text built: 21 characters for "GeneratedJsonAdapter(", 22 for
   * the class name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("FacebookShareComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): FacebookShareComponent {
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
    return FacebookShareComponent()
  }

  override fun toJson(writer: JsonWriter, value_: FacebookShareComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
