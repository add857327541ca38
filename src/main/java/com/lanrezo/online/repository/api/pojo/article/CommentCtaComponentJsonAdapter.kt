/*
 * Reads and writes a CommentCtaComponent as a JSON object whose only recognised key, "content",
 * goes to a CommentCtaContent adapter from the given Moshi. Unlike the required-content adapters,
 * content here may be null or missing. Both cases give a component with null content, and other
 * keys are skipped.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CommentCtaComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentCtaComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val nullableCommentCtaContentAdapter: JsonAdapter<CommentCtaContent?> =
      moshi.adapter(CommentCtaContent::class.java, emptySet(), "content")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CommentCtaComponent").append(')') }

  public override fun fromJson(reader: JsonReader): CommentCtaComponent {
    var content: CommentCtaContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null leaves content null here instead of throwing.
        0 -> content = nullableCommentCtaContentAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CommentCtaComponent(
        content = content
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CommentCtaComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    // The "content" key is written on every call, even when content is null.
    nullableCommentCtaContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
