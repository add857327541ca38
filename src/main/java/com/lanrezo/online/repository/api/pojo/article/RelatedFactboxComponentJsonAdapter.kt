/*
 * Reads and writes a RelatedFactboxComponent as a JSON object whose only key is "content". It
 * delegates the nested object to a RelatedFactboxContent adapter taken from Moshi when this
 * adapter is constructed. Unknown keys are ignored on read, and an absent or null "content" ends
 * decoding with an exception.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RelatedFactboxComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RelatedFactboxComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val relatedFactboxContentAdapter: JsonAdapter<RelatedFactboxContent> =
      moshi.adapter(RelatedFactboxContent::class.java, emptySet(), "content")

  /**
   * The capacity is 21 + 23 + 1 = 45 characters, matching the text exactly.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RelatedFactboxComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): RelatedFactboxComponent {
    var content: RelatedFactboxContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             content = relatedFactboxContentAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("content", "content", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RelatedFactboxComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RelatedFactboxComponent?) {
    // Null components are rejected here; a caller must wrap this adapter with nullSafe() to write
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    relatedFactboxContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
