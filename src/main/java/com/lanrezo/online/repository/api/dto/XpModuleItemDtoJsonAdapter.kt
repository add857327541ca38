/*
 * Reads and writes XpModuleItemDto as a JSON object holding one content key, whose value is parsed
 * and written by a Moshi adapter for XPModuleContent. An object with content and one extra key
 * yields content from the first key and skips the extra one.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.XPModuleContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XpModuleItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XpModuleItemDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * Fetched once per adapter instance and reused for every item.
   */
  private val nullableXPModuleContentAdapter: JsonAdapter<XPModuleContent?> =
      moshi.adapter(XPModuleContent::class.java, emptySet(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(XpModuleItemDto)"

  override fun fromJson(reader: JsonReader): XpModuleItemDto {
    var content: XPModuleContent? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = nullableXPModuleContentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XpModuleItemDto(
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: XpModuleItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    // The content name is written every time, and the delegate decides how a null content is
    // emitted.
    nullableXPModuleContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
