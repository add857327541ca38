/*
 * Maps a HeadlineComponent to and from a JSON object with the single key "content", handing that
 * value to the HeadlineContent adapter from Moshi. Only content is written; the "headline" type
 * set by the base class is neither read nor emitted. Reading fails if content is absent or null.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class HeadlineComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeadlineComponent>() {

  override fun toString(): String = "GeneratedJsonAdapter(HeadlineComponent)"

  private val options: JsonReader.Options =
      JsonReader.Options.of("content")

  private val headlineContentAdapter: JsonAdapter<HeadlineContent> =
      moshi.adapter(HeadlineContent::class.java, emptySet(), "content")

  override fun fromJson(reader: JsonReader): HeadlineComponent {
    // Stays null until a "content" entry is read, which is how a missing key is detected after the
    // loop.
    var content: HeadlineContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            content = headlineContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                "content", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return HeadlineComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeadlineComponent?) {
    // Writing a null component throws instead of emitting JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    headlineContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
