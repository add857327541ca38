/*
 * Serializes WebModuleComponent to and from a JSON object with a single "content" key, passing its
 * value through Moshi's WebModuleContent adapter. Parsing consumes the whole object, discarding
 * unknown keys, and requires a non-null "content"; serialization writes only that key.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.WebModuleContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * See [WebModuleComponent]
 *
 * {
 *   "content": WebModuleContent
 * }
 */
class WebModuleComponentJsonAdapter(moshi: Moshi) : JsonAdapter<WebModuleComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * Resolved once per adapter instance and reused for every read and write.
   */
  private val webModuleContentAdapter = moshi.adapter<WebModuleContent>(WebModuleContent::class.java,
      emptySet<Annotation>(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(WebModuleComponent)"

  override fun fromJson(reader: JsonReader): WebModuleComponent {
    // The reader must be at the start of an object; beginObject throws on any other token.
    reader.beginObject()
    var _content: WebModuleContent? = null
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _content = webModuleContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "content", "content", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs once hasNext turns false, leaving the reader just past the closing brace.
    reader.endObject()
    return WebModuleComponent(_content ?: throw Util.missingProperty("content", "content",
        reader))
  }

  override fun toJson(writer: JsonWriter, value_: WebModuleComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    webModuleContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
