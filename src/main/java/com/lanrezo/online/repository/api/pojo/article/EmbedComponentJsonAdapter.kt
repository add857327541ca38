/*
 * Converts an EmbedComponent to and from a JSON object whose only read or written key is
 * "content", handing that value to the EmbedContent adapter Moshi supplies. Reading keeps the last
 * "content" value, ignores other keys, and requires the key to be present and non-null. Writing
 * rejects a null component, so nullable fields must be wrapped with nullSafe().
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.EmbedContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class EmbedComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmbedComponent>() {

  override fun toString(): String = "GeneratedJsonAdapter(EmbedComponent)"

  private val options: JsonReader.Options =
      JsonReader.Options.of("content")

  private val embedContentAdapter: JsonAdapter<EmbedContent> =
      moshi.adapter(EmbedContent::class.java, emptySet(), "content")

  override fun fromJson(reader: JsonReader): EmbedComponent {
    var content: EmbedContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            content = embedContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                "content", reader)
        }
        -1 -> {
          // Both the name and its value must be consumed, or the reader would be left in the
          // middle of an entry.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return EmbedComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmbedComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    embedContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
