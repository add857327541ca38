/*
 * Reads and writes ParagraphComponent as a JSON object with one required key, content, which is
 * handed to the ParagraphContentImpl adapter taken from the Moshi instance. Other keys are skipped
 * along with their values.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParagraphComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParagraphComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * Looked up once when the adapter is built, so every fromJson and toJson call reuses it.
   */
  private val paragraphContentImplAdapter: JsonAdapter<ParagraphContentImpl> =
      moshi.adapter(ParagraphContentImpl::class.java, emptySet(), "content")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ParagraphComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): ParagraphComponent {
    var content: ParagraphContentImpl? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for content throws unexpectedNull. An absent key reaches the
        // missingProperty check after endObject.
        0 -> content = paragraphContentImplAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("content", "content", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ParagraphComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  /**
   * A null value_ throws. Only content is written to the object.
   */
  override fun toJson(writer: JsonWriter, value_: ParagraphComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    paragraphContentImplAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
