/*
 * Converts a QuoteComponent to and from a JSON object whose only key is "content", passing the
 * nested value to a QuoteContent adapter obtained from Moshi at construction. Reading needs that
 * key with a non-null value, and writing needs a non-null component.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.QuoteContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuoteComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuoteComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val quoteContentAdapter: JsonAdapter<QuoteContent> = moshi.adapter(QuoteContent::class.java, emptySet(), "content")

  /**
   * The capacity of 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QuoteComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): QuoteComponent {
    var content: QuoteContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // If "content" is repeated, each occurrence overwrites the last, so the final one
             // wins.
             content = quoteContentAdapter.fromJson(reader) ?:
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
    // A missing "content" key fails only here, after the whole object has been consumed.
    return QuoteComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuoteComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Only the "content" field is written; nothing passed to BaseComponent reaches the output.
    writer.beginObject()
    writer.name("content")
    quoteContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
