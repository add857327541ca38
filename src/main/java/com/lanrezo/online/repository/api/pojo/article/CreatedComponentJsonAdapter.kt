/*
 * Converts a CreatedComponent to and from a JSON object with a single required "content" key,
 * whose value goes through a CreatedContent adapter from the supplied Moshi. Unknown keys are
 * skipped. A null value fails immediately, and a missing key fails after the object closes. Only
 * the content key is written, so the type string is not serialized.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreatedComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreatedComponent>() {
  /**
   * Index 0 from selectName stands for "content"; any other key gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val createdContentAdapter: JsonAdapter<CreatedContent> =
      moshi.adapter(CreatedContent::class.java, emptySet(), "content")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CreatedComponent").append(')') }

  public override fun fromJson(reader: JsonReader): CreatedComponent {
    var content: CreatedContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = createdContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Repeated "content" keys leave the last value. The missingProperty error is reported only
    // once the reader has passed the end of the object.
    return CreatedComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreatedComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    createdContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
