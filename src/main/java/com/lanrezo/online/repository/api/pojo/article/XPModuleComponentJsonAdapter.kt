/*
 * Reads and writes XPModuleComponent as a JSON object whose "content" value goes through Moshi's
 * XPModuleContentDto adapter. Reading loops over every key, skips any other than "content", then
 * builds the component, throwing if "content" was absent or null; writing emits {"content": ...}
 * for a non-null component.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.XPModuleContentDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * See [XPModuleComponent]
 *
 * {
 *   "content": XPModuleContentDto
 * }
 */
class XPModuleComponentJsonAdapter(moshi: Moshi) : JsonAdapter<XPModuleComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val xPModuleContentDtoAdapter = moshi.adapter<XPModuleContentDto>(XPModuleContentDto::class.java,
      emptySet<Annotation>(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(XPModuleComponent)"

  override fun fromJson(reader: JsonReader): XPModuleComponent {
    reader.beginObject()
    var _content: XPModuleContentDto? = null
    loop@ while (reader.hasNext()) {
      // Index 0 is "content" and -1 is any other name; with a single option no other index can
      // occur.
      when (reader.selectName(options)) {
        0 -> {
          _content = xPModuleContentDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "content", "content", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The layout value is not read from JSON; it comes from the class itself.
    return XPModuleComponent(_content ?: throw Util.missingProperty("content", "content", reader))
  }

  override fun toJson(writer: JsonWriter, value_: XPModuleComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    xPModuleContentDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
